/*
 * Holds three global switches for login, PM and personal logging.
 */
package com.eldanex.commerce.logic;

public class LogManager {
    public static boolean LOGIN_LOG = true;

    public static boolean PM_LOG = true;

    public static boolean PERSONAL_LOG = true;
}
