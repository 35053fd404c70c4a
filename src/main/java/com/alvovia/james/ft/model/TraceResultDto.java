/*
 * Serializable so TraceResultAdapter can pass a row to the detail screen as an Intent extra; the
 * fields are public and are read directly.
 */
package com.alvovia.james.ft.model;

import java.io.Serializable;

/**
 * 
 * @description: 追溯查询结果列表的一项（productTraceList 的 data 数组元素）
 */
public class TraceResultDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * traceType, productId and matchKey go back to the server unchanged when the row is opened
	 * (action productTrace). A traceType of "barCode" makes the search screen ask for the
	 * production date first.
	 */
	public String traceType;
	public String productId;
	public String matchKey;
	// 产品名称
	public String productName;
	// 企业名称
	public String enterpriseName;

}
