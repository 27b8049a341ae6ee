/*
 * Runs a staged startup load: get a location fix, then fetch the nearest shop's home data, then
 * fetch the top-level classify list. Each result is stored in static fields of TempDatas and
 * announced by broadcast. Each onStartCommand resumes at the first stage not yet done, and the
 * chain then continues by itself, since the location listener starts the home fetch and the home
 * fetch starts the classify fetch. A timer stops the service after 15 seconds, and onDestroy
 * clears the loading flags and, when the visible screen's data is still missing, broadcasts a
 * switch to the no-wifi screen.
 */
package com.cyvonix.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cyvonix.dto.ClassifyDTO;
import com.cyvonix.dto.LocationDTO;
import com.cyvonix.dto.LocationResultDTO;
import com.cyvonix.fragment.HomeFragment;
import com.cyvonix.utils.HttpUtils;
import com.cyvonix.utils.TempDatas;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GetDataService extends Service{
	/** 定位基本客户端 */
	LocationClient locationClient=null;
	/**
	 * Built in initLocation, which runs from onCreate, so onStartCommand can start the client.
	 */
	LocationClientOption locationClientOption=null;
	@Override
	public void onCreate() {
		initLocation();
		super.onCreate();
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		TempDatas.isServiceStart=true;
		// Picks exactly one stage. With no fix yet it starts location; with a fix but no home data
		// it fetches home; with both but no classify data it fetches classify. When all three are
		// done, nothing is fetched.
		if(!TempDatas.isLocation){
			locationClient.start();
		}else if(TempDatas.isLocation&&!TempDatas.isHomeHaveData){
			new getHomeDataThread().start();
		}else if(TempDatas.isLocation&&TempDatas.isHomeHaveData&&!TempDatas.isClassifyHaveData){
			new getClassifyDataThread().start();
		}
		//15秒后停止服务
		new Thread(){
			@Override
			public void run() {
				try {
					// Stops the service 15 seconds after every start request, whether or not the
					// stage finished, and onDestroy then decides what to show.
					sleep(15000);
					stopSelf();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
		// START_NOT_STICKY means the system does not recreate the service if it is killed.
		return START_NOT_STICKY;
	}
	@Override
	public void onDestroy() {
		TempDatas.isServiceStart=false;
		// Clearing these flags ends the broadcast loops in the fetch threads, which repeat while
		// their loading flag is true.
		TempDatas.isHomeLoading=false;
		TempDatas.isClassifyLoading=false;
		TempDatas.isShoppingLoading=false;
		TempDatas.isUserLoading=false;
		TempDatas.isMoreLoading=false;
		locationClient.stop();
		// If the home fetch never succeeded (no fix, an empty response or an exception), the
		// no-wifi screen is requested 500 ms later. On screen 2 the same happens when classify
		// data is missing.
		if(!TempDatas.isHomeHaveData){
			new Thread(){
				@Override
				public void run() {
					try {
						sleep(500);
						Intent intent =new Intent();
						intent.setAction("com.cyvonix.changetonowififragment");
						sendBroadcast(intent);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}else if(TempDatas.nowFragment==2&&!TempDatas.isClassifyHaveData){
			new Thread(){
				@Override
				public void run() {
					try {
						sleep(500);
						Intent intent =new Intent();
						intent.setAction("com.cyvonix.changetonowififragment");
						sendBroadcast(intent);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
		super.onDestroy();
	}
	/** 获取分类界面数据 */
	public class getClassifyDataThread extends Thread{
		@Override
		public void run() {
			TempDatas.isClassifyLoading=true;
			Gson gson=new Gson();
			HttpUtils utils=new HttpUtils();
			try {
				// An empty response leaves classify2List untouched and isClassifyHaveData false,
				// and an exception is caught below with no change to that data.
				String result=utils.myNamePost("http://www.shop.example/androidIndexAction!indexSpfl_yj.action?", "", null);
				Type type=new TypeToken<List<ClassifyDTO>>() {}.getType();
				if(!result.equals("")){
					TempDatas.classify2List=gson.fromJson(result, type);
					TempDatas.isClassifyHaveData=true;
					new Thread(){
						public void run() {
							try {
								// Broadcasts after 500 ms, then stopSelf leads to onDestroy, which
								// clears isClassifyLoading and so ends this loop.
								while(TempDatas.isClassifyLoading){
									Thread.sleep(500);
									Intent intent =new Intent();
									intent.setAction("com.cyvonix.changetoclassifyfragment");
									sendBroadcast(intent);
									stopSelf();
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						};
					}.start();
					super.run();
				}
			} catch (Exception e) {
			}	
		}
	}
	/** 获取首页界面数据 */
	public class getHomeDataThread extends Thread{
		@Override
		public void run() {
			TempDatas.isHomeLoading=true;
			LocationDTO dto=new LocationDTO();
			dto.setLongitude(TempDatas.longitude);
			dto.setLatitude(TempDatas.latitude);
			Gson gson=new Gson();
			// Coordinates are sent as JSON under the name baidu_map, using the strings the
			// location listener stored in TempDatas.
			String sms=gson.toJson(dto);
			HttpUtils httpUtils=new HttpUtils();
			try {
				String postResult=httpUtils.myNamePost("http://www.shop.example/androidIndexAction!indexmddw.action?", "baidu_map", sms);
				if(!postResult.equals("")){
					System.out.println(postResult);
					LocationResultDTO dto2=gson.fromJson(postResult, LocationResultDTO.class);
					TempDatas.shopId=dto2.getId();
					TempDatas.shopName=dto2.getMdmc();
					TempDatas.qisongjine=dto2.qsje;
					TempDatas.songhuojuli=dto2.shjl;
					TempDatas.shopFanwei=dto2.mdshfw;
					TempDatas.yingyeshijian=dto2.yysj;
					TempDatas.shopPhone=dto2.mdjldh;
					TempDatas.homeItemList=dto2.getMdxssplist();
					TempDatas.homeViewPagerList=dto2.getMdloglist();
					TempDatas.isHomeHaveData=true;
					//检测图片缓存
					boolean flag=false;
					// Banner images are cached per shop in a folder named by shopId, and the
					// folder is cleared when any current banner is missing from it. For example,
					// with files a and b and a banner c, j = 2 = list.size(), so every file and
					// the folder are deleted.
					File file=new File(getExternalCacheDir()+"/"+TempDatas.shopId+"/");
					if(file.exists()&&file.listFiles().length!=0){
						File[] files=file.listFiles();
						List<String> list=new ArrayList<String>();
						for (int i = 0; i < files.length; i++) {
							list.add(files[i].getName());
						}
						for (int i = 0; i < TempDatas.homeViewPagerList.size(); i++) {
							// j counts the cache files whose name differs from this banner image's
							// trimmed address. When every file differs, the banner is not cached
							// and the whole shop cache folder is deleted.
							int j=0;
							for (int j2 = 0; j2 < list.size(); j2++) {
								String cutAdress=HomeFragment.cutAdress(TempDatas.homeViewPagerList.get(i).getLogslt());
								String cacheString=list.get(j2);
								if(cutAdress.equals(cacheString)){
								}else{
									j++;
								}
							}
							if(j==list.size()){
								flag=true;
								System.out.println("执行了=====================================================================================");
								break;
							}
						}
						if(flag==true){
							for (int j = 0; j < files.length; j++) {
								files[j].delete();
							}
							file.delete();
						}
					}
					new Thread(){
						@Override
						public void run() {
							try {
								// Repeats the home-ready broadcast every 500 ms until onDestroy
								// clears isHomeLoading.
								while(TempDatas.isHomeLoading){				
									Thread.sleep(500);
									Intent intent =new Intent();
									intent.setAction("com.cyvonix.changetohomefragment");
									sendBroadcast(intent);
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						};
					}.start();
					// Chains into the classify fetch only after the home data was stored.
					new getClassifyDataThread().start();
				}
			} catch (Exception e) {
			}
			super.run();
		}
	}
	/** 初始化定位 */
	public void initLocation(){
		//定位参数
		locationClientOption = new LocationClientOption();
		//设置定位返回的坐标类型
		locationClientOption.setCoorType("gcj02");
		//设置能开启GPS
		locationClientOption.setOpenGps(true);
		//设置定位的间隔
		locationClientOption.setScanSpan(1000);
		//设置定位模式
		locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		//实例化
		locationClient = new LocationClient(getApplicationContext(), locationClientOption);
		// On the first non-null fix, the listener stores the coordinates as strings, sets
		// isLocation, starts the home fetch and stops the client, so the 1000 ms scan span starts
		// no further fetches.
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if(location!=null){
					System.out.println(location.getLongitude());
					System.out.println(location.getLatitude());
					TempDatas.longitude=location.getLongitude()+"";
					TempDatas.latitude=location.getLatitude()+"";
					TempDatas.isLocation=true;
					new getHomeDataThread().start();
					locationClient.stop();
				}
			}
		});
	}
}
