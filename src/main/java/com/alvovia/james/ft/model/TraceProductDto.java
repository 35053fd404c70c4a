/*
 * Serializable aggregate of one product's trace record. It holds product details and attribute
 * pairs, material inputs, enterprise info, three check lists and purchase history.
 */
package com.alvovia.james.ft.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @description: 追溯信息业务数据对象
 */
public class TraceProductDto implements Serializable{

	// SSE ID
	private static final long serialVersionUID = -3614608532692269970L;

	public ProductDetailInfoDto productInfoDTO;
	//产品属性集
	public List<InfoDto> productInfoDTOList;

	public List<MaterialInputDto> materialInputDTO;

	public EnterpriseInfo2Dto enterpriseInfoDTO;

	/**
	 * All three check lists share one element type, so only the list that holds an entry tells
	 * which kind of check it is.
	 */
	public List<CensorShipCheckDto> censorshipCheckList;

	public List<CensorShipCheckDto> produceCheckList;

	public List<CensorShipCheckDto> samplingCheckList;

	// 历史购进信息
	public List<ProductCirculationDto> productCirculationListDTO;

}
