/*
 * Standard reply holding a numeric code and a message. code defaults to 0.
 */
package com.alvovia.james.ft.model;

/**
 * 
 * @description: 接口返回的标准结果
 */
public class ResultDto {
	public String message;
	public int code;
}
