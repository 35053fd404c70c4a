/*
 * Mutable key-value pair of strings, both null until assigned.
 */
package com.alvovia.james.ft.model;

/**
 * 
 * @description: 一个key-value的基本实体
 */
public class InfoDto {
	public String key;
	public String value;
}
