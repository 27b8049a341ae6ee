/*
 * Getter-only holder pairing a flag and a message with a list of Yhshdz entries.
 */
package com.cyvonix.dto;

import java.util.List;

/** 操作结果 */
public class Massage_yhddtj {
	private int flag;
	private String massage;
	private List<Yhshdz> yjshdz_list;
	public int getFlag() {
		return flag;
	}
	public String getMassage() {
		return massage;
	}
	public List<Yhshdz> getYjshdz_list() {
		return yjshdz_list;
	}
}
