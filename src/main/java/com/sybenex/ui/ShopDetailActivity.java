/*
 * Shows one shop's details: it reads the shop id from the launching intent, then sends four
 * separate requests (details, offers, comments, followers), and each success fills its part of
 * ShopDetailView while failures are ignored. Clicks go back, dial the shop, or open the full offer
 * or comment lists. Commenting needs a login: the reply screen returns its text through
 * onActivityResult, which posts it and then opens the comment list.
 */
package com.sybenex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sybenex.R;
import com.sybenex.base.BaseActivity;
import com.sybenex.httprequest.HttpCallBack;
import com.sybenex.httprequest.HttpRequestHelper;
import com.sybenex.model.InteractComment;
import com.sybenex.model.Meal;
import com.sybenex.model.Shop;
import com.sybenex.ui.user.UserLoginActivity;
import com.sybenex.view.ShopDetailView;
import com.sybenex.widget.LoadingDialog;

import java.io.Serializable;
import java.util.List;

/**
 * 商家信息详情
 */
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener{
	private ShopDetailView detailView;
	private LinearLayout item;
	private String shopId;
	private HttpRequestHelper httrRequest;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopdetail);
		// Built before any request is sent, because every success callback writes into this view.
		detailView=new ShopDetailView(baseActivity);
		// Runs before the requests because each of them sends shopId.
		getIntentInfo();
		httrRequest=new HttpRequestHelper();
	
		httpGetInfo();
		httpOtherShop();
		httpComent();
		httpShopLove();
	}
	/**
	 * 获取商户信息
	 */
	private void getIntentInfo() {
			Intent intent = getIntent();
			// The id arrives as an int extra, defaults to 0, and is kept as text: extra 42 gives
			// "42", and a missing extra gives "0".
			shopId = intent.getIntExtra("shopId", 0)+"";
		}
	/**
	 * 商户详情接口
	 */
	
	private void httpGetInfo() {
		LoadingDialog.showProgressDialog(baseActivity, "加载中...");
		httrRequest.httpShopDetail(baseActivity, shopId, new HttpCallBack.HttpCallBackListener() {
			
			@Override
			public void success(Serializable successData) {
				Shop shop=(Shop) successData;
				// Joins the three ratings into one label; stars 4, 5 and 3 give "口味：4  环境：5
				// 服务：3".
				String pfen="口味："+shop.getFlavorStars()+"  环境："+
						shop.getSettingStars()+"  服务："+shop.getServiceStars();
				detailView.setInfo(shop.getShopName(), shop.getShangquan(),
						shop.getShopPosition(), shop.getShopTel(), shop.getOpenTime(),
						shop.getShopMsg(), shop.getMainShop(),pfen,shop.getShopStars());
				detailView.setIcon(shop.getShopImg());
			}
			@Override
			public void fail(String fail) {
				
			}
		});
	}
	/**
	 * 店铺优惠信息
	 */
	
	private void httpOtherShop() {
		LoadingDialog.showProgressDialog(baseActivity, "加载中...");
		httrRequest.httpShopOther(baseActivity, shopId, "1", new HttpCallBack.HttpCallBackListener() {
			
			@Override
			public void success(Serializable successData) {
				List<Meal> meals=(List<Meal>) successData;
				detailView.setGroAdapter(meals);
			}
			@Override
			public void fail(String fail) {
				
			}
		});
	}
	
	/**
	 * 店铺点评信息
	 */
	private void httpComent() {
		LoadingDialog.showProgressDialog(baseActivity, "加载中...");
		httrRequest.httpShopComent(baseActivity, shopId, "1", new HttpCallBack.HttpCallBackListener() {
			@Override
			public void success(Serializable successData) {
				List<InteractComment> comments=(List<InteractComment>) successData;
				detailView.setComent(comments);
			}
			@Override
			public void fail(String fail) {
				
			}
		});
	}
	/**
	 * 店铺关注信息
	 */
	
	private void httpShopLove() {
		LoadingDialog.showProgressDialog(baseActivity, "加载中...");
		httrRequest.httpShopLove(baseActivity, shopId, new HttpCallBack.HttpCallBackListener() {
			
			@Override
			public void success(Serializable successData) {
				List<Shop> shops=(List<Shop>) successData;
				detailView.setLove(shops);

			}
			@Override
			public void fail(String fail) {
				
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_topmenu_left:
			finish();
			break;
		case R.id.shop_detail_call://拨打电话
			// Uses the phone number the view holds, which the detail request sets when it
			// succeeds.
			callTel(detailView.getPhone());
			break;
		case R.id.shop_detail_allgroupon:
			Intent grouponIntent=new Intent(baseActivity, DetailGruoponActivity.class);
			// shopId goes out as a String extra.
			grouponIntent.putExtra("shopId", shopId);
			startActivity(grouponIntent);
			break;
		case R.id.shop_detail_allcomment:
			Intent commentIntent=new Intent(baseActivity, DetailCommentActivity.class);
			commentIntent.putExtra("shopId", shopId);
			startActivity(commentIntent);
			break;
		case R.id.shop_comment://跳入评论
			
			// A logged-in user gets the reply screen with request code 100; anyone else is sent to
			// the login screen, and no result comes back from it.
			if(getSetting().isLogin()){
				Intent intent=new Intent(baseActivity, ReplyCommentActivity.class);
				startActivityForResult(intent, 100);
			}else{
				Intent intent=new Intent(baseActivity, UserLoginActivity.class);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}
	 /**
	  * Holds the last comment text returned by the reply screen; httpReComment sends this field.
	  */
	 private String content;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 100 counts and the request code is not checked; if no data comes back,
		// nothing is posted.
		if(resultCode==100){
			if(data!=null){
				Bundle bundle = data.getExtras();
				content = bundle.getString("content");
				httpReComment(content);
			}
		}
	}
	
	
	/**
	 * 商户评论
	 */
	private void httpReComment(String comment) {
		LoadingDialog.showProgressDialog(baseActivity, "提交中...");
		// On success the user is taken to the comment list for this shop; on failure only a toast
		// is shown.
		httrRequest.httpDetailComment(baseActivity, shopId, content, new HttpCallBack.HttpCallBackListener() {
			@Override
			public void success(Serializable successData) {
				showToast("评论成功");
				Intent intent=new Intent(baseActivity, DetailCommentActivity.class);
				intent.putExtra("shopId", shopId);
				startActivity(intent);
			}
			@Override
			public void fail(String fail) {
				showToast("评论失败");
			}
		});
	}
}
