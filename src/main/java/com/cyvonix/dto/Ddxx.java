/*
 * Mutable bean for one record: scalar fields, a list of Mdxsspxx, and a time kept both as a long
 * and as a string.
 */
package com.cyvonix.dto;

import java.util.List;

public class Ddxx {
	private int id;
	private String ddbz;
	/**
	 * Held as a double, so summed amounts can carry binary rounding; for example 0.1 + 0.2 gives
	 * 0.30000000000000004.
	 */
	private double ddje;
	private String ddbh;
	private String ddmc;
	/**
	 * ddsj and ddsj_str are set separately and nothing here derives one from the other, so a
	 * caller that reads both must fill both.
	 */
	private long ddsj;
	private String ddsj_str;
	private int yhid;
	private int mdid;
	private int fkfs;
	private int shdzid;
	/**
	 * Null until set; the setter stores the list reference without copying it.
	 */
	private List<Mdxsspxx> sp_list;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getDdbz() {
		return ddbz;
	}
	public void setDdbz(String ddbz) {
		this.ddbz = ddbz;
	}
	public double getDdje() {
		return ddje;
	}
	public void setDdje(double ddje) {
		this.ddje = ddje;
	}
	public String getDdbh() {
		return ddbh;
	}
	public void setDdbh(String ddbh) {
		this.ddbh = ddbh;
	}
	public String getDdmc() {
		return ddmc;
	}
	public void setDdmc(String ddmc) {
		this.ddmc = ddmc;
	}
	public long getDdsj() {
		return ddsj;
	}
	public void setDdsj(long ddsj) {
		this.ddsj = ddsj;
	}
	public int getYhid() {
		return yhid;
	}
	public void setYhid(int yhid) {
		this.yhid = yhid;
	}
	public int getMdid() {
		return mdid;
	}
	public void setMdid(int mdid) {
		this.mdid = mdid;
	}
	public int getFkfs() {
		return fkfs;
	}
	public void setFkfs(int fkfs) {
		this.fkfs = fkfs;
	}
	public int getShdzid() {
		return shdzid;
	}
	public void setShdzid(int shdzid) {
		this.shdzid = shdzid;
	}
	public List<Mdxsspxx> getSp_list() {
		return sp_list;
	}
	public void setSp_list(List<Mdxsspxx> sp_list) {
		this.sp_list = sp_list;
	}
	public String getDdsj_str() {
		return ddsj_str;
	}
	public void setDdsj_str(String ddsj_str) {
		this.ddsj_str = ddsj_str;
	}
	
	
	
}
