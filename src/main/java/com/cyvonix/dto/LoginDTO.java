/*
 * Setter-only holder of the credentials exactly as given; nothing here trims or transforms them.
 */
package com.cyvonix.dto;

/** 用户登录 */
public class LoginDTO {
	private String username;
	private String password;
	public void setUsername(String username) {
		this.username = username;
	}
	public void setPassword(String password) {
		this.password = password;
	}
}
