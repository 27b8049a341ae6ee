/*
 * Mutable holder pairing an int id and an int count with a list of Spzp; the list is null until
 * set and is kept by reference.
 */
package com.cyvonix.dto;

import java.util.List;

/**
 * 返回积分信息
 *
 */
public class Ourjfxx {
	private int yh_id;
	private int kyjf;//可用积分
	private List<Spzp> list_zpxx;
	public int getYh_id() {
		return yh_id;
	}
	public void setYh_id(int yh_id) {
		this.yh_id = yh_id;
	}
	public int getKyjf() {
		return kyjf;
	}
	public void setKyjf(int kyjf) {
		this.kyjf = kyjf;
	}
	public List<Spzp> getList_zpxx() {
		return list_zpxx;
	}
	public void setList_zpxx(List<Spzp> list_zpxx) {
		this.list_zpxx = list_zpxx;
	}
	
}
