/*
 * Converts between a file on disk and a Base64 string with Android's Base64 codec. One method
 * reads the whole file into a byte array sized from the file's length and encodes it. The other
 * decodes a string and writes the bytes to a path. Both log any exception instead of throwing it,
 * and close their stream in a finally block.
 */
package com.alvovia.james.ft.utils;

import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Base64Utils {
	/**
	 * Description 根据路径读取文件并将其转化为base64格式字符串
	 * @param path 文件绝对路径
	 * 
	 * @return String, base64格式字符串
	 */
	public static String encodeBase64File(String path) {
		File  file = new File(path);
		FileInputStream inputFile = null;
		// Stays empty when the file can't be opened or read, so callers get "" rather than an
		// exception.
		String strResult = "";
		try {
			inputFile = new FileInputStream(file);
			byte[] buffer = new byte[(int) file.length()];
			inputFile.read(buffer);
			strResult = Base64.encodeToString(buffer, Base64.DEFAULT);
		} catch (Exception e) {
			Log.e("encodeBase64File", e.getMessage() + "");
		} finally {
			if (inputFile != null) {
			    try {
				    inputFile.close();
				} catch (IOException e) {
				    e.printStackTrace();
				}
            }
		}
		return strResult;
	}

	/**
	 * Description 将base64字符解码保存文件
	 * @param base64Code
	 * 	          文件的的base64格式字符串
	 * @param savePath
	 *            文件目标保存绝对路径
	 */
	public static void decoderBase64File(String base64Code, String savePath) {
		FileOutputStream out = null;
		try {
			byte[] buffer = Base64.decode(base64Code, Base64.DEFAULT);
			out = new FileOutputStream(savePath);
			out.write(buffer);
		} catch (Exception e) {
			Log.e("decoderBase64File", e.getMessage() + "");
		} finally {
			if (out != null) {
			    try {
				    out.close();
				} catch (IOException e) {
	                e.printStackTrace();
	            }
            }
		}
	}
}
