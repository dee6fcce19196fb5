/*
 * Holds the factory code picked in ChooseFactoryFragment as process-wide static state.
 */
package com.lanronex.report.util;

public class ReportConstants {
    //当前选中项目code
    public static String currentFactoryCode = "";
}
