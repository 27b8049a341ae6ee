package com.cyvonix.dto;

public class GongGaoDTO {
	/**
	 * Package-private fields, so classes in com.cyvonix.dto can read them without the getters.
	 */
	String zxbt;
	String zxnr;
	/**
	 * Held as a String, so no time parsing or ordering is done here.
	 */
	String fbsj;
	public String getZxbt() {
		return zxbt;
	}
	public void setZxbt(String zxbt) {
		this.zxbt = zxbt;
	}
	public String getZxnr() {
		return zxnr;
	}
	public void setZxnr(String zxnr) {
		this.zxnr = zxnr;
	}
	public String getFbsj() {
		return fbsj;
	}
	public void setFbsj(String fbsj) {
		this.fbsj = fbsj;
	}
	
}
