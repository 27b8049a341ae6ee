/*
 * Getter-only holder whose fields are all strings, spsl included, unlike OrderDTO where spgmsl is
 * an int.
 */
package com.cyvonix.dto;

/** 订单中的商品 */
public class Mdxsspxx {
	private String spmc;
	private String sptp_x;
	private String spgg;
	private String sccj;
	private String spxj;
	private String spsl;
	public String getSpmc() {
		return spmc;
	}
	public String getSptp_x() {
		return sptp_x;
	}
	public String getSpgg() {
		return spgg;
	}
	public String getSccj() {
		return sccj;
	}
	public String getSpxj() {
		return spxj;
	}
	public String getSpsl() {
		return spsl;
	}
}
