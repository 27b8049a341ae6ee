/*
 * Address holder used by ConfirmOrderActivity: id, shr, lxdh and shdz are copied into the order,
 * and cybs, which has a getter but no setter, decides which entry that screen keeps. yhid has a
 * setter but no getter.
 */
package com.cyvonix.dto;

/** 用户收货地址 */
public class Yhshdz {
	private int id;
	private int yhid;
	private String shr;
	private String lxdh;
	private String shdz;
	private int cybs;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setYhid(int yhid) {
		this.yhid = yhid;
	}
	public String getShr() {
		return shr;
	}
	public void setShr(String shr) {
		this.shr = shr;
	}
	public String getLxdh() {
		return lxdh;
	}
	public void setLxdh(String lxdh) {
		this.lxdh = lxdh;
	}
	public String getShdz() {
		return shdz;
	}
	public void setShdz(String shdz) {
		this.shdz = shdz;
	}
	public int getCybs() {
		return cybs;
	}
}
