package com.eldanex.commerce.bean;

/**
 * Empty class with no fields or methods; only its type carries meaning.
 */
public class UnReadCountBean {

}
