/*
 * Maps a numeric grade id to its label.
 */
package com.alvovia.james.ft.map.vo;

/**
 * 
 * @description: 信用等级
 */
public class CreditLevel {
	public int id;
	public String title;

	public CreditLevel(int id) {
		this.id = id;
		// Ids 0 to 4 map to grades A to E in order; any other id leaves title null.
		switch (id) {
		case 0:
			title = "A级";
			break;
		case 1:
			title = "B级";
			break;
		case 2:
			title = "C级";
			break;
		case 3:
			title = "D级";
			break;
		case 4:
			title = "E级";
			break;
		}
	}

}
