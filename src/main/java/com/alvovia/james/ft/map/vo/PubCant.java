/*
 * Tree node for an administrative region. It holds a superCode, a list of child regions that
 * starts empty, and a flag marking the region matched by location.
 */
package com.alvovia.james.ft.map.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description 地址行政区类
 */
public class PubCant {

	public String cantCode;
	public String cantName;
	public String cantNote;
	public String cantType;
	public String countryCode;
	public String inUse;
	public String latitude;
	public String longitude;
	public String superCode;
	public String shortName;
	
	// 下级
	public List<PubCant> children = new ArrayList<>();

	//定位到的城市
	public boolean isLocationCity = false;
	
}
