/*
 * Mutable holder of one cart line. ConfirmOrderActivity's adapter shows spmc, spgmsl and mzspzje,
 * and the whole object is serialised within OrderListDTO's orderList when an order is sent. spgmsl
 * is an int, which the adapter turns into text, while mzspzje is already a string and is shown as
 * given.
 */
package com.cyvonix.dto;

/** 购物车中的一项商品 */
public class OrderDTO {
	private int spid;
	private String spmc;
	private String spxj;
	private String spdw;
	private String spgg;
	private String sptp_x;
	private int spgmsl;
	private String mzspzje;
	public int getSpid() {
		return spid;
	}
	public void setSpid(int spid) {
		this.spid = spid;
	}
	public String getSpmc() {
		return spmc;
	}
	public void setSpmc(String spmc) {
		this.spmc = spmc;
	}
	public String getSpxj() {
		return spxj;
	}
	public void setSpxj(String spxj) {
		this.spxj = spxj;
	}
	public String getSpdw() {
		return spdw;
	}
	public void setSpdw(String spdw) {
		this.spdw = spdw;
	}
	public String getSpgg() {
		return spgg;
	}
	public void setSpgg(String spgg) {
		this.spgg = spgg;
	}
	public String getSptp_x() {
		return sptp_x;
	}
	public void setSptp_x(String sptp_x) {
		this.sptp_x = sptp_x;
	}
	public int getSpgmsl() {
		return spgmsl;
	}
	public void setSpgmsl(int spgmsl) {
		this.spgmsl = spgmsl;
	}
	public String getMzspzje() {
		return mzspzje;
	}
	public void setMzspzje(String mzspzje) {
		this.mzspzje = mzspzje;
	}
}
