/*
 * Flat, serializable record of one enterprise's registration, contact, location, inspection and
 * credit details. Every value is a string except two integer flags. No serialVersionUID is
 * declared, so the serialization runtime computes one from the class shape. Adding, removing or
 * renaming a field therefore changes that id and stops previously serialized instances from being
 * read.
 */
package com.alvovia.james.ft.map.vo;

import java.io.Serializable;

/**
 * @description： 企业的各种信息
 */
public class EnterpriseVo implements Serializable{

	public String adaptationAddress;
	public String adaptationName;
	public String cantName;
	public String checkResult;
	public String contactPhone;
	public String createTime;
	public String creater;
	public String datastate;
	public String dealMethod;
	public String delFlag;
	public String endTime;
	public String entCode;
	public String entTypeName;
	public String entTypeParentId;
	public String entTypeSubId;
	public String entTypeTopId;
	/**
	 * This coordinate is stored as text, like latitude and longitude, so any numeric use needs
	 * parsing first.
	 */
	public String entX;
	public String entY;
	public String fax;
	public String inArea;
	public String inspectionResultCode;
	public String inspectionResultDis;
	public String inspectionUnit;
	//添加信用等级
	public String entLevel="-1";
	//信用等级日期
	public String entLevelCreditDate="-1";
	
	// ============自定义字段============
	// 是否为监管企业 0不是 1是
	public int isJianguan;
	// 是否为黑名单 0不是 1是
	public int isBlack;
	// ============自定义字段============
	public String latitude;
	public String legalPerson;
	public String linkMan;
	public String linkManEmail;
	public String longitude;
	public String mailingAddress;
	public String orgCode;
	public String orgName;
	public String pickAddress;
	public String pickSource;
	public String postalCode;
	public String ratingLevel;
	public String reason;
	public String responsiblePerson;
	public String seqId;
	public String similarity;
	public String source;
	public String status;
	public String submittime;
	public String updatePerson;
	public String updateTime;
	public String xqh;

}
