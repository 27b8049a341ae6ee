/*
 * Same paging fields as PostItemClassifyItemDTO, but selected by a string keyword instead of flid;
 * an unset keyword stays null.
 */
package com.cyvonix.dto;

/** 按关键字、条码、商品id或新品查询商品 */
public class PostItemKeyDTO {
	private int mdid;
	private String keyword;
	private int page_number;
	private int page_size;
	public void setMdid(int mdid) {
		this.mdid = mdid;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public void setPage_number(int page_number) {
		this.page_number = page_number;
	}
	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}
}
