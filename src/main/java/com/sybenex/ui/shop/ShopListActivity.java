/*
 * Shows either a shop list or a group-buy list in one pull-to-refresh list, with two buttons to
 * switch between them. Every list request sends the filter strings keyword, hangye, type, quyu and
 * shangquan. onCreate reads the intent and then starts the area, industry, shop-list and region
 * requests. Option lists returned by those requests are cached in fields and fed to
 * ShopFiltrateView popups. A popup selection changes a filter string, and some selections reset
 * the page counter and reload. The number counter is shared by both lists, and isStore decides
 * which request the refresh gestures trigger.
 */
package com.sybenex.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sybenex.R;
import com.sybenex.adapter.GrouponAdapter;
import com.sybenex.adapter.StoreAdapter;
import com.sybenex.base.BaseActivity;
import com.sybenex.httprequest.HttpCallBack;
import com.sybenex.httprequest.HttpRequestHelper;
import com.sybenex.model.Hangye;
import com.sybenex.model.Meal;
import com.sybenex.model.QuYu;
import com.sybenex.model.SaiXuan;
import com.sybenex.model.SaiXuanItem;
import com.sybenex.model.Shop;
import com.sybenex.util.TimeDataOrString;
import com.sybenex.view.ShopFiltrateView;
import com.sybenex.view.ShopListView;
import com.sybenex.widget.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商家列表页面
 */
public class ShopListActivity extends BaseActivity implements View.OnClickListener{
	
	private ShopListView shopView;
	private ShopFiltrateView filtrateView;
	
	private StoreAdapter storeAdapter; // 商家列表adapter
	private GrouponAdapter grouponAdapter;
	private PullToRefreshListView shopListView;
	private HttpRequestHelper requestHelper;
	
	private String findContent;
	
	private List<SaiXuan> quyudata;
	private List<SaiXuan> shangquandata;
	private List<SaiXuan> fenlei;
	private List<Hangye> hangyes;
	private List<QuYu> quYus;

	/**
	 * Page counter shared by the shop and group-buy requests. Success advances it, and a tab
	 * switch, a pull-down or a filter change resets it to 1.
	 */
	private int number = 1;
	/**
	 * Read from the "hid" extra. When it is non-null, findContent is treated as an industry name
	 * instead of search text.
	 */
	private String hid;//hangyeId
	
	/**
	 * One-based index of the industry whose name equals findContent, used to preselect it in the
	 * industry popup. It stays 0 when nothing matches.
	 */
	private int hyPositoin;
	
