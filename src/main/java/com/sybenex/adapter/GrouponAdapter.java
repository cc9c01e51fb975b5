/*
 * Feeds a list view with rows from one of two lists, meals or shops, chosen by the groupon flag
 * set at construction. Callers fill the chosen list through addData/addMore or
 * addMealData/addMealMore, and each of these asks the list to redraw. getView then binds a new or
 * reused row, starts an icon download through addIcon and sets a click that opens a detail screen
 * for the row's id. Both lists start empty and are never reassigned, and the flag decides which
 * one getCount, getItem and getView read.
 */
package com.sybenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sybenex.R;
import com.sybenex.model.Meal;
import com.sybenex.model.Shop;
import com.sybenex.ui.GrouponDetailActivity;
import com.sybenex.ui.ShopDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class GrouponAdapter extends BaseAdapter {

	List<Shop> shops = new ArrayList<Shop>();
	List<Meal> meals = new ArrayList<Meal>();
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Shared by every addIcon call: images are cached in memory and on disk and decoded as
	 * RGB_565, which uses two bytes per pixel instead of four.
	 */
	DisplayImageOptions options;
	
	// 1 shows meals, anything else shows shops
	private int groupon;
	
	/**
	 * Leaves groupon at its default of 0, so an adapter built this way shows shops.
	 */
	public GrouponAdapter(Context context) {
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();// 构建完成
	}
	
	public GrouponAdapter(Context context, int groupon) {
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();// 构建完成
		this.groupon = groupon;
	}

	public int getCount() {
		// Must agree with the list that getView reads; for example, groupon 1 with 3 meals and 10
		// shops gives 3 rows.
		return groupon == 1 ? meals.size() : shops.size();
	}

	public Object getItem(int position) {
		if(groupon == 1){
			// An empty list returns null instead of throwing; an out-of-range position on a
			// non-empty list still throws from List.get.
			if (meals != null && meals.size()>0) {
				return meals.get(position);
			}
		}else {
			if (shops != null && shops.size()>0) {
				return shops.get(position);
			}
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up once per new row; reused rows get them back from the tag set
		// below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.itme_groupon, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.item_groupon_title);
			holder.diatance = (TextView) convertView
					.findViewById(R.id.item_groupon_distance);
			holder.newPrice = (TextView) convertView
					.findViewById(R.id.item_groupon_price);
			holder.oldPrice = (TextView) convertView
					.findViewById(R.id.item_groupon_oldprice);
			holder.labeJifen = (TextView) convertView
					.findViewById(R.id.item_groupon_labe1);
			holder.labePrice = (TextView) convertView
					.findViewById(R.id.item_groupon_labe2);
			holder.Icon = (ImageView) convertView
					.findViewById(R.id.item_groupon_icon);
			holder.explain = (TextView) convertView
					.findViewById(R.id.item_groupon_explain);
			holder.item = (LinearLayout) convertView
					.findViewById(R.id.item_group_item);
			holder.sold = (TextView) convertView
					.findViewById(R.id.item_groupon_sold);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The size check keeps shops.get(position) from running on an empty list.
		if (shops != null && groupon != 1 && shops.size()>0) {

			final Shop shop = shops.get(position);

			holder.title.setText(shop.getShopName());
			holder.explain.setText(shop.getShopDesc());
			addIcon(holder.Icon, shop.getShopImg());
			
			
			holder.item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, ShopDetailActivity.class);
					// Reads the list when clicked, so the id comes from whatever shop is at this
					// position then, not from the shop captured above.
					intent.putExtra("shopId", shops.get(position).getId());
					context.startActivity(intent);
				}
			});
		}
		
		// Meal mode: the title comes from the meal's shop, so getShop must be non-null; prices get
		// a currency sign in front, so a price of 28 shows as ￥28.
		if(groupon == 1 && meals != null){
			Meal m = meals.get(position);
			holder.title.setText(m.getShop().getShopName());
			holder.explain.setText("【"+m.getDeptName()+"】"+m.getFsMealname());
			holder.newPrice.setText("￥"+m.getFdPrice());
			holder.oldPrice.setText("￥"+m.getFdOrignPrice());
			holder.sold.setText("已售"+m.getSold());
			addIcon(holder.Icon, m.getFsImage());
			
			holder.item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, GrouponDetailActivity.class);
					// Concatenating with an empty string sends the meal id as a String extra,
					// whatever type getFiId returns.
					intent.putExtra("mealId", ""+meals.get(position).getFiId());
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	private static class ViewHolder {
		private ImageView Icon;
		private TextView title;
		private TextView explain;
		private TextView diatance;
		private TextView labeJifen;
		private TextView labePrice;
		private TextView newPrice;
		private TextView oldPrice;
		private TextView sold;
		private LinearLayout item;
	}

	// 填充数据
	public void addData(List<Shop> shop) {
		// Replaces the shops wholesale; a null list is ignored and leaves the current rows and
		// view untouched.
		if (shop != null) {
			shops.clear();
			shops.addAll(shop);
			notifyDataSetChanged();
		}
	}

	// 加载更多
	public void addMore(List<Shop> shop) {
		// Appends for paging, keeping the existing shops ahead of the new ones.
		if (shop != null) {
			shops.addAll(shop);
			this.notifyDataSetChanged();
		}
	}

	public void addMealData(List<Meal> meal) {
		// Replaces the meals; a null list is ignored.
		if (meal != null) {
			meals.clear();
			meals.addAll(meal);
			notifyDataSetChanged();
		}
	}

	// 加载更多
	public void addMealMore(List<Meal> meal) {
		if (meal != null) {
			meals.addAll(meal);
			this.notifyDataSetChanged();
		}
	}
	/**
	 * url is a relative path appended to a fixed host prefix. The bitmap is set in the callback,
	 * not when this method returns, and only if the row still shows that url (rows are reused).
	 */
	private void addIcon(final ImageView iv, String url) {
		// The tag and the request use the same concatenated string, so the equals check in the
		// callback matches only the latest request made for this view.
		iv.setTag("http://www.shop-images.example/"+url);
		ImageLoader.getInstance().loadImage("http://www.shop-images.example/"+url, options, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				if (imageUri.equals(iv.getTag()))
					iv.setImageBitmap(loadedImage);
				// Runs after every completed load, whether or not the bitmap was applied, and
				// makes the list rebind its visible rows.
				notifyDataSetChanged();
			}
		});
	}
	
	public void removeAll(){
		// Removing a list from itself empties it; only meals are cleared, so in shop mode the rows
		// remain.
		meals.removeAll(meals);
		notifyDataSetChanged();
	}
}
