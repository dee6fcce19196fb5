/*
 * Static helpers: a digits-only check, the default locale's language code, and splitting delimited
 * text into ints.
 */
package com.dradavia.yj.Util;

import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtils {
	
	/**
	 * 是否为数字
	 */
	public static boolean isInt(String str){
		boolean is = false;
		// null and "" give false; "042" gives true, while "-5" and "1.0" give false.
		if(str != null && !"".equals(str)){
			Pattern num = Pattern.compile("[0-9]*");
			is = num.matcher(str).matches();
		}
		return is;
	}
	
	public static String getCurrentLanguage(){
		return Locale.getDefault().getLanguage();
	}

	public static int[] getIntArr(String time, String splitStr) {
		// splitStr is a regex; "10:30" with ":" yields {10, 30}, and a non-numeric piece throws
		// NumberFormatException.
		String[] strArr = time.split(splitStr);
		int[] intArr = new int[strArr.length];
		for(int i = 0;i < intArr.length; i ++){
			intArr[i] = Integer.parseInt(strArr[i]);
		}
		return intArr;
	}
}
