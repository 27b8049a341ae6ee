/*
 * Getter-only holder, filled only by reflection such as Gson's keyed on these field names; every
 * field except id is a string.
 */
package com.cyvonix.dto;

/** 商品信息 */
public class ItemDTO {
	private int id;
	private String spmc;
	private String spxj;
	private String spdw;
	private String spgg;
	private String sptp_x;
	private String sccj;
	public int getId() {
		return id;
	}
	public String getSpmc() {
		return spmc;
	}
	public String getSpxj() {
		return spxj;
	}
	public String getSpdw() {
		return spdw;
	}
	public String getSpgg() {
		return spgg;
	}
	public String getSptp_x() {
		return sptp_x;
	}
	public String getSccj() {
		return sccj;
	}
}
