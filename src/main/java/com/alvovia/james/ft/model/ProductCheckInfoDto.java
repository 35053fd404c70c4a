/*
 * Serializable record of one sampling inspection file: its name, path and upload date string.
 */
package com.alvovia.james.ft.model;

import java.io.Serializable;

/**
 * 
 * @description: 抽样检测信息
 */
public class ProductCheckInfoDto implements Serializable{

	// sse id
	private static final long serialVersionUID = 3865850522529226486L;
	
	public String fileName;
	public String filePath;
	public String uploadDateStr;

}
