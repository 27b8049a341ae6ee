/*
 * Mutable bean describing one record with many mostly-string attributes and two child lists, one
 * of ViewPagerDTO and one of ItemDTO. Every field is public and also has a getter and setter, so
 * values can be changed either way, and no setter adds checks. Several values appear twice, as an
 * int code and a string (mdjylx and mdjylx_str) or as a raw field and a _str field. Nothing here
 * keeps each pair in step.
 */
package com.cyvonix.dto;

import java.util.List;

/**
 * 门店详细信息
 *
 */
public class LocationResultDTO
{
	/**
	 * Ints default to 0 and strings and lists to null until set, so an id of 0 or a null name can
	 * mean the field was never filled.
	 */
	public int id;//门店id
	public String mdshfw;//商户名称
    public int mdjylx;//门店经营类型
    public String mdmc;//门店名称
    public String mdsqsx;//门店所在区，街道
    public String mdjl;//门店经理姓名
    public String mdjldh;//门店经理电话
    public String mddh;//门店电话
    public String mdyymj;//门店营业面积
    public String yyzzm;//营业执照
    public String  xxdz;//店面图片 地址
    public String  txdz;//证书地址
    public String  zcsj;//注册时间
    public String  yysj;//签订合同时间
    /**
     * The only floating-point field; no rounding happens here, so a value such as 20.005 keeps its
     * nearest binary approximation.
     */
    public double  qsje;//起送金额
    /**
     * mdjd and mdwd are strings, so any numeric use needs parsing first, and a malformed value
     * only fails at that point.
     */
    public String  mdjd;//门店经度
    public String  mdwd;//门店纬度
    
    public String  mdsqsx_str;//门店所在区街道名称
    public String  mdjylx_str;//门店经营范围名称
    
    /**
     * Held as a long, while zcsj and yysj are strings, so the two time forms need different
     * handling.
     */
    public long mdtjsj;//给商家发起合作的时间
    public int zxjl;//最新纪录 jl表示记录缩写
    public int shjl;
    
    /**
     * Null until set; the setter stores the given list reference, so the caller and this object
     * share the same list.
     */
    public List<ViewPagerDTO> mdloglist;
    public List<ItemDTO> mdxssplist;
    
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getMdshfw()
    {
        return mdshfw;
    }
    /**
     * The parameter is capitalised differently from the field, so it does not shadow it; the this.
     * prefix is kept but not required.
     */
    public void setMdshfw(String Mdshfw)
    {
        this.mdshfw = Mdshfw;
    }
    public int getMdjylx()
    {
        return mdjylx;
    }
    public void setMdjylx(int mdjylx)
    {
        this.mdjylx = mdjylx;
    }
    public String getMdmc()
    {
        return mdmc;
    }
    public void setMdmc(String Mdmc)
    {
        this.mdmc = Mdmc;
    }
    public String getMdsqsx()
    {
        return mdsqsx;
    }
    public void setMdsqsx(String Mdsqsx)
    {
        this.mdsqsx = Mdsqsx;
    }
    public String getMdjl()
    {
        return mdjl;
    }
    public void setMdjl(String Mdjl)
    {
        this.mdjl = Mdjl;
    }
    public String getMdjldh()
    {
        return mdjldh;
    }
    public void setMdjldh(String Mdjldh)
    {
        this.mdjldh = Mdjldh;
    }
    public String getMddh()
    {
        return mddh;
    }
    public void setMddh(String Mddh)
    {
        this.mddh = Mddh;
    }
    public String getMdyymj()
    {
        return mdyymj;
    }
    public void setMdyymj(String Mdyymj)
    {
        this.mdyymj = Mdyymj;
    }
    public String getYyzzm()
    {
        return yyzzm;
    }
    public void setYyzzm(String Yyzzm)
    {
        this.yyzzm = Yyzzm;
    }
    public String getXxdz()
    {
        return xxdz;
    }
    public void setXxdz(String Xxdz)
    {
        this.xxdz = Xxdz;
    }
    public String getTxdz()
    {
        return txdz;
    }
    public void setTxdz(String Txdz)
    {
        this.txdz = Txdz;
    }
    public String getZcsj()
    {
        return zcsj;
    }
    public void setZcsj(String Zcsj)
    {
        this.zcsj = Zcsj;
    }
    public String getYysj()
    {
        return yysj;
    }
    public void setYysj(String Yysj)
    {
        this.yysj = Yysj;
    }
    public double getQsje()
    {
        return qsje;
    }
    public void setQsje(double Qsje)
    {
        this.qsje = Qsje;
    }
    public String getMdjd()
    {
        return mdjd;
    }
    public void setMdjd(String Mdjd)
    {
        this.mdjd = Mdjd;
    }
    public String getMdwd()
    {
        return mdwd;
    }
    
    public void setMdwd(String Mdwd)
    {
        this.mdwd = Mdwd;
    }
    public String getMdsqsx_str() {
        return mdsqsx_str;
    }
    public void setMdsqsx_str(String mdsqsx_str) {
        this.mdsqsx_str = mdsqsx_str;
    }
    public String getMdjylx_str() {
        return mdjylx_str;
    }
    public void setMdjylx_str(String mdjylx_str) {
        this.mdjylx_str = mdjylx_str;
    }
    
	public long getMdtjsj() {
		return mdtjsj;
	}
	public void setMdtjsj(long mdtjsj) {
		this.mdtjsj = mdtjsj;
	}
	
	public int getZxjl() {
		return zxjl;
	}
	public void setZxjl(int zxjl) {
		this.zxjl = zxjl;
	}
	public int getShjl() {
		return shjl;
	}
	public void setShjl(int shjl) {
		this.shjl = shjl;
	}
	
	public List<ViewPagerDTO> getMdloglist() {
		return mdloglist;
	}
	public void setMdloglist(List<ViewPagerDTO> mdloglist) {
		this.mdloglist = mdloglist;
	}
	

	public List<ItemDTO> getMdxssplist() {
		return mdxssplist;
	}
	public void setMdxssplist(List<ItemDTO> mdxssplist) {
		this.mdxssplist = mdxssplist;
	}
}
