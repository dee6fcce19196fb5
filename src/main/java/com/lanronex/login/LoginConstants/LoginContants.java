/*
 * Holds a single public static string key for the login module.
 */
package com.lanronex.login.LoginConstants;

public class LoginContants {
    public static String FROM_START_UP = "fromStartup";

}
