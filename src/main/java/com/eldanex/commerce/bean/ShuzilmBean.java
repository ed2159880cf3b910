/*
 * Plain holder of string fields with no parsing of its own; every field stays null until assigned.
 */
package com.eldanex.commerce.bean;

public class ShuzilmBean extends BaseBean {

    public String err;
    public String normal_times;
    public String ver;
    public String duplicate_times;
    public String update_times;
    public String device_type;
    public String recall_times;

    public String protocol;

}
