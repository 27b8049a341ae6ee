/*
 * Whole order as ConfirmOrderActivity serialises it with Gson: the lines in orderList, the totals
 * spzje and spzsl as strings, the user and shop ids, the address id with copies of its shr, lxdh
 * and shdz, the payment text zffs, the note ddbz and the sfsc flag. That screen reads orderList,
 * spzje and spzsl for display and fills every other field just before sending, so the single
 * instance held in TempDatas carries the order through to the request.
 */
package com.cyvonix.dto;

import java.util.List;

/** 提交的订单 */
public class OrderListDTO {
	private List<OrderDTO> orderList;
	private String spzje;
	private String spzsl;
	private int yhid;
	private int mdid;
	private int shdzid;
	private String shr;
	private String lxdh;
	private String shdz;
	private String zffs;
	private String ddbz;
	private int sfsc;
	public List<OrderDTO> getOrderList() {
		return orderList;
	}
	public void setOrderList(List<OrderDTO> orderList) {
		this.orderList = orderList;
	}
	public String getSpzje() {
		return spzje;
	}
	public void setSpzje(String spzje) {
		this.spzje = spzje;
	}
	public String getSpzsl() {
		return spzsl;
	}
	public void setSpzsl(String spzsl) {
		this.spzsl = spzsl;
	}
	public int getYhid() {
		return yhid;
	}
	public void setYhid(int yhid) {
		this.yhid = yhid;
	}
	public int getMdid() {
		return mdid;
	}
	public void setMdid(int mdid) {
		this.mdid = mdid;
	}
	public int getShdzid() {
		return shdzid;
	}
	public void setShdzid(int shdzid) {
		this.shdzid = shdzid;
	}
	public String getShr() {
		return shr;
	}
	public void setShr(String shr) {
		this.shr = shr;
	}
	public String getLxdh() {
		return lxdh;
	}
	public void setLxdh(String lxdh) {
		this.lxdh = lxdh;
	}
	public String getShdz() {
		return shdz;
	}
	public void setShdz(String shdz) {
		this.shdz = shdz;
	}
	public String getZffs() {
		return zffs;
	}
	public void setZffs(String zffs) {
		this.zffs = zffs;
	}
	public String getDdbz() {
		return ddbz;
	}
	public void setDdbz(String ddbz) {
		this.ddbz = ddbz;
	}
	public int getSfsc() {
		return sfsc;
	}
	public void setSfsc(int sfsc) {
		this.sfsc = sfsc;
	}
}
