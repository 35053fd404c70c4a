/*
 * Serializable enterprise registration record with a fixed serialVersionUID. Every field is a
 * public string that starts null.
 */
package com.alvovia.james.ft.model;

import java.io.Serializable;

/**
 * 
 * @description: 企业信息
 */
public class EnterpriseInfo2Dto implements Serializable {

	// sse id
	private static final long serialVersionUID = -5702476628661567865L;

	// 企业id
	public String enterpriseId;
	public String address;
	public String organizationCode;
	public String country;
	public String countryString;
	public String postalcode;
	public String scopeOfBusiness;
	public String mailAddress;
	public String personForLaw;
	public String enterpriseType;
	public String enterpriseTypeName;
	// 注册号
	public String registNumber;
	public String registerProduct;
	public String registerType;
	// 注册时间
	public String createDate;
	// 注册截止时间
	public String endDate;
	public String creator;
	public String manager;
	public String enterpriseName;
	public String enterpriseNameLink;
	/**
	 * This field is separate from address, and this class never copies one into the other.
	 */
	public String adress;
	public String managerEmail;
	public String managerPhone;

	/**
	 * Independent of registNumber; nothing here keeps the two in step.
	 */
	public String registerNumber;
	public String permitNumber;
	public String permitNumberState;

}
