/*
 * Mutable bean for one item record: an int id, three strings, a double, an int amount and an int
 * flag, with no checks in any setter.
 */
package com.cyvonix.dto;

public class Spzp {
	private int id;//商品id
	private String spmc;//商品名称
	private String sptp;//商品图片
	private String sccj;//生成产家
	/**
	 * Stored as a double, so a decimal amount such as 19.9 is held as its nearest binary value.
	 */
	private double scjg;//市场价格
	private int dhjfe;//兑换积分额
	/**
	 * Plain int; no setter limits it to 1 or 0, so any other value passes through unchanged.
	 */
	private int kybs;//1可用 0不可用
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getSpmc() {
		return spmc;
	}
	public void setSpmc(String spmc) {
		this.spmc = spmc;
	}
	public String getSptp() {
		return sptp;
	}
	public void setSptp(String sptp) {
		this.sptp = sptp;
	}
	public String getSccj() {
		return sccj;
	}
	public void setSccj(String sccj) {
		this.sccj = sccj;
	}
	public double getScjg() {
		return scjg;
	}
	public void setScjg(double scjg) {
		this.scjg = scjg;
	}
	public int getDhjfe() {
		return dhjfe;
	}
	public void setDhjfe(int dhjfe) {
		this.dhjfe = dhjfe;
	}
	public int getKybs() {
		return kybs;
	}
	public void setKybs(int kybs) {
		this.kybs = kybs;
	}
	
}
