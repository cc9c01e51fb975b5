/*
 * Builds a home-screen ad banner entirely in its constructor. For each AdInfo it inflates a page,
 * sizes it to the screen width at a 640:108 ratio, starts an asynchronous image load into it and
 * collects it in pagerViews, which the adapter then serves. When ads are given it also shows the
 * close button and starts a Timer whose ticks advance currIndex on the timer thread and post it to
 * a Handler that moves the pager. The same ratio is applied to the whole ad container, and one
 * indicator dot is added per page.
 */
package com.sybenex.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sybenex.R;
import com.sybenex.model.AdInfo;
import com.sybenex.util.ScreenUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeAdView {

	private Activity context;

	private LinearLayout llHeaderDian;
	private ViewPager viewPager;
	private LinearLayout adItem;
	private Button btnCancleAd;
	private Timer timer;
	private Handler handler;
	/**
	 * Filled by addView before the adapter is created; the adapter keeps this same list, so its
	 * page count is the number of ads.
	 */
	private List<View> pagerViews;
	private List<String> imageViews;
	private LayoutInflater inflater;

	private int offset = 0;
	private int currIndex = 0;
	private int bmpW;

	public HomeAdView(Activity context,List<AdInfo> adInfos) {
		this.context = context;
		initView(adInfos);
	}

	private void initView(List<AdInfo> adInfos) {
		adItem = (LinearLayout) context.findViewById(R.id.main_ad_item);
		btnCancleAd = (Button) context.findViewById(R.id.main_header_canclead);
		btnCancleAd.setVisibility(View.GONE);
		btnCancleAd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				adItem.setVisibility(View.GONE);
			}
		});
		llHeaderDian = (LinearLayout) context
				.findViewById(R.id.main_header_addian);
		viewPager = (ViewPager) context.findViewById(R.id.main_header_aditem);
		pagerViews = new ArrayList<View>();
		inflater = context.getLayoutInflater();
		addView(adInfos);
		// addView must come first so the adapter and setdian see the filled list; with null ads
		// the pager has no pages, no dots and no timer.
		viewPager.setAdapter(new MyViewPagerAdapter(pagerViews));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		setdian();
		setImageSize(adItem);
	}

	/**
	 * 实例化INdian
	 */
	private void setdian() {
		for (int i = 0; i < pagerViews.size(); i++) {
			ImageView imageView = new ImageView(context);
			// Each dot is a fixed 16 by 16 pixels with pixel margins, not scaled by screen
			// density.
			imageView.setLayoutParams(new LinearLayout.LayoutParams(14, 14));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					16, 16);
			params.setMargins(8, 0, 8, 10);
			imageView.setLayoutParams(params);

			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.shape_ad_sel);
			} else {
				imageView.setBackgroundResource(R.drawable.shape_ad_unsel);
			}
			llHeaderDian.addView(imageView);
		}
	}

	/**
	 * 初始化banner上下比例尺
	 */
	private void setImageSize(View iv) {
		// The cast requires adItem's parent to be a LinearLayout, or a ClassCastException is
		// thrown.
		LinearLayout.LayoutParams itemparams = (LinearLayout.LayoutParams) iv.getLayoutParams();
		int width = ScreenUtility.getSreenWidth(context);
		itemparams.width = width;
		// Multiplying before dividing keeps integer precision: a 1080 px screen gives 1080 * 108 /
		// 640 = 182, while 108 / 640 alone would be 0.
		itemparams.height = width * 108 / 640;
		iv.setLayoutParams(itemparams);
	}

	private void addView(List<AdInfo> adInfos) {
		int width = ScreenUtility.getSreenWidth(context);
		if (adInfos != null) {
			btnCancleAd.setVisibility(View.VISIBLE);
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();// 构建完成
			for (int i = 0; i < adInfos.size(); i++) {
				View view = inflater.inflate(R.layout.item_ad, null);
				final ImageView imageView = (ImageView) view
						.findViewById(R.id.home_ad_icon);
				view.setLayoutParams(new LinearLayout.LayoutParams(width, width * 108 / 640));
				imageView.setLayoutParams(new LinearLayout.LayoutParams(width, width * 108 / 640));
				ImageLoader.getInstance().loadImage("http://img.example/"+adInfos.get(i).getImagePath(),
						options, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view,
										loadedImage);

								// imageView is final so the listener can set the bitmap on this
								// page's own image when its load finishes, whatever order the
								// loads complete in.
								imageView.setImageBitmap(loadedImage);

							}
						});
				pagerViews.add(view);
			}

			startTimer();
		}
	}

	/**
	 * 定时更换广告
	 */
	private void startTimer() {
		if (handler == null) {
			// Bound to the Looper of the thread running the constructor, so the pager is changed
			// on that thread.
			handler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					viewPager.setCurrentItem(msg.what);
				}

				;
			};
		}
		if (timer == null) {
			// Non-daemon thread, created once per instance; first tick after 5000 ms, then every
			// 5000 ms, until the activity is finishing.
			timer = new Timer(false);
			// 每隔几秒跳转一次图片
			timer.schedule(task, 5000, 5000);
		}
	}

	/**
	 * 定时更换广告具体执行
	 */
	private TimerTask task = new TimerTask() {
		public void run() {
			// 页面关闭后停掉定时器, 不再拿着页面
			if (context.isFinishing()) {
				timer.cancel();
				return;
			}
			if (pagerViews != null) {
				currIndex++;
				// Wraps after the last page, e.g. with four ads index 3 goes back to 0.
				if (currIndex > pagerViews.size() - 1) {
					currIndex = 0;
				}
				if (handler != null) {
					handler.sendEmptyMessage(currIndex);
				}
			}
		}
	};

	public class MyOnPageChangeListener implements
			ViewPager.OnPageChangeListener {

		int one = offset * 2 + bmpW;

		int two = one * 2;

		@Override
		public void onPageSelected(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	public class MyViewPagerAdapter extends PagerAdapter {

		private List<View> mListViews;
		private List<String> imageViews;
		DisplayImageOptions options;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;

		}
		public MyViewPagerAdapter(int tag,List<String> mimageViews) {
			this.imageViews = mimageViews;
			options = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();// 构建完成
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			// Removing the view lets instantiateItem add the same stored view again later, since a
			// view can have only one parent.
			container.removeView(mListViews.get(position));

		}

		/**
		 * 作用：初始化position对应的Page(position是当前Page的下标)
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mListViews.get(position), ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			// Returning the page view itself as the key lets isViewFromObject match by identity.
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}

}
