/*
 * Result holder whose only logic is in getMassages, which URL-decodes the stored message on every
 * read.
 */
package com.cyvonix.dto;

import java.net.URLDecoder;

public class LoginResultDTO
{
    int flag;
    String massages;
    int yhid;
    int yh_age;
    public int getYh_age() {
		return yh_age;
	}
	public void setYh_age(int yh_age) {
		this.yh_age = yh_age;
	}

	public int getYhid()
    {
        return yhid;
    }

    public void setYhid(int yhid)
    {
        this.yhid = yhid;
    }

    public int getFlag()
    {
        return flag;
    }

    public void setFlag(int flag)
    {
        this.flag = flag;
    }

    public String getMassages()
    {
        // Uses the one-argument URLDecoder.decode with the platform default charset, so "a%20b+c"
        // returns "a b c" while the stored text stays encoded. A null message throws
        // NullPointerException.
        return URLDecoder.decode(massages);
    }

    public void setMassages(String massages)
    {
        this.massages = massages;
    }

}
