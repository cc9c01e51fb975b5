/*
 * Shows one group-buy deal, picked by the mealId intent extra, with its shop's details, the shop's
 * other deals, its comments and a list of related deals. onCreate builds the view and sends the
 * detail and related-deal requests. The detail callback stores the meal, then requests the other
 * deals and comments by shop id. onClick handles back, opening the shop page and calling the shop.
 */
package com.sybenex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sybenex.R;
import com.sybenex.base.BaseActivity;
import com.sybenex.httprequest.HttpCallBack;
import com.sybenex.httprequest.HttpRequestHelper;
import com.sybenex.model.InteractComment;
import com.sybenex.model.Meal;
import com.sybenex.util.Utils;
import com.sybenex.view.GrouponDetailView;
import com.sybenex.widget.LoadingDialog;

import java.io.Serializable;
import java.util.List;

public class GrouponDetailActivity extends BaseActivity implements View.OnClickListener{

	private GrouponDetailView detailView;
	private HttpRequestHelper requestHelper;
	private String mealId;
	/**
	 * Set only when the detail request succeeds. The shop and call clicks read it, and do nothing
	 * before then.
	 */
	private Meal meal;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupon_detail);
		
		requestHelper=new HttpRequestHelper();
		mealId=getIntent().getStringExtra("mealId");
		detailView=new GrouponDetailView(baseActivity);
		
		// Independent requests, each showing the loading dialog. They may finish in any order, and
		// each callback fills only its own part of detailView. A failed request leaves that part
		// unchanged. The shop's other deals and comments are asked for once the detail gives the
		// shop id.
		httpGetInfo();
		// Keyed by mealId rather than the shop id, so it does not wait for the detail.
		httpShopLove();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_topmenu_left:
			finish();
			break;
		case R.id.shop_item:
			if (meal == null)
				break;
			Intent intent = new Intent(baseActivity,ShopDetailActivity.class);
			// Sends the loaded shop's id under "shopId" to the shop page.
			intent.putExtra("shopId", meal.getShop().getId());
			startActivity(intent);
			break;
		case R.id.gr_detail_call:
			// Dials only when the shop's phone number is non-empty.
			if(meal != null && !Utils.isEmpty(meal.getShop().getShopTel()))
				callTel(meal.getShop().getShopTel());
			break;
		default:
			break;
		}
	}

	/**
	 * 数据请求  团购详情
	 */
	private void httpGetInfo() {
		LoadingDialog.showProgressDialog(baseActivity, "加载中...");
		new HttpRequestHelper().httpGrouponDetail(baseActivity, mealId, new HttpCallBack.HttpCallBackListener() {
			@Override
			public void success(Serializable successData) {
				meal=(Meal) successData;
				// The address shows the business district in 【】 brackets followed by the shop
				// position. The current price is shown as its double value converted to text.
				detailView.setInfo(
						meal.getFsImage(),
						meal.getFsPromotion(),
						"【"+meal.getShop().getShangquan()+"】"+meal.getShop().getShopPosition(), 
						meal.getShop().getShopTel(),
						meal.getShop().getShopName(),
						meal.getFdOrignPrice()+"", 
						meal.getFdPrice().doubleValue()+"",
						meal.getFsPromotion(),
						meal.getSold()+"",
						meal.getFsDesc(),
						meal.getFsMealname(),meal.getBuyNotice());
				// The shop id is passed as a string. If the detail request fails, these two
				// requests are never sent.
				httpOtherShop(meal.getShop().getId()+"");
				httpComent(meal.getShop().getId()+"");
			}
			
			@Override
			public void fail(String fail) {
			}
		});
	}
	
	/**
	 * 其他团购
	 */
	private void httpOtherShop(String shopId) {
		LoadingDialog.showProgressDialog(baseActivity, "加载中...");
		requestHelper.httpShopOther(baseActivity, shopId, "1", new HttpCallBack.HttpCallBackListener() {

			@Override
			public void success(Serializable successData) {
				List<Meal> datas=(List<Meal>) successData;
				// Fills the other-deals section of detailView with the returned list.
				detailView.setGroAdapter(datas);
			}

			@Override
			public void fail(String fail) {
			}
		});
	}
	
	/**
	 * 评论
	 */
	private void httpComent(String shopId){
		LoadingDialog.showProgressDialog(baseActivity, "加载中...");
		requestHelper.httpShopComent(baseActivity,shopId, "1", new HttpCallBack.HttpCallBackListener() {

			@Override
			public void success(Serializable successData) {
				List<InteractComment> datas=(List<InteractComment>) successData;
				// Fills the comment section of detailView with the returned list.
				detailView.setComent(datas);
			}

			@Override
			public void fail(String fail) {
			}
		});
	}
	
	private void httpShopLove(){
		LoadingDialog.showProgressDialog(baseActivity, "加载中...");
		requestHelper.httpGrouponLove(baseActivity,mealId, new HttpCallBack.HttpCallBackListener() {

			@Override
			public void success(Serializable successData) {
				List<Meal> datas=(List<Meal>) successData;
				detailView.setLove(datas);
			}

			@Override
			public void fail(String fail) {
			}
		});
	}
}
