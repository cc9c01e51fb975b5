/*
 * Binds a shop detail screen that is already inflated in the given activity. The constructor looks
 * up every view, routes clicks to the activity and sets the title. The activity then fills the
 * screen through setInfo, setIcon and the three list setters. Construct it only after
 * setContentView.
 */
package com.sybenex.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybenex.R;
import com.sybenex.adapter.CommentNewAdapter;
import com.sybenex.adapter.GrouponAdapter;
import com.sybenex.adapter.StoreAdapter;
import com.sybenex.base.BaseActivity;
import com.sybenex.model.InteractComment;
import com.sybenex.model.Meal;
import com.sybenex.model.Shop;
import com.sybenex.util.Utils;
import com.sybenex.widget.ListViewForScrollView;

import java.util.List;

/**
 * 商家详情页面的视图
 */
public class ShopDetailView {

	private BaseActivity activity;
	private ImageView icon;
	private TextView txTitle;
	private TextView txAddress;
	private TextView txPhone;
	private TextView txOpenTime;
	private TextView txToast;
	private TextView txDoide;
	private TextView txPfen;
	private TextView btnCall;
	private TextView txAllGroupon;
	private TextView txAllComment;
	private Button btnComment;
	private Button btnBack;
	private ListViewForScrollView grList;
	private ListViewForScrollView comtList;
	private ListViewForScrollView loveList;
	private GrouponAdapter grouponAdapter;
	private CommentNewAdapter commentAdapter;
	private StoreAdapter loveAdapter;
	DisplayImageOptions options;

	public ShopDetailView(BaseActivity activity) {
		super();
		this.activity = activity;
		init();
		// RGB_565 stores 2 bytes per pixel instead of 4, halving memory for the shop image. These
		// options are used only by setIcon.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();// 构建完成
	}

	private void init() {
		// Creating the TopBarHandler here gives the back button a finish listener. The btnBack
		// line below then replaces that listener with the activity's onClick, so the activity must
		// handle back itself.
		activity.getTopBarHandler().setMidTitle("商家详情");
		icon = (ImageView) activity.findViewById(R.id.shop_detail_icon);
		txTitle = (TextView) activity.findViewById(R.id.shop_detail_title);
		txAddress = (TextView) activity.findViewById(R.id.shop_detail_address);
		txPhone = (TextView) activity.findViewById(R.id.shop_detail_phone);
		txOpenTime = (TextView) activity.findViewById(R.id.shop_detail_opentime);
		txToast = (TextView) activity.findViewById(R.id.shop_detail_toast);
		txDoide = (TextView) activity.findViewById(R.id.shop_detail_doide);
		txPfen = (TextView) activity.findViewById(R.id.shop_detail_pfen);
		grList = (ListViewForScrollView) activity.findViewById(R.id.shop_detail_shoplist);
		comtList = (ListViewForScrollView) activity.findViewById(R.id.shop_detail_comentlist);
		loveList = (ListViewForScrollView) activity.findViewById(R.id.shop_detail_shoplove);
		// 点击都交给页面处理，页面须实现View.OnClickListener
		btnCall = (TextView) activity.findViewById(R.id.shop_detail_call);
		btnCall.setOnClickListener((View.OnClickListener) activity);
		txAllGroupon = (TextView) activity.findViewById(R.id.shop_detail_allgroupon);
		txAllGroupon.setOnClickListener((View.OnClickListener) activity);
		txAllComment = (TextView) activity.findViewById(R.id.shop_detail_allcomment);
		txAllComment.setOnClickListener((View.OnClickListener) activity);
		btnComment = (Button) activity.findViewById(R.id.shop_comment);
		btnComment.setOnClickListener((View.OnClickListener) activity);
		btnBack = (Button) activity.findViewById(R.id.btn_topmenu_left);
		btnBack.setOnClickListener((View.OnClickListener) activity);
		// 焦点给图片，页面不会一打开就停在列表上
		icon.setFocusable(true);
		icon.setFocusableInTouchMode(true);
		icon.requestFocus();
	}

	public void setInfo(String name, String shangquan, String position,
			String tel, String openTime, String shopMsg, String mainShop,
			String pfen, Integer stars) {
		// Values are shown as given, with only fixed labels added; a null argument prints as
		// "null". For example, shangquan "A" and position "B" give "【A】B", and stars 4 with pfen
		// "4.5" give "4星  4.5".
		txTitle.setText(name);
		txAddress.setText("【" + shangquan + "】" + position);
		txPhone.setText(tel);
		txOpenTime.setText("营业时间：" + openTime);
		txToast.setText(shopMsg);
		txDoide.setText("主营：" + mainShop);
		// 没有评分控件，星级和评分写在一行
		txPfen.setText(stars + "星  " + pfen);
	}

	public void setIcon(String url) {
		// The url is appended to a fixed host prefix, so callers pass only the relative path.
		ImageLoader.getInstance().displayImage("http://www.shop-images.example/" + url, icon, options);
	}

	/**
	 * 显示的电话，去掉首尾空格
	 */
	public String getPhone() {
		// Reads back what setInfo put in the phone field, so it is empty until setInfo has run.
		// The activity can pass the result to callTel.
		return txPhone.getText().toString().trim();
	}

	// 本店团购
	public void setGroAdapter(List<Meal> meals) {
		// A null or empty list leaves the section without an adapter. Each call with data builds a
		// new adapter and replaces the old one.
		if (!Utils.isEmpty(meals)) {
			grouponAdapter = new GrouponAdapter(activity, 1);
			grList.setAdapter(grouponAdapter);
			grouponAdapter.addMealData(meals);
		}
	}

	// 本店点评
	public void setComent(List<InteractComment> comments) {
		// Same rule for comments: nothing changes for an empty list. Otherwise a new adapter takes
		// the data and is then switched to detail mode.
		if (!Utils.isEmpty(comments)) {
			commentAdapter = new CommentNewAdapter(activity);
			comtList.setAdapter(commentAdapter);
			commentAdapter.addFirst(comments);
			commentAdapter.setIsDetail(true);
		}
	}

	// 同类商家
	public void setLove(List<Shop> shops) {
		// Same pattern for similar shops, loaded through the adapter's addFirst.
		if (!Utils.isEmpty(shops)) {
			loveAdapter = new StoreAdapter(activity);
			loveList.setAdapter(loveAdapter);
			loveAdapter.addFirst(shops);
		}
	}
}
