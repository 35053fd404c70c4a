/*
 * Tree node for an industry category. It holds its parent's id and a list of subcategories, which
 * starts empty.
 */
package com.alvovia.james.ft.map.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description 行业类别对象
 */
public class Category {
	public String rootType;
	public String parentId;
	public String id;
	public String entTypeName;
	public String entTypeSum;
	// 排序
	public String seq;

	// 下级
	public List<Category> children = new ArrayList<>();
}
