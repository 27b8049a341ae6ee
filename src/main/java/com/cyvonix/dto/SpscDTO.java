/*
 * Mutable request holder of seven ints, including a flag and two paging values; the fields are
 * public and also have accessors.
 */
package com.cyvonix.dto;

public class SpscDTO {
	public int flag;
	/**
	 * Neither paging value is checked: both stay 0 unless set, and negative values are kept as
	 * given.
	 */
	public int page_number;
	public int page_size;
	public int dd_id;
	public int sp_id;
	public int yh_id;
	public int md_id;
	public int getSp_id() {
		return sp_id;
	}
	public void setSp_id(int sp_id) {
		this.sp_id = sp_id;
	}
	public int getYh_id() {
		return yh_id;
	}
	public void setYh_id(int yh_id) {
		this.yh_id = yh_id;
	}
	public int getMd_id() {
		return md_id;
	}
	public void setMd_id(int md_id) {
		this.md_id = md_id;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public int getPage_number() {
		return page_number;
	}
	public void setPage_number(int page_number) {
		this.page_number = page_number;
	}
	public int getPage_size() {
		return page_size;
	}
	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}
	public int getDd_id() {
		return dd_id;
	}
	public void setDd_id(int dd_id) {
		this.dd_id = dd_id;
	}
	
}
