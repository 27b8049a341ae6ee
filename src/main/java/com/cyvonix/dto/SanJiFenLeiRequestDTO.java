/*
 * Request holder for two int ids; both read 0 until set, and nothing here rejects 0 or negative
 * values.
 */
package com.cyvonix.dto;

/***
 * 经过门店要获取三级分类
 * 
 *
 */
public class SanJiFenLeiRequestDTO {
	private int mdid;
	private int sjflid;//三级分类id
	public int getMdid() {
		return mdid;
	}
	public void setMdid(int mdid) {
		this.mdid = mdid;
	}
	public int getSjflid() {
		return sjflid;
	}
	public void setSjflid(int sjflid) {
		this.sjflid = sjflid;
	}
	
}
