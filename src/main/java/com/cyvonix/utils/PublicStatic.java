/*
 * Holds the fixed server endpoint addresses the app's network calls use. Each address joins
 * SERVER_IP with a path that ends in "?", so a caller appends its query parameters straight after
 * it. Every field is a static final String built only from constants, so Java inlines these values
 * into the classes that use them. After changing SERVER_IP, recompile those classes too, or they
 * keep the old address.
 */
package com.cyvonix.utils;

public class PublicStatic {
	public static final String SERVER_IP = "http://www.mall-server.example";
	//获取分类的网址
	public static final String GET_YIJI_URL=SERVER_IP+"/androidIndexAction!indexSpfl_yj.action?";
	/**
	 * This and the line above call the same action and differ only in the method suffix after "!".
	 */
	public static final String GET_SANJI_URL=SERVER_IP+"/androidIndexAction!indexSpfl_sj.action?";
	public static final String GET_ITEM_LIST_CLASSIFY=SERVER_IP+"/androidIndexAction!indexSearchSpxxBySjfl.action?";
	public static final String GET_ITEM_LIST_KEYWORD=SERVER_IP+"/androidIndexAction!indexSearchSpxxByKeyword.action?";
	public static final String GET_ITEM_LIST_NEW=SERVER_IP+"/androidIndexAction!indexSearchSpxxByxpbs.action?";
	public static final String GET_ITEM_LIST_ID=SERVER_IP+"/androidIndexAction!indexSearchSpxxByspid.action?";
	public static final String GET_ITEM_LIST_2CODE=SERVER_IP+"/androidIndexAction!indexSearchSpxxBySptm.action?";
	/**
	 * Login and the two register endpoints go through androidLogAction, while every other endpoint
	 * here goes through androidIndexAction.
	 */
	public static final String POST_LOGIN_URL =SERVER_IP+"/androidLogAction!login.action?";
	public static final String RegisteRequestUrl=SERVER_IP+"/androidLogAction!register.action?";
	public static final String PhoneRegisteRequestUrl=SERVER_IP+"/androidLogAction!register_jy.action?";
	public static final String POST_WDJF_URL=SERVER_IP+"/androidIndexAction!index_wdjf.action?";
	public static final String POST_TOYHWSXX_URL=SERVER_IP+"/androidIndexAction!toindexYhWsxx.action?";
	public static final String POST_YHWSXX_URL=SERVER_IP+"/androidIndexAction!indexYhWsxx.action?";
	/**
	 * Changing a path here changes only that request; the shared host comes from SERVER_IP.
	 */
	public static final String POST_XGDZ_URL=SERVER_IP+"/androidIndexAction!indexYhUpdateShdz.action?";
	public static final String POST_MRDZXG_URL=SERVER_IP+"/androidIndexAction!index_update_shdzmrcz.action?";
	public static final String POST_SHDZ_URL=SERVER_IP+"/androidIndexAction!indexYhAddShdz.action?";
	public static final String POST_FXJF=SERVER_IP+"/androidIndexAction!index_yhfxxx.action?";
	public static final String POST_CHSHDZ_URL=SERVER_IP+"/androidIndexAction!indexYhShdz.action?";
	public static final String POST_SCDDSC_URL=SERVER_IP+"/androidIndexAction!index_delete_yhscdd.action?";
	public static final String POST_SCSPSC_URL=SERVER_IP+"/androidIndexAction!index_delete_yhscsp.action?";
	public static final String POST_DDSC_URL=SERVER_IP+"/androidIndexAction!index_search_yhscdd.action?";
	public static final String POST_SPSC_URL=SERVER_IP+"/androidIndexAction!index_search_yhscsp.action?";
	public static final String POST_LOCATION_URL=SERVER_IP+"/androidIndexAction!indexmddw.action?";
	public static final String POST_TJDD_URL=SERVER_IP+"/androidIndexAction!indexYhtjddxx.action?";
	public static final String POST_LIKE_URL=SERVER_IP+"/androidIndexAction!index_spsc.action?";
	public static final String POST_LSDD_URL=SERVER_IP+"/androidIndexAction!index_hylsdd.action?";
	public static final String POST_MDGGXX_URL=SERVER_IP+"/androidIndexAction!index_mdggxx.action?";
	/**
	 * A new endpoint should follow the same pattern: SERVER_IP, a path starting with "/", and a
	 * trailing "?" so callers can append parameters directly.
	 */
	public static final String POST_WDDD_URL=SERVER_IP+"/androidIndexAction!index_hywddd.action?";
	
	
}
