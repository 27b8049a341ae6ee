/*
 * Setter-only holder whose field names match the JSON keys the account test posts by hand to the
 * register URL.
 */
package com.cyvonix.dto;

/** 用户注册 */
public class RegisteDTO {
	private int shopId;
	private String username;
	private String password;
	public void setShopId(int shopId) {
		this.shopId = shopId;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setPassword(String password) {
		this.password = password;
	}
}
