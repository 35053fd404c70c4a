/*
 * Serializable record of one raw material input, with batch, dates, supplier, manufacturer,
 * barcode, and an uploaded voucher's file name and path.
 */
package com.alvovia.james.ft.model;

import java.io.Serializable;

/**
 * 
 * @description: 主要原料投入
 */
public class MaterialInputDto implements Serializable{

	/**
	 * This value equals ProductDetailInfoDto's. Changing it breaks reading stored instances.
	 */
	private static final long	serialVersionUID	= -69632123146734195L;
	public String				materialName;
	// 生产批次
	public String				batch;
	// 生产日期（生产厂家）
	public String				produceDate;
	public String				supplier;
	public String				place;
	public String				createDate;
	// 上传凭证编号
	public String				fileName;
	public String				filePath;
	// 生产厂家
	public String				manufacturer;
	// 产品条形码
	public String				productBarCode;

}
