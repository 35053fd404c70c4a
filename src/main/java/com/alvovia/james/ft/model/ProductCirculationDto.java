/*
 * Serializable record of one purchase entry. It holds the licence and its file path, the purchase
 * date as a string, and the purchasing enterprise's id, address, contact person and phone.
 */
package com.alvovia.james.ft.model;

import java.io.Serializable;

/**
 * 
 * @description: 购进流通信息
 */
public class ProductCirculationDto implements Serializable {
	// sse id
	private static final long serialVersionUID = 2257110825988143567L;

	public String licence;
	public String licencePath;
	public String purchaseDateStr;
	public String purchaseEnterprise;
	public String purchaseEnterpriseAddr;
	public String purchaseEnterpriseId;
	public String purchaseLinkman;
	public String purchasePhone;

}
