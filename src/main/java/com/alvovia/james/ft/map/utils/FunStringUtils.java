/*
 * Shortens strings to a character limit, appending an ellipsis.
 */
package com.alvovia.james.ft.map.utils;

/**
 * 
 * @description: 字符串处理工具类
 */
public class FunStringUtils {

	public static String getContractionString(String originString, int length) {
		// For example, "abcdef" with a length of 3 gives "abc...". A null string throws.
		if (originString.length() > length) {
			return new StringBuilder(originString.substring(0, length)).append("...").toString();
		}
		else {
			return originString;
		}
	}

}
