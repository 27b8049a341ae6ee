/*
 * Getter-only holder, so its fields can be filled only by reflection such as Gson's, keyed by
 * these field names.
 */
package com.cyvonix.dto;

/** 返回的会员信息 */
public class Hyxx {
	private String user_name;
	private int sex;
	private int age;
	private String qq;
	private String email;
	public String getUser_name() {
		return user_name;
	}
	public int getSex() {
		return sex;
	}
	public int getAge() {
		return age;
	}
	public String getQq() {
		return qq;
	}
	public String getEmail() {
		return email;
	}
}
