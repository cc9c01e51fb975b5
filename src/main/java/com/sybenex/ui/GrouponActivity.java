/*
 * Shows a paged list of group-buy deals that the user narrows by keyword, industry, sub-industry,
 * area and business district. onCreate reads the keyword, wires the list and the filter bar, and
 * requests the industry and area choices. The first page is requested only after the distance
 * request succeeds. The page counter number is shared by the pull-to-refresh callbacks, the filter
 * callback and the list request. The filter strings go into every industry, area and deal request.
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
import com.sybenex.adapter.GrouponAdapter;
import com.sybenex.base.BaseActivity;
import com.sybenex.httprequest.HttpCallBack;
import com.sybenex.httprequest.HttpRequestHelper;
import com.sybenex.model.Hangye;
import com.sybenex.model.Meal;
import com.sybenex.model.QuYu;
import com.sybenex.model.SaiXuan;
import com.sybenex.model.SaiXuanItem;
import com.sybenex.ui.shop.ShopFindActivity;
import com.sybenex.util.TimeDataOrString;
import com.sybenex.view.ShopFiltrateView;
import com.sybenex.widget.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GrouponActivity extends BaseActivity {

	private HttpRequestHelper requestHelper;
	private GrouponAdapter grouponAdapter;
	private PullToRefreshListView listView;
	/**
	 * Next page to request, starting at 1. Example: after page 1 loads it is 2, so a pull-up asks
	 * for page 2 and appends, leaving it at 3; a pull-down or a sub-industry or district choice
	 * sets it back to 1.
	 */
	private int number = 1;
	private LinearLayout llPopView;
	private ShopFiltrateView filtrateView;
	String keyword="";// 搜索内容
	String hangye="";// 选择行业
	String type="";// 子行业
	String quyu="";// 区域
	String shangquan="";// 商圈
	private List<SaiXuan> shangquandata;
	private List<Hangye> hangyes;
	private List<QuYu> quYus;
	private TextView txFind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupon);
		
		requestHelper = new HttpRequestHelper();
		// Must run before initview, which shows the keyword, and before the requests that send it.
		getkW();
		grouponAdapter = new GrouponAdapter(baseActivity, 1);
		initview();
		refresh();
		httpHangye(0);
		setPopLisener();
		httpQUyu(0);
		// Its success triggers the first page load; if it fails the list stays empty until the
		// user pulls down.
		httpDistance();
	}
	
	private void getkW(){
		Intent intent=getIntent();
		// A missing "content" extra leaves the keyword as an empty string, so the requests are
		// sent an empty keyword rather than null.
		if(intent.getStringExtra("content")!=null)
			keyword=intent.getStringExtra("content");
		else
			keyword="";
	}

	private void initview() {
		listView = (PullToRefreshListView) findViewById(R.id.groupon_list);
		listView.setAdapter(grouponAdapter);
		llPopView = (LinearLayout) findViewById(R.id.groupon_pop);

		filtrateView = new ShopFiltrateView(baseActivity);
		llPopView.addView(filtrateView);
		txFind=(TextView) findViewById(R.id.groupon_find);
		if(keyword!=null )
			txFind.setText(keyword);

		txFind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(baseActivity,
						ShopFindActivity.class);
				intent.putExtra("kw", 2);
				startActivity(intent);
			}
		});
	}

	private void refresh() {
		// BOTH lets the user pull down to reload page 1 and pull up to append the page held in
		// number.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				long tiem = System.currentTimeMillis();
				String time = "上次刷新时间： "
						+ TimeDataOrString.getStringDate4(tiem);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(time);
				// Reset before the request so that the success callback treats the result as page
				// 1.
				number = 1;
				// 下拉刷新
				httpGroupon(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The labels are set on each pull-up. The request then sends the current number
				// without resetting it, and passes 2, which, like 1, skips the loading dialog.
				ILoadingLayout startLabels = refreshView
						.getLoadingLayoutProxy();
				startLabels.setPullLabel("上拉加载...");
				startLabels.setRefreshingLabel("正在载入...");
				startLabels.setReleaseLabel("加载更多...");
				// 上拉正在加载
				httpGroupon(2);

			}
		});
	}

	// 请求商圈
	private void httpAreaShangquan() {

		requestHelper.httpArea(baseActivity, "", new HttpCallBack.HttpCallBackListener() {

			@Override
			public void success(Serializable successData) {
				SaiXuanItem item = (SaiXuanItem) successData;
				shangquandata = item.getJsonShangquans();
			}

			@Override
			public void fail(String fail) {
			}
		});
	}

	// 筛选
	private void setPopLisener() {
		filtrateView.setLisener(new ShopFiltrateView.PopWindowsLisener() {

			@Override
			public void setModel() {
				// While the industry list has not arrived, this only starts fetching it; the popup
				// is shown on a later tap once hangyes is set.
				if (hangyes != null)
					filtrateView.addPopTwoView(hangyes, 1);
				else
					httpHangye(0);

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
				if (quYus != null)
					filtrateView.addPopQuyuView(quYus,2);
				else
					httpQUyu(1);
			}

			@Override
			public void getPopInfo(String itemName, String id, int tag) {
				// Tags 0 and 21 only store the choice. Tags 1 and 2 also reset to page 1 and
				// reload the industry, area and deal lists, so all three use every current
				// selection.
				if (tag == 0) {
					hangye=itemName;// 行业
				} else if (tag == 1) {
					type=itemName;// 子类型
					number = 1;
					httpQUyu(1);
					httpHangye(1);
					httpGroupon(1);
				} else if (tag == 2) {
					shangquan=itemName;// 商圈
					number = 1;
					httpQUyu(1);
					httpHangye(1);
					httpGroupon(1);
				} else if (tag == 3) {
					;
				} else if (tag == 4) {
					;
				} else if (tag == 21) {
					quyu=itemName;// 区域
				}
			}
		});

	}

	// 自定义数据：排序方式
	private List<SaiXuan> getXuans() {
		// Fixed sort options with ids 1 to 6, shown in the tag-3 popup.
		SaiXuan saiXuan = null;
		List<SaiXuan> data = new ArrayList<SaiXuan>();

		// 默认排序
		saiXuan = new SaiXuan();
		saiXuan.setId(1);
		saiXuan.setName("默认排序");
		data.add(saiXuan);

		// 离我最近
		saiXuan = new SaiXuan();
		saiXuan.setId(2);
		saiXuan.setName("离我最近");
		data.add(saiXuan);

		// 评价最高
		saiXuan = new SaiXuan();
		saiXuan.setId(3);
		saiXuan.setName("评价最高");
		data.add(saiXuan);

		// 最新发布
		saiXuan = new SaiXuan();
		saiXuan.setId(4);
		saiXuan.setName("最新发布");
		data.add(saiXuan);

		// 价格最低
		saiXuan = new SaiXuan();
		saiXuan.setId(5);
		saiXuan.setName("价格最低");
		data.add(saiXuan);

		// 价格最高
		saiXuan = new SaiXuan();
		saiXuan.setId(6);
		saiXuan.setName("价格最高");
		data.add(saiXuan);

		return data;
	}
	// 筛选
		private List<SaiXuan> getSaixuan() {
			// A single fixed option, shown in the tag-4 popup.
			SaiXuan saiXuan = null;
			List<SaiXuan> data = new ArrayList<SaiXuan>();

			// 免预约
			saiXuan = new SaiXuan();
			saiXuan.setId(1);
			saiXuan.setName("免预约");
			data.add(saiXuan);
			return data;
		}
	//行业分类
	private void httpHangye(final int first){
		//获取行业类型
		//goods 为区分类型参数
		requestHelper.httpStoreHangYe(baseActivity,"goods", hangye, type, shangquan, quyu, keyword, first+"", new HttpCallBack.HttpCallBackListener() {
			
			@Override
			public void success(Serializable successData) {
				hangyes = (List<Hangye>) successData;
				// Stores the list that setModel reads. A call with first 0 is followed by one more
				// request with first 1, which does not chain again.
				if(first==0)
					httpHangye(1);
			}
			
			@Override
			public void fail(String fail) {
				
			}
		});
	}
	
	private void httpGroupon(final int frist) {
		// Only 0, passed from the distance callback, shows the loading dialog; refreshes and
		// filter changes pass 1 or 2.
		if (frist == 0)
			LoadingDialog.showProgressDialog(baseActivity, "加载中...");
		requestHelper.httpGroupon(baseActivity, number + "", keyword, hangye,
				type, quyu, shangquan,
				new HttpCallBack.HttpCallBackListener() {

					@Override
					public void success(Serializable successData) {
						if (listView != null)
							listView.onRefreshComplete();
						List<Meal> meals = (List<Meal>) successData;
						// 第一页时替换数据，否则追加
						if (number == 1)
							grouponAdapter.addMealData(meals);
						else
							grouponAdapter.addMealMore(meals);
						// Raised only on success, so a failed page is asked for again on the next
						// pull-up.
						number++;

					}

					@Override
					public void fail(String fail) {
						if (listView != null)
							listView.onRefreshComplete();
						// A failure on page 1 empties the list; on later pages the loaded items
						// stay.
						if (number == 1) {
							grouponAdapter.removeAll();
							showToast("无更多数据");
						}
					}
				});
	}

	// 区域请求
	private void httpQUyu(final int first) {

		// 获取区域
		// goods 为区分类型参数
		requestHelper.httpQUYu(baseActivity, "goods", hangye, type, shangquan,
				quyu, keyword, first + "", new HttpCallBack.HttpCallBackListener() {

					@Override
					public void success(Serializable successData) {
						// Keeps the area list for setAddress; a call with first 0 chains one
						// follow-up with first 1, as in httpHangye.
						quYus = (List<QuYu>) successData;
						if (first == 0)
							httpQUyu(1);
					}

					@Override
					public void fail(String fail) {

					}
				});
	}

	private void httpDistance() {
		// 经度,纬度
		String coordinate = getSetting().getLongitude() + "," + getSetting().getLatitude();
		requestHelper.httpDistance(baseActivity, coordinate,
				new HttpCallBack.HttpCallBackListener() {

					@Override
					public void success(Serializable successData) {
						LoadingDialog.showProgressDialog(baseActivity, "加载中...");
						httpGroupon(0);
					}

					@Override
					public void fail(String fail) {

					}
				});
	}
}