	/**
	 * True when the screen was opened without "hid", meaning findContent is free search text.
	 */
	private boolean isFind = false;
	/**
	 * Chooses which list the pull gestures reload: true selects the shop list and false selects
	 * the group-buy list.
	 */
	private boolean isStore =true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoplist);
		shopView = new ShopListView(baseActivity);
		filtrateView = new ShopFiltrateView(baseActivity);
		
		// Must run after shopView and filtrateView are built, because it writes into both.
		getInetntId();
		requestHelper = new HttpRequestHelper();
		initView();
		shopView.addPopView(filtrateView);
		setPopLisener();
		httpAreai();
		if(isFind){
			httpHangye("shop",0);
		}else{
			httpHangye("shop",0);
		}
		// Creates storeAdapter and shows the dialog. It sends the keyword field as it stands,
		// which httpHangye has just set from shopView.
		httpFind(0);
		httpQUyu("shop",0);
		
	}
	
	/**
	 * Filter values sent with each request. They start empty and are changed by the intent or by
	 * popup selections.
	 */
	String keyword ="";
	String hangye = "";
	String type = "";//分类
	String quyu = "";
	String shangquan = "";
	
	/**
	 * 获取从上个页面传来的值
	 */
	private void getInetntId(){
		Intent intent = getIntent();
		hid = intent.getStringExtra("hid");
		findContent = intent.getStringExtra("content");
		// Both branches mark the view as a search view. Only the hid branch sends findContent as
		// the industry filter and popup label.
		if(hid!=null){
			shopView.setIsFind(true);
			hangye = findContent;
			isFind = false;
			filtrateView.setPopModel(findContent);
		}else{
			shopView.setIsFind(true);
			isFind = true;
			shopView.setFindContent(findContent);
		}
	}

	private void initView(){
		shopListView = (PullToRefreshListView)findViewById(R.id.shoplist_list);
		shopListView.setMode(PullToRefreshBase.Mode.BOTH);
		pulltoReresh();
	}
	
	private void pulltoReresh(){
		shopListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				long tiem = System.currentTimeMillis();
				String time = "上次刷新时间： "+TimeDataOrString.getStringDate4(tiem);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(time);
				// The page is reset before reloading so the response goes to addFirst or
				// addMealData.
				number = 1;
				if(isStore){
					httpFind(1);
				}else{
					httpGroupon(1);
				}
				
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				ILoadingLayout proxy = refreshView.getLoadingLayoutProxy();
				proxy.setPullLabel("上拉加载...");  
				proxy.setRefreshingLabel("正在载入...");  
				proxy.setReleaseLabel("加载更多...");
				if(isStore){
					// Pull-up also passes 1, so there is no dialog and no new adapter. The current
					// counter decides that the response is appended.
					httpFind(1);
				}else{
					httpGroupon(1);
				}
				
			}
		});
	}
	
	/**
	 * 请求团购列表
	 * @param frist 为0时显示加载框并重建adapter
	 */
	private void httpGroupon(final int frist){
		// Value 0 replaces the adapter, so switching to this tab starts from an empty group-buy
		// list.
		if(frist==0){
			LoadingDialog.showProgressDialog(baseActivity, "加载中...");
	    	grouponAdapter = new GrouponAdapter(baseActivity,1);
			shopListView.setAdapter(grouponAdapter);
		}
		
		// The keyword is refreshed from the view before each group-buy request.
		keyword = shopView.getKeyWord();
		
    	requestHelper.httpGroupon(baseActivity, number+"", keyword, hangye, type, quyu	, shangquan, new HttpCallBack.HttpCallBackListener() {
			
			@Override
			public void success(Serializable successData) {
				if(shopListView!=null){
					shopListView.onRefreshComplete();
				}
				List<Meal> meals = (List<Meal>) successData;
				if(number==1){
					grouponAdapter.addMealData(meals);
				}else{
					grouponAdapter.addMealMore(meals);
				}
				
				number = number+1;
			}
			
			@Override
			public void fail(String result) {
				if(shopListView!=null){
					shopListView.onRefreshComplete();
				}
				// A failure on page 1 empties the list and shows a toast. A failure on a later
				// page leaves the list as it is and does not advance the counter.
				if(number==1){
					grouponAdapter.removeAll();
					showToast("无更多数据");
				}
			}
		});
	}
	/**
	 * 行业信息接口
	 * @param flag shop 或 goods
	 * @param first 为0时请求完成后再以1请求一次
	 */
	private void httpHangye(final String flag,final int first){
		
		keyword = shopView.getKeyWord();
		
    	requestHelper.httpStoreHangYe(baseActivity, flag, hangye, type,shangquan, quyu, keyword, first+"", new HttpCallBack.HttpCallBackListener() {
			
			@Override
			public void success(Serializable successData) {
				hangyes = (List<Hangye>) successData;
				
				// In hid mode, this finds the position of the requested industry. Example: with
				// names [A, B, C] and findContent B, the match is at i = 1, so hyPositoin becomes
				// 2.
				if(!isFind){
					for (int i = 0; i < hangyes.size(); i++) {
						if(hangyes.get(i).getName().equals(findContent)){
							hyPositoin = i+1;
						}
					}
					Log.d("==================222====", hyPositoin+"");
				}
				// A call with first 0 chains exactly one follow-up call with first 1. The second
				// response overwrites hangyes.
				if(first==0){
					httpHangye(flag,1);
				}
			}
			
			@Override
			public void fail(String result) {
				
			}
		});
	}
	
	private void httpFind(final int frist){
		if(frist==0){
			LoadingDialog.showProgressDialog(baseActivity, "加载中...");
			storeAdapter = new StoreAdapter(baseActivity);
			shopListView.setAdapter(storeAdapter);
    	}
		
    	// Uses the keyword field without reading shopView, so it sends whatever value the last
    	// httpHangye or httpGroupon call stored.
    	requestHelper.httpFindStore(baseActivity, number+"", keyword, hangye, type, quyu, shangquan, new HttpCallBack.HttpCallBackListener() {
			@Override
			public void success(Serializable data) {
				if(shopListView!=null){
					shopListView.onRefreshComplete();
				}
				List<Shop> shop = (List<Shop>) data;
				if(number==1){
					storeAdapter.addFirst(shop);
				}else{
					storeAdapter.addMore(shop);
				}
				
				number = number+1;
			}
			
			@Override
			public void fail(String result) {
				if(shopListView!=null){
					shopListView.onRefreshComplete();
				}
				if(number==1){
					storeAdapter.removeAll();
					showToast("无更多数据");
				}
			}
		});
    	
	}

	/**
	 * 地区信息接口
	 */
	private void httpAreai(){
		// Fills the shangquan and type option lists used for filtering.
		requestHelper.httpArea(baseActivity,"",new HttpCallBack.HttpCallBackListener() {
			
			@Override
			public void success(Serializable successData) {
				SaiXuanItem item = (SaiXuanItem) successData;
				shangquandata = item.getJsonShangquans();
				fenlei = item.getJsonTypes();
				
			}
			
			@Override
			public void fail(String result) {
				
			}
		});
	}
	
	/**
	 * 区域信息接口
	 * @param flag shop 或 goods
	 * @param first 为0时请求完成后再以1请求一次
	 */
	private void httpQUyu(final String flag,final int first){
		
    	requestHelper.httpQUYu(baseActivity,flag, hangye,type, shangquan,quyu,keyword,first+"", new HttpCallBack.HttpCallBackListener() {
			
			@Override
			public void success(Serializable successData) {
				quYus = (List<QuYu>) successData;
				// Same two-step chain as httpHangye: first 0 triggers one more request with first
				// 1, whose result replaces quYus.
				if(first==0){
					httpQUyu(flag, 1);
				}
			}
			
			@Override
			public void fail(String result) {
				
			}
		});
	}
	
	/**
	 * 接口请求商品类表的二级分类
	 */
	private void nextHangye(){
    	requestHelper.httpNextHangye(baseActivity, hid, new HttpCallBack.HttpCallBackListener() {
			
			@Override
			public void success(Serializable data) {
				fenlei = (List<SaiXuan>) data;
			}
			
			@Override
			public void fail(String result) {
				
			}
		});
	}
	
	private void setPopLisener(){
		filtrateView.setLisener(new ShopFiltrateView.PopWindowsLisener() {
			@Override
			public void setModel() {
				// A cached industry list opens the popup straight away, and in hid mode it passes
				// the preselected position. Without a cache, this tap only starts the request, and
				// the popup opens on a later tap once hangyes is filled.
				if(!isFind){
					if(hangyes!=null){
						
						filtrateView.addPopTwoView(hangyes,1,hyPositoin);
					}else{
						if(isStore){
							httpHangye("shop",0);
						}else{
							httpHangye("goods",0);
						}
						
					}
				}else{
					if(hangyes!=null){
						
						filtrateView.addPopTwoView(hangyes,1);
					}else{
						if(isStore){
							httpHangye("shop",0);
						}else{
							httpHangye("goods",0);
						}
						
					}
				}
			}
			
			@Override
			public void setFiltrate() {
				// The tags 4 and 3 passed here come back as the tag argument of getPopInfo.
				filtrateView.addPopOneView(getSaixuan(),4);
			}
			
			@Override
			public void setAptitude() {
				filtrateView.addPopOneView(getXuans(),3);
			}
			
			@Override
			public void setAddress() {
				// Same pattern as the industry popup: it shows the cached regions or, if there are
				// none, only requests them.
				if(quYus!=null){
					filtrateView.addPopQuyuView(quYus,2);
				}else{
					if(isStore){
						httpQUyu("shop",0);
					}else{
						httpQUyu("goods",0);
					}
					
				}
				
			}
			
			@Override
			public void getPopInfo(String title, String id, int tag) {
				// Tags 0 and 21 only store the chosen title. Tags 1 and 2 also reset the page and
				// reload the active list along with both option lists, using first 1 so no second
				// request is chained.
				if(tag==0){
					hangye= title;
				}else if(tag==1){
					type = title;
					number = 1;
					if(isStore){
						httpFind(1);
						httpHangye("shop",1);
						httpQUyu("shop",1);
					}else{
						httpGroupon(1); 
						httpHangye("goods",1);
						httpQUyu("goods",1);
					}
					
				}else if(tag==2){
					shangquan = title;
					number = 1;
					if(isStore){
						httpHangye("shop",1);
						httpQUyu("shop",1);
						httpFind(1);
					}else{
						httpHangye("goods",1);
						httpQUyu("goods",1);
						httpGroupon(1);
					}
					
				}else if(tag==3){
					
				}else if(tag==4){
					
				}else if(tag==21){
					quyu = title;
				}
			}
		});
	}
	
	/**
	 * Builds a new list of six fixed sort options with ids 1 to 6 on every call.
	 */
	private List<SaiXuan> getXuans(){
		
		List<SaiXuan> saiXuans = new ArrayList<SaiXuan>();
		SaiXuan ss = new SaiXuan();
		ss.setId(1);
		ss.setName("默认排序");
		saiXuans.add(ss);
		
		 ss = new SaiXuan();
		ss.setId(2);
		ss.setName("离我最近");
		saiXuans.add(ss);
		
		 ss = new SaiXuan();
		ss.setId(3);
		ss.setName("评价最高");
		saiXuans.add(ss);
		
		 ss = new SaiXuan();
		ss.setId(4);
		ss.setName("最新发布");
		saiXuans.add(ss);
		
		 ss = new SaiXuan();
		ss.setId(5);
		ss.setName("价格最低");
		saiXuans.add(ss);
		
		 ss = new SaiXuan();
		ss.setId(6);
		ss.setName("价格最高");
		saiXuans.add(ss);
		
		return saiXuans;
	}
	/**
	 * Builds a new one-entry filter list on each call.
	 */
	private List<SaiXuan> getSaixuan(){
		
		List<SaiXuan> saiXuans = new ArrayList<SaiXuan>();
		SaiXuan ss = new SaiXuan();
		ss.setId(1);
		ss.setName("免预约");
		saiXuans.add(ss);
		
		return saiXuans;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.shoplist_return:
			finish();
			break;
		case R.id.shoplist_find:
			Intent intent = new Intent(baseActivity, ShopFindActivity.class);
			// ShopFindActivity maps "kw" 4 back to this activity, so a search reopens this screen
			// with new content.
			intent.putExtra("kw", 4);
        	startActivity(intent);
        	finish();
			break;
		case R.id.shoplist_store:
			shopView.setBtnBg(0);
			// The page and isStore are set before the request so the callback and later pulls
			// target the newly selected list.
			number = 1;
			isStore = true;
			httpFind(0);
			break;
		case R.id.shoplist_groupon:
			shopView.setBtnBg(1);
			number = 1;
			isStore = false;
			httpGroupon(0);
			break;
		default:
			break;
		}
	}
}
