/*
 * Setter-only paging request: mdid and flid pick what to list, page_number and page_size pick the
 * page; all are ints, so an unset one stays 0.
 */
package com.cyvonix.dto;

/** 按三级分类查询商品 */
public class PostItemClassifyItemDTO {
	private int mdid;
	private int flid;
	private int page_number;
	private int page_size;
	public void setMdid(int mdid) {
		this.mdid = mdid;
	}
	public void setFlid(int flid) {
		this.flid = flid;
	}
	public void setPage_number(int page_number) {
		this.page_number = page_number;
	}
	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}
}
