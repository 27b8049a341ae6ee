/*
 * Holds the same four scalar fields as ClassifyDTO plus a child list, giving one top node over a
 * tree of ClassifyDTO nodes.
 */
package com.cyvonix.dto;

import java.util.List;

/***
 * 返回三级分类的list对象
 * 
 *
 */
public class SanJiFenLeiDTO {
	private int id;
	private String flmc;
	private int flid;
	private int fldj;
	/**
	 * Children are ClassifyDTO, not SanJiFenLeiDTO, so only the top level uses this type; the list
	 * is null until set.
	 */
	private List<ClassifyDTO> spzl_list;
	public List<ClassifyDTO> getSpzl_list() {
		return spzl_list;
	}
	public void setSpzl_list(List<ClassifyDTO> spzl_list) {
		this.spzl_list = spzl_list;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getFlmc() {
		return flmc;
	}
	public void setFlmc(String flmc) {
		this.flmc = flmc;
	}
	public int getFlid() {
		return flid;
	}
	public void setFlid(int flid) {
		this.flid = flid;
	}
	public int getFldj() {
		return fldj;
	}
	public void setFldj(int fldj) {
		this.fldj = fldj;
	}
}
