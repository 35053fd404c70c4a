/*
 * Serializable product record covering identity, permit, type, brand, image paths, trace settings,
 * units, shelf life and review outcome. getTraceItemName turns the stored trace code into a
 * readable label. toString prints every instance field for logging. The two static lookup arrays
 * are not serialized with an instance.
 */
package com.alvovia.james.ft.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @description: 产品信息业务数据对象
 */
public class ProductDetailInfoDto implements Serializable {

	// sse id
	private static final long serialVersionUID = -69632123146734195L;

	public String barCode;
	// 产品所属区分（0-自有品牌，有生产许可证;1-代销品牌，有销售许可证;2-医疗保健品或预包文食品，只有备案号）
	public String productBelongType;
	// 生产许可证号
	public String permitNumber;
	// 产品名称
	public String productName;
	// 产品类型Id
	public String productTypeId;
	// 产品类型名称
	public String productTypeName;
	// 品牌
	public String brand;
	// 日期图片存放路径
	public String dateImagePath;
	public String frontImagePath;
	// 生产地址
	public String produceAddr;
	// 产品规格
	public String productStandard;
	public String produceDatePosition;
	// 追溯码位置
	public String traceCodePosition;
	// 追溯项目，对应产品追溯码
	public String traceItem;
	public String id;

	public String enterpriseId;
	public String enterpriseName;
	public List<ImageList> imageList;

	// 第一计量单位
	public String firstUnit;
	// 第二计量单位
	public String secondUnit;
	// 换算量
	public String convertValue;
	// 规格
	public String specifications;
	// 计量单位
	public String measurementUnitStr;

	// 保质期字符串表示
	public String overdueString;
	// 保质期单位
	public String overdueUnit;
	// 保质期值
	public String overdueValue;

	// 产品图片
	public String productImage;

	// 审核意见
	public String approveOpinion;
	// 审核人
	public String approveUserName;
	// 审核结果
	public String approveResult;

	/**
	 * The two arrays are parallel: each code's label sits at the same index in sTraceTypeName.
	 * They must keep equal length and matching order.
	 */
	private static final String[] sTraceType = { "boxCode", "traceCode", "createDate", "boxAndTraceCode" };
	private static final String[] sTraceTypeName = { "按箱码", "按追溯码", "按生产日期", "按箱子码+追溯码" };

	/**
	 * Scans the codes and returns the label at the first index whose code matches. For example,
	 * "traceCode" matches index 1 and returns "按追溯码". Matching is case-sensitive. An unknown code
	 * is returned unchanged, and a null traceItem throws.
	 */
	public String getTraceItemName() {
		for (int i = 0; i < sTraceType.length; i++) {
			if (traceItem.equals(sTraceType[i])) {
				return sTraceTypeName[i];
			}
		}
		return traceItem;
	}

	@Override
	public String toString() {
		// imageList prints through the list's toString, which calls each ImageList's toString.
		return "ProductDetailInfoDto [id=" + id + ", productBelongType=" + productBelongType + ", permitNumber=" + permitNumber + ", barCode=" + barCode
		        + ", productName=" + productName + ", productTypeId=" + productTypeId + ", productTypeName=" + productTypeName + ", brand=" + brand
		        + ", dateImagePath=" + dateImagePath + ", frontImagePath=" + frontImagePath + ", produceAddr=" + produceAddr + ", productStandard="
		        + productStandard + ", produceDatePosition=" + produceDatePosition + ", traceCodePosition=" + traceCodePosition + ", traceItem=" + traceItem
		        + ", imageList=" + imageList + ", enterpriseId=" + enterpriseId + ", enterpriseName=" + enterpriseName + ", firstUnit=" + firstUnit
		        + ", secondUnit=" + secondUnit + ", convertValue=" + convertValue + ", specifications=" + specifications + ", measurementUnitStr="
		        + measurementUnitStr + ", overdueString=" + overdueString + ", overdueUnit=" + overdueUnit + ", overdueValue=" + overdueValue
		        + ", productImage=" + productImage + ", approveUserName=" + approveUserName + ", approveOpinion=" + approveOpinion + ", approveResult="
		        + approveResult + "]";
	}

}
