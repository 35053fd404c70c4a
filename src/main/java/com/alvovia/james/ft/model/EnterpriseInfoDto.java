/*
 * Pairs an enterprise summary with a list of its permits. Both nested types are non-static inner
 * classes, so creating one requires an enclosing EnterpriseInfoDto instance.
 */
package com.alvovia.james.ft.model;

import java.util.ArrayList;

/**
 * 
 * @description: 企业信息
 */
public class EnterpriseInfoDto {

	public SimpleEnterpriseInfoDto simpleEnterpriseInfoDto;

	public ArrayList<SimplePermitInfoDtoList> simplePermitInfoDtoList;

	public class SimpleEnterpriseInfoDto {

		public String enterpriseName;
		public String enterpriseType;
		public String address;
		public String manager;
		public String managerPhone;
		public String managementState;

		@Override
		public String toString() {
			return "SimpleEnterpriseInfoDto [enterpriseName=" + enterpriseName + ", enterpriseType=" + enterpriseType + ", address=" + address + ", manager="
			        + manager + ", managerPhone=" + managerPhone + ", managementState=" + managementState + "]";
		}

	}

	/**
	 * Each instance describes a single permit; the outer class holds the list of them.
	 */
	public class SimplePermitInfoDtoList {
		// 许可证编号
		public String permitNumber;
		// 许可证种类
		public String permitType;
		// 预警状态
		public String warningState;
		// 许可证有效截止时间
		public String endDateStr;

		@Override
		public String toString() {
			return "SimplePermitInfoDtoList [permitNumber=" + permitNumber + ", permitType=" + permitType + ", warningState=" + warningState + ", endDateStr="
			        + endDateStr + "]";
		}

	}

	@Override
	public String toString() {
		// Delegates to the summary's toString and the ArrayList's toString, which calls each
		// permit's toString. Unset members print as null.
		return "EnterpriseInfoDto [simpleEnterpriseInfoDto=" + simpleEnterpriseInfoDto + ", simplePermitInfoDtoList=" + simplePermitInfoDtoList + "]";
	}

}
