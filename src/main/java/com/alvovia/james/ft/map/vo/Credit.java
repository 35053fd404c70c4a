/*
 * Pairs a numeric filter key with its display title.
 */
package com.alvovia.james.ft.map.vo;

/**
 * 
 * @description: 信用等级
 */
public class Credit {
	public static final int CREDIT_LEVEL = 1;
	public static final int BLACK_LIST = 2;
	public static final int CHECK_FAIL = 3;
	public static final int ALL = 0;

	public int key = ALL;
	public String titleName;

	public Credit(Integer id) {
		this.key = id;
		// The key is stored before the switch. Ids outside 0–3 leave titleName null, and a null
		// Integer throws when it is unboxed.
		switch (id) {
		case CREDIT_LEVEL:
			titleName = "信用等级";
			break;
		case BLACK_LIST:
			titleName = "黑名单";
			break;
		case CHECK_FAIL:
			titleName = "检查不合格";
			break;
		case ALL:
			titleName = "全部等级";
			break;
		}
	}

}
