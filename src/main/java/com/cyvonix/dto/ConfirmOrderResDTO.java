/*
 * Mutable result holder with an int flag, a message string and two int ids, all plain get and set
 * with no checks; the ints read 0 until set.
 */
package com.cyvonix.dto;

/**
 * 
 * 确认或者取消订单返回结果
 * 
 *
 */
public class ConfirmOrderResDTO {

	private int flag;
	private String massages;
	private int yhid;
	private int ddid;
	
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public String getMassages() {
		return massages;
	}
	public void setMassages(String massages) {
		this.massages = massages;
	}

	public int getYhid() {
		return yhid;
	}
	public void setYhid(int yhid) {
		this.yhid = yhid;
	}
	public int getDdid() {
		return ddid;
	}
	public void setDdid(int ddid) {
		this.ddid = ddid;
	}
	
	
}
