/*
 * Shared app state kept in public static fields that any class can read or overwrite. Values last
 * as long as the class stays loaded, and nothing here resets them. Only shopId is volatile. Every
 * other field is plain, so a write from another thread is not guaranteed to be visible without
 * outside synchronization.
 */
package com.cyvonix.utils;

import com.cyvonix.dto.ClassifyDTO;
import com.cyvonix.dto.ItemDTO;
import com.cyvonix.dto.OrderDTO;
import com.cyvonix.dto.OrderListDTO;
import com.cyvonix.dto.SanJiFenLeiDTO;
import com.cyvonix.dto.ViewPagerDTO;

import java.util.ArrayList;
import java.util.List;

public class TempDatas {

	/**
	 * Like shoppingList, classify2List and orderListDTO, this starts as null, so readers must
	 * check for null before using it.
	 */
	public static List<ViewPagerDTO> homeViewPagerList;// 首页viewpager数据
	public static List<ItemDTO> homeItemList;// 首页商品推荐数据
	public static boolean isHaveWiFi;//是否有wifi
	/**
	 * Starts at 1, not 0.
	 */
	public static int nowFragment=1;//当前第几个fragment(首页，分类，购物车，用户，更多)
	public static int shoppingCount=0;//购物车商品总数
	public static String smXinxi;// 商家信息
	public static String shopName;// 商铺名字
	public static String shopPhone;// 商铺电话
	public static String shopFanwei;//商铺范围
	public static String yingyeshijian;// 营业时间
	/**
	 * Starts at -1 before any shop is set. Volatile, so a new value is seen by every thread at
	 * once.
	 */
	public static volatile int shopId = -1;// 商铺ID
	/**
	 * Starts at 0, unlike shopId's -1.
	 */
	public static int userId = 0;// 用户ID
	public static boolean isLocation = false;//判断是定位还是搜索
	public static List<OrderDTO> shoppingList;//购物车列表
	public static int userAge;//用户年龄
	public static String userAddress;//用户地址
	public static List<ClassifyDTO> classify2List;//分类2级列表
	/**
	 * Unlike the other lists here, this one starts as an empty, non-null list.
	 */
	public static List<SanJiFenLeiDTO> sjfllist=new ArrayList<SanJiFenLeiDTO>();//分类3级列表
	/**
	 * Latitude and longitude are stored as strings, not numbers.
	 */
	public static String latitude;//定位纬度
	public static String longitude;//定位经度
	public static int songhuojuli;//送货距离
	public static double qisongjine;//起送金额
	
	/**
	 * The loading and has-data flags below all start as false.
	 */
	public static boolean isClassifyLoading=false;//分类是否正在加载
	public static boolean isHomeLoading = false;// 是否正在加载首页数据
	public static boolean isHomeHaveData = false;// 首页有无数据
	public static boolean isClassifyHaveData = false;// 分类有无数据
	public static boolean isMoreHavaData = false;// 更多有无数据
	public static boolean isShoppingLoading=false;//购物车是否正在加载
	public static boolean isShoppingHaveData=false;//购物车有无数据
	public static boolean isLogin=false;//是否登录
	public static boolean isUserLoading=false;//个人信息是否正在加载
	public static boolean isUserHaveData=false;//个人信息是否有数据
	public static boolean isMoreLoading=false;//更多界面是否正在加载
	public static boolean isSaveMe=false;//是否保存密码
	public static boolean isHaveAddress=false;//用户是否有地址
	public static boolean isFromItem=false;//是否是从商品详情页面过来的
	public static boolean isNullShopping=false;//是否是空购物车
	public static boolean isFromOrder=false;//是否在确认订单界面下单
	public static boolean isHomeNoDataChange=false;//已经加载不到数据了
	public static boolean isServiceStart=false;//服务是否已开启
	public static boolean isHomeChange=false;

	public static OrderListDTO orderListDTO;
}
