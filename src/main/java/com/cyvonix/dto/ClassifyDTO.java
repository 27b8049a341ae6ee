/*
 * Mutable bean for one node of a tree: spzl_list holds further ClassifyDTO instances, so how deep
 * the nesting goes is set only by whoever fills it.
 */
package com.cyvonix.dto;

import java.util.List;

public class ClassifyDTO {
	private int id;
	private String flmc;
	private int flid;
	private int fldj;
	/**
	 * Null until set; the setter keeps the caller's list reference, so later changes to that list
	 * show through the getter.
	 */
	private List<ClassifyDTO> spzl_list;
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
	public List<ClassifyDTO> getSpzl_list() {
		return spzl_list;
	}
	public void setSpzl_list(List<ClassifyDTO> spzl_list) {
		this.spzl_list = spzl_list;
	}
	
}
