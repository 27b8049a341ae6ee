/*
 * Plain holder of three int ids; the fields are package-private, so classes in com.cyvonix.dto can
 * also set them directly.
 */
package com.cyvonix.dto;

public class LikeDTO {
	int yh_id;
	int md_id;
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
	public int getSp_id() {
		return sp_id;
	}
	public void setSp_id(int sp_id) {
		this.sp_id = sp_id;
	}
	int sp_id;
}
