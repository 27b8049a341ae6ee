/*
 * Mutable bean for one image entry linked by an int mdid, with two image strings, a text, a link
 * string, an availability int and an ordering int.
 */
package com.cyvonix.dto;

/**
 * 
 *  头部轮播
 * 
 */
public class ViewPagerDTO {
	private int id;//ID
	private int mdid;//门店ID
	private String logslt;//原始图图片
	private String logyst;//艺术图片
	/**
	 * Plain int with no checks; what each value means is decided by the code that reads it.
	 */
	private int kybs;//是否可用
	private String logjj;//推广简介
	private String logurl;//网址
	/**
	 * Only holds the ordering value; nothing here sorts a list by it, so callers that need this
	 * order must sort on pxbs themselves.
	 */
	private int pxbs;//排序顺序
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getMdid() {
		return mdid;
	}
	public void setMdid(int mdid) {
		this.mdid = mdid;
	}
	public String getLogslt() {
		return logslt;
	}
	public void setLogslt(String logslt) {
		this.logslt = logslt;
	}
	public String getLogyst() {
		return logyst;
	}
	public void setLogyst(String logyst) {
		this.logyst = logyst;
	}
	public int getKybs() {
		return kybs;
	}
	public void setKybs(int kybs) {
		this.kybs = kybs;
	}
	public String getLogjj() {
		return logjj;
	}
	public void setLogjj(String logjj) {
		this.logjj = logjj;
	}
	public String getLogurl() {
		return logurl;
	}
	public void setLogurl(String logurl) {
		this.logurl = logurl;
	}
	public int getPxbs() {
		return pxbs;
	}
	public void setPxbs(int pxbs) {
		this.pxbs = pxbs;
	}
	
}
