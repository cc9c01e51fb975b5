/*
 * Lists shops in a pull-to-refresh list, filtered by a keyword from the launching intent plus
 * industry, type, area and business-district values picked in a ShopFiltrateView. The field number
 * is the shared page counter: a pull-down resets it to 1, each successful load raises it, and so a
 * pull-up asks for the next page. At start-up the industry and area option lists are loaded and
 * the device coordinates are posted, and the first page is fetched only once that post succeeds.
 * Picking a filter updates the fields, and for some tags it reloads the option lists and restarts
 * from page 1.
 */
package com.sybenex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sybenex.R;
import com.sybenex.adapter.StoreAdapter;
import com.sybenex.base.BaseActivity;
import com.sybenex.httprequest.HttpCallBack;
import com.sybenex.httprequest.HttpRequestHelper;
import com.sybenex.model.Hangye;
import com.sybenex.model.QuYu;
import com.sybenex.model.SaiXuan;
import com.sybenex.model.SaiXuanItem;
import com.sybenex.model.Shop;
import com.sybenex.ui.shop.ShopFindActivity;
import com.sybenex.util.TimeDataOrString;
import com.sybenex.view.ShopFiltrateView;
import com.sybenex.widget.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商户列表
 */

public class ShopNewActivity extends BaseActivity{

