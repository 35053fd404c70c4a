package com.alvovia.james.ft.map.vo;

import java.util.List;

/**
 * 
 * @description: 页对象
 */
public class AppPage<T> {
	// 页号
	public int number;
	// 每页数据总量
	public int size;
	// 总页数
	public int totalPages;
	// 当前页面数据条数
	public int numberOfElements;
	// 第一页
	public boolean isFirstPage;
	// 最后一页
	public boolean lastPage;
	// 是否有下一页
	public boolean hasNextPage;
	// 是否有前一页面
	public boolean hasPreviousPage;
	// 当前页面数据
	public List<T> content;
	// 记录总数
	public long totalElements;
}
