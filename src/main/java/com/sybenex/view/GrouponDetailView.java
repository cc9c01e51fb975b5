/*
 * Fills the views of a group-buy detail screen. The constructor looks up all views, routes the
 * call, back and shop clicks to the activity, and builds the image options. setInfo then writes
 * the text fields and starts an asynchronous icon load, and the three list setters each attach a
 * fresh adapter when given data. call reads back the phone text that setInfo set.
 */
package com.sybenex.view;

import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sybenex.R;
import com.sybenex.adapter.CommentNewAdapter;
import com.sybenex.adapter.GrouponAdapter;
import com.sybenex.base.BaseActivity;
import com.sybenex.model.InteractComment;
import com.sybenex.model.Meal;
import com.sybenex.util.Utils;
import com.sybenex.widget.ListViewForScrollView;

import java.util.List;

public class GrouponDetailView {

	private BaseActivity activity;
	private ImageView icon;
	private TextView txDesc;
	private TextView txAddress;
	private TextView txPhone;
	private TextView txName;
	private TextView txOldPrice;
	private TextView txNewPrice;
	private TextView txToast;
	private TextView txSold;
	private TextView txDetail;
	private TextView txtitle;
	private TextView txTishi;
	private ImageView btnCall;
	private ListViewForScrollView grList;
	private ListViewForScrollView comtList;
	private ListViewForScrollView loveList;
	private GrouponAdapter grouponAdapter;
	private CommentNewAdapter commentAdapter;
	private GrouponAdapter loveAdapter;
    private FrameLayout flSopItem;
	private Button btnBack;
	/**
	 * Caches in memory and on disk and decodes as RGB_565, two bytes per pixel instead of four;
	 * built in the constructor after init, before any setInfo call can use it.
	 */
	DisplayImageOptions options;

	public GrouponDetailView(BaseActivity activity) {
		super();
		this.activity = activity;
		init();
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();// 构建完成
	}

	private void init() {
		icon = (ImageView) activity.findViewById(R.id.g_deail_icon);
		txDesc = (TextView) activity.findViewById(R.id.g_deail_desc);
		txAddress = (TextView) activity.findViewById(R.id.gr_detail_address);
		txPhone = (TextView) activity.findViewById(R.id.gr_detail_phone);
		txName = (TextView) activity.findViewById(R.id.gr_detail_name);
		txOldPrice = (TextView) activity.findViewById(R.id.gr_oldprice);
		txNewPrice = (TextView) activity.findViewById(R.id.gr_newprice);
		txToast = (TextView) activity.findViewById(R.id.gr_detail_toast);
		txSold = (TextView) activity.findViewById(R.id.gr_sold);
		txDetail = (TextView) activity.findViewById(R.id.gr_detail_message);
		txtitle = (TextView) activity.findViewById(R.id.gr_title);
		txTishi = (TextView) activity.findViewById(R.id.gr_detail_tishi);
		btnCall = (ImageView) activity.findViewById(R.id.gr_detail_call);
		// Like the other listeners here, the cast requires the activity to implement
		// View.OnClickListener.
		btnCall.setOnClickListener((View.OnClickListener) activity);
		grList = (ListViewForScrollView) activity.findViewById(R.id.gr_grlist);
		comtList = (ListViewForScrollView) activity
				.findViewById(R.id.gr_comentlist);
		loveList = (ListViewForScrollView) activity
				.findViewById(R.id.gr_lovelist);
		// Making the icon focusable in touch mode and requesting focus gives it focus when the
		// screen is built, ahead of the lists below it.
		icon.setFocusable(true);
		icon.setFocusableInTouchMode(true);
		icon.requestFocus();
		btnBack = (Button) activity.findViewById(R.id.btn_topmenu_left);
		btnBack.setOnClickListener((View.OnClickListener) activity);
		flSopItem = (FrameLayout) activity.findViewById(R.id.shop_item);
		flSopItem.setOnClickListener((View.OnClickListener) activity);
	}

	public void setInfo(String iconurl, String desc, String address,
			String phone, String name, String oldPrice, String newprice,
			String toast, String sold, String detail, String title,
			String tishi) {
		// The icon is set only when loading completes, inside the listener; the text fields below
		// are filled at once without waiting for it.
		ImageLoader.getInstance().loadImage("http://img.example/"+iconurl,
				options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						icon.setImageBitmap(loadedImage);
					}
				});
		txDesc.setText(desc);
		txAddress.setText(address);
		txPhone.setText(phone);
		txName.setText(name);
		// Prices get a ￥ prefix and the sold count a fixed label, e.g. "12.5" shows as ￥12.5.
		txOldPrice.setText("￥" + oldPrice);
		txNewPrice.setText("￥" + newprice);
		txSold.setText("已售" + sold);
		txToast.setText(toast);
		// detail is read as HTML, so tags render and entities such as &amp; are decoded.
		txDetail.setText(Html.fromHtml(detail));
		txtitle.setText(title);
		txTishi.setText(tishi);

	}

	public String call() {
		// Returns whatever the phone field holds, trimmed, which after setInfo is the phone value
		// passed to it.
		return txPhone.getText().toString().trim();
	}
	
	public void setGroAdapter( List<Meal> meals){
		// Nothing changes when Utils.isEmpty reports the list empty, so an earlier adapter stays;
		// otherwise a new adapter replaces it on each call.
		if(!Utils.isEmpty(meals)){
			grouponAdapter = new GrouponAdapter(activity, 1);
			grList.setAdapter(grouponAdapter);
			grouponAdapter.addMealData(meals);
		}
		
	}
	public void setComent( List<InteractComment> comments){
		if(!Utils.isEmpty(comments)){
			commentAdapter = new CommentNewAdapter(activity);
			comtList.setAdapter(commentAdapter);
			// The comments are added before the adapter is switched to detail mode.
			commentAdapter.addFirst(comments);
			commentAdapter.setIsDetail(true);
		}
	}
	 
	public void setLove( List<Meal> meals){
		if(!Utils.isEmpty(meals)){
			// Same adapter type and mode 1 as the group list, but bound to the second list.
			loveAdapter = new GrouponAdapter(activity, 1);
			loveList.setAdapter(loveAdapter);
			loveAdapter.addMealData(meals);
		}
	}
}