	/**
	 * 当前加载的页码
	 */
	private int number=1;
	/**
	 * Filter values sent with every list and option request; an empty string means no filter.
	 */
	String keyword="";
	String hangye="";
	String type="";
	String quyu="";
	String shangquan="";
	private TextView txFind;
	private ShopFiltrateView filtrateView;
	private List<SaiXuan> shangquandata;
	/**
	 * 筛选视图容器
	 */
	private LinearLayout llPopView;
	private StoreAdapter storeAdapter;
	private PullToRefreshListView listView;
	private HttpRequestHelper requestHelper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_new_list);
		requestHelper=new HttpRequestHelper();
		getkW();
		storeAdapter=new StoreAdapter(baseActivity);
		initview();
		refresh();
		setPopLisener();
		httpHangye(0);
		httpQUyu(0);
		httpDistance();
	}
	/**
	 * 上个页面带过来的关键字
	 */
	
	private void getkW() {
		// A missing "content" extra leaves the keyword empty, so it is never null after this.
		Intent intent=getIntent();
		if(intent.getStringExtra("content")!=null){
			keyword=intent.getStringExtra("content");
		}else{
			keyword="";
		}
	}
	
	/**
	 * 初始化控件
	 */
	
	private void initview() {
		listView=(PullToRefreshListView) findViewById(R.id.groupon_list);
		listView.setAdapter(storeAdapter);
		llPopView=(LinearLayout) findViewById(R.id.groupon_pop);
		filtrateView=new ShopFiltrateView(baseActivity);
		llPopView.addView(filtrateView);
		txFind=(TextView)findViewById(R.id.groupon_find);
		if(keyword!=null){
			txFind.setText(keyword);
		}
		txFind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(baseActivity, ShopFindActivity.class);
				intent.putExtra("kw", 1);
				startActivity(intent);
			}
		});
	}
	/**
	 * 监听
	 */
	
	private void refresh() {
		// BOTH enables pull-down and pull-up, which are handled as a reset and as the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				long tiem = System.currentTimeMillis();
				String t = "上次刷新时间： "
						+ TimeDataOrString.getStringDate4(tiem);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(t);
				// Resets paging so the success callback hands the result to addFirst instead of
				// addMore.
				number=1;
				httpFind(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				ILoadingLayout endLabels = refreshView.getLoadingLayoutProxy();
				endLabels.setPullLabel("上拉加载...");
				endLabels.setRefreshingLabel("正在载入...");
				endLabels.setReleaseLabel("加载更多...");
				
				httpFind(2);
			}
		});
	}
	/**
	 * 加载商户列表
	 */
	private void httpFind(int frist) {
		// Only the start-up call (0) shows a dialog; refreshes (1) and page loads (2) rely on the
		// list's own indicator.
		if(frist==0){
			LoadingDialog.showProgressDialog(baseActivity, "加载中...");
		}
		requestHelper.httpFindStore(baseActivity, number+"", keyword,
				hangye, type, quyu, shangquan,new HttpCallBack.HttpCallBackListener() {
					
					@Override
					public void success(Serializable successData) {
						if(listView!=null){
							listView.onRefreshComplete();
						}
						List<Shop> shops = (List<Shop>) successData;
						// For example, when number is 1 the page goes to addFirst and number
						// becomes 2, so the next pull-up requests "2".
						if(number==1){
							storeAdapter.addFirst(shops);
						}else{
							storeAdapter.addMore(shops);
						}
						number++;
						
					}
					@Override
					public void fail(String fail) {
						if(listView!=null){
							listView.onRefreshComplete();
						}
						// A failed first page clears the list; a failed later page leaves the list
						// and counter as they are, so the next pull-up asks for the same page
						// again.
						if(number==1){
							storeAdapter.removeAll();
							showToast("无更多数据");
						}
					}
				});
	}
	private void httpAreai() {
		LoadingDialog.showProgressDialog(baseActivity, "加载中...");
		// Sends an empty argument and keeps the business-district list from the result in
		// shangquandata.
		requestHelper.httpArea(baseActivity, "", new HttpCallBack.HttpCallBackListener() {
			
			@Override
			public void success(Serializable successData) {
				SaiXuanItem item=(SaiXuanItem)successData;
				shangquandata=item.getJsonShangquans();
			}
			
			@Override
			public void fail(String fail) {
			}
		});
	}
	/**
	 * 筛选弹窗监听
	 */
	
	private void setPopLisener() {
		filtrateView.setLisener(new ShopFiltrateView.PopWindowsLisener() {
			
			@Override
			public void setModel() {
				// Until the first industry request succeeds, tapping this only starts that request
				// and does not open the popup.
				if(hangyes!=null){
					filtrateView.addPopTwoView(hangyes, 1);
				}else{
					httpHangye(0);
				}
			}
			@Override
			public void setFiltrate() {
				filtrateView.addPopOneView(getSaixuan(), 4);
			}
			
			@Override
			public void setAptitude() {
				filtrateView.addPopOneView(getXuans(), 3);
			}
			
			@Override
			public void setAddress() {
				if(quYus!=null){
					filtrateView.addPopQuyuView(quYus, 2);
				}else{
					httpQUyu(0);
				}
			}
			
			@Override
			public void getPopInfo(String title,String id,int tag) {
				// Tags 0 and 21 only store the choice; tags 1 and 2 also reset to page 1 and
				// reload the option lists and the shop list; tags 3 and 4 change nothing here.
				if(tag==0){
					hangye=title;
				}else if(tag==1){
					type=title;
					number=1;
					httpQUyu(1);
					httpHangye(1);
					httpFind(1);
				}else if(tag==2){
					shangquan=title;
					number=1;
					httpQUyu(1);
					httpHangye(1);
					httpFind(1);
				}else if(tag==3){
					
				}else if(tag==4){
					
				}else if(tag==21){
					quyu=title;
				}
			}
		});
	}
	
	/**
	 * 排序选项
	 */
	
	private List<SaiXuan> getXuans(){
		// Six sort choices with ids 1 to 6, shown under tag 3.
		List<SaiXuan> saiXuans=new ArrayList<SaiXuan>();
		SaiXuan ss1=new SaiXuan();
		ss1.setId(1);
		ss1.setName("默认排序");
		saiXuans.add(ss1);
		SaiXuan ss2=new SaiXuan();
		ss2.setId(2);
		ss2.setName("离我最近");
		saiXuans.add(ss2);
		SaiXuan ss3=new SaiXuan();
		ss3.setId(3);
		ss3.setName("评价最高");
		saiXuans.add(ss3);
		SaiXuan ss4=new SaiXuan();
		ss4.setId(4);
		ss4.setName("最新发布");
		saiXuans.add(ss4);
		SaiXuan ss5=new SaiXuan();
		ss5.setId(5);
		ss5.setName("价格最低");
		saiXuans.add(ss5);
		SaiXuan ss6=new SaiXuan();
		ss6.setId(6);
		ss6.setName("价格最高");
		saiXuans.add(ss6);
		
		return saiXuans;
	}
	
	private List<SaiXuan> getSaixuan(){
		// A single option with id 1, shown under tag 4.
		List<SaiXuan> saiXuans=new ArrayList<SaiXuan>();
		SaiXuan ss1=new SaiXuan();
		ss1.setId(1);
		ss1.setName("免预约");
		saiXuans.add(ss1);
		
		return saiXuans;
	}
	private List<Hangye> hangyes;
	private void httpHangye(final int first){
		LoadingDialog.showProgressDialog(baseActivity, "加载中...");
		// Sends the current filters so the option list matches them; first goes out as "0" or "1".
		requestHelper.httpStoreHangYe(baseActivity, "shop", hangye, type, shangquan, quyu,keyword,first+"", new HttpCallBack.HttpCallBackListener() {
			@Override
			public void success(Serializable successData) {
				hangyes = (List<Hangye>) successData;
				// A successful "0" request is followed by a "1" request, whose result overwrites
				// hangyes.
				if(first==0){
					httpHangye(1);
				}
			}
			@Override
			public void fail(String fail) {
			}
		});
	}
	private List<QuYu> quYus;
	private void httpQUyu(final int first){
		LoadingDialog.showProgressDialog(baseActivity, "加载中...");
		requestHelper.httpQUYu(baseActivity, "shop", hangye, type, shangquan, quyu,keyword,first+"", new HttpCallBack.HttpCallBackListener() {

			@Override
			public void success(Serializable successData) {
				// The area list follows the same two-step pattern: the "0" result is stored, then
				// replaced by the "1" result.
				quYus = (List<QuYu>) successData;
				if(first==0){
					httpQUyu(1);
				}
			}

			@Override

			public void fail(String fail) {
			}
		});
	}
	/**
	 * 提交当前经纬度，成功后加载商户列表
	 */
	
	private void httpDistance() {
		// Sends "longitude,latitude" from the settings; for example 116.4 and 39.9 give
		// "116.4,39.9".
		String coordinate=getSetting().getLongitude()+","+getSetting().getLatitude();
		requestHelper.httpDistance(baseActivity, coordinate, new HttpCallBack.HttpCallBackListener() {
			@Override
			public void success(Serializable successData) {
				LoadingDialog.showProgressDialog(baseActivity, "加载中...");
				// Page 1 is loaded here, after the coordinates are accepted; if this post fails,
				// the list stays empty until the user pulls to refresh.
				httpFind(0);
			}
			
			@Override
			public void fail(String fail) {
				
			}
		});
	}
	
}
