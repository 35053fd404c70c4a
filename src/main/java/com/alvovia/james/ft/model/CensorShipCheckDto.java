/*
 * Serializable record of one check result: its type, the organization, the creator, the result, an
 * uploaded file, and the task type. The serialVersionUID is fixed, so stored instances stay
 * readable while fields are added.
 */
package com.alvovia.james.ft.model;

import java.io.Serializable;

/**
 * 
 * @description:抽样检查信息
 */
public class CensorShipCheckDto implements Serializable{
	
	// sse id
	private static final long serialVersionUID = -886713411765117492L;

	public String checkType;
	public String organizationCode;
	public String organization;
	
	public String createDateStr;
	public String creatorPhone;
	public String creator;
	public String result;
	public String fileName;
	public String filePath;
	public String relativePath;
	public String uploadDateStr;
	public String sendOrgName;
	//该任务的抽查类型  0 计划内抽查 1计划外抽查
	public String taskType;
	
	/**
	 * Prints every public field in declaration order, with null for unset ones. The static
	 * serialVersionUID is left out.
	 */
	@Override
	public String toString() {
		return "CensorShipCheckDto [checkType=" + checkType
				+ ", organizationCode=" + organizationCode + ", organization="
				+ organization + ", createDateStr=" + createDateStr
				+ ", creatorPhone=" + creatorPhone + ", creator=" + creator
				+ ", result=" + result + ", fileName=" + fileName
				+ ", filePath=" + filePath + ", relativePath=" + relativePath
				+ ", uploadDateStr=" + uploadDateStr + ", sendOrgName="
				+ sendOrgName + ", taskType=" + taskType + "]";
	}
	
	
	

}
