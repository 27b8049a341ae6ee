/*
 * Setter-only holder of member details to submit; here sex and age are strings, while Hyxx reads
 * them back as ints.
 */
package com.cyvonix.dto;

/** 提交的用户信息 */
public class UserDTO {
	private int yhid;
	private String user_name;
	private String sex;
	private String age;
	private String qq;
	private String email;
	public void setYhid(int yhid) {
		this.yhid = yhid;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public void setEmail(String email) {
		this.email = email;
	}
}
