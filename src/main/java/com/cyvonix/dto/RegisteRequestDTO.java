/*
 * Mutable result holder with a string flag, a message and three int fields; no setter checks its
 * input.
 */
package com.cyvonix.dto;

/**
 * 用户注册后返回
 * */

public class RegisteRequestDTO
{

    /**
     * A String here, unlike the int flag in ConfirmOrderResDTO and LoginResultDTO, so code
     * handling several of these results cannot compare flags the same way.
     */
    private String flag;
    private String massages;
    private int yhid;
    private int ddid;
    private int yh_age;
    public int getYh_age() {
		return yh_age;
	}
	public void setYh_age(int yh_age) {
		this.yh_age = yh_age;
	}
	public int getDdid() {
		return ddid;
	}
	public void setDdid(int ddid) {
		this.ddid = ddid;
	}
	public int getYhid()
    {
        return yhid;
    }
    public void setYhid(int yhid)
    {
        this.yhid = yhid;
    }
    public String getFlag()
    {
        return flag;
    }
    public void setFlag(String flag)
    {
        this.flag = flag;
    }
    /**
     * Returned as stored; unlike LoginResultDTO, no URL decoding happens.
     */
    public String getMassages()
    {
        return massages;
    }
    public void setMassages(String massages)
    {
        this.massages = massages;
    }


}
