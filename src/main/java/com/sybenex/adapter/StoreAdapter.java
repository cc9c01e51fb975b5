/*
 * Binds Shop records from the data list inherited from SimpleAdapter into store_item rows. Each
 * row shows the shop's name, business area, comment count, type, star score, rating and distance,
 * plus badges whose visibility depends on the shop's fields. Tapping a row opens
 * ShopDetailActivity for that shop. The shop image is fetched asynchronously through the shared
 * ImageLoader with memory and disk caching, and a URL kept in the image view's tag decides whether
 * a finished download still belongs to the row.
 */
package com.sybenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sybenex.R;
import com.sybenex.model.Shop;
import com.sybenex.ui.ShopDetailActivity;
import com.sybenex.util.Utils;

public class StoreAdapter extends SimpleAdapter<Shop> {

	public StoreAdapter(Context context) {
		super(context);

	}

	/**
	 * RGB_565 uses two bytes per pixel instead of the four of ARGB_8888, halving the memory of
	 * decoded icons at the cost of transparency.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	private static class ViewHolder {
		private TextView txTitle;
		private TextView txScore;
		private TextView txComment;
		private TextView txService;
		private TextView txIsExtend;
		private TextView txIsGroupn;
		private ImageView txIsPerson;
		private TextView txAddress;
		private TextView txDistance;
		private ImageView ivIcon;
		private LinearLayout Item;
		private RatingBar taBar;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		/** 加载条目实现缓存机制 */
		if (convertView == null) {
			holder = new ViewHolder();
			// 通过布局填充器实例化成对象类型
			convertView = mInflater.inflate(R.layout.store_item, null);
			// 找出组件设置到标签中
			holder.txTitle = (TextView) convertView
					.findViewById(R.id.store_title);
			holder.txAddress = (TextView) convertView
					.findViewById(R.id.store_address);
			holder.txComment = (TextView) convertView
					.findViewById(R.id.store_commentsize);
			holder.txIsExtend = (TextView) convertView
					.findViewById(R.id.store_tuiguang);
			holder.txIsGroupn = (TextView) convertView
					.findViewById(R.id.store_groupon);
			holder.txIsPerson = (ImageView) convertView
					.findViewById(R.id.store_from_n);
			holder.txScore = (TextView) convertView
					.findViewById(R.id.store_score);
			holder.txService = (TextView) convertView
					.findViewById(R.id.store_service);
			holder.ivIcon = (ImageView) convertView
					.findViewById(R.id.store_icon);
			holder.taBar = (RatingBar) convertView
					.findViewById(R.id.store_rabar);
			holder.Item = (LinearLayout) convertView
					.findViewById(R.id.store_item);
			holder.txDistance = (TextView) convertView
					.findViewById(R.id.store_distance);

			convertView.setTag(holder);
		} else {
			/** 从标签中取出 */
			holder = (ViewHolder) convertView.getTag();
		}

		// Rows are bound only when Utils.isEmpty reports data as non-empty. Otherwise the inflated
		// or recycled view is passed on unchanged.
		if (!Utils.isEmpty(data)) {
			final Shop shop = data.get(position);

			holder.txTitle.setText(shop.getShopName() + "");// 显示标题
			holder.txAddress.setText(shop.getShangquan());
			holder.txComment.setText(shop.getHaveComment() + "");
			holder.txService.setText(shop.getType() + "");
			holder.txScore.setText("" + shop.getShopStars());

			if (shop.getShanghu() != null) {
				// Concatenating with an empty string turns the register mark into a string
				// whatever its type. A mark of "001" shows the store_company drawable, "002" shows
				// store_person, and any other value hides the badge.
				if ((shop.getShanghu().getRegisterMark() + "").equals("001")) {
					holder.txIsPerson.setVisibility(View.VISIBLE);
					holder.txIsPerson
							.setBackgroundResource(R.drawable.store_company);
				} else if ((shop.getShanghu().getRegisterMark() + "").equals("002")) {
					holder.txIsPerson.setVisibility(View.VISIBLE);
					holder.txIsPerson
							.setBackgroundResource(R.drawable.store_person);
				} else {
					holder.txIsPerson.setVisibility(View.GONE);
				}
				Log.d("", "====" + shop.getShopName() + "==========="
						+ shop.getShanghu().getRegisterMark());
			} else {
				holder.txIsPerson.setVisibility(View.GONE);
			}

			// Only the exact string "1" shows the store_tuiguang tag. The else branch hides it
			// again on reused rows.
			if (shop.getIsExtend().equals("1")) {

				holder.txIsExtend.setVisibility(View.VISIBLE);
			} else
				holder.txIsExtend.setVisibility(View.GONE);

			// A null tuangou count is treated like zero, so the store_groupon badge appears only
			// for a count of at least 1.
			if (shop.getTuangouCount() != null
					&& shop.getTuangouCount().intValue() > 0){
				
				holder.txIsGroupn.setVisibility(View.VISIBLE);
				
				}
			
			else{
				holder.txIsGroupn.setVisibility(View.GONE);
			}
			
			// intValue() drops any fraction, so a score of 4.5 shows four stars while txScore
			// still prints the full value.
			holder.taBar.setRating(shop.getShopStars().intValue());
			// The listener captures this bind's final shop, so after recycling a tap opens the
			// shop currently shown, with its id sent as the "shopId" extra.
			holder.Item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(context, ShopDetailActivity.class);

					intent.putExtra("shopId", shop.getId());

					context.startActivity(intent);

				}
			});

			// An anonymous class can only capture final locals, so the holder is copied into a
			// final variable for the load callback.
			final ViewHolder imageHolder = holder;
			// 行会被复用: 只放这一行现在的商家的图片
			holder.ivIcon.setTag("http://www.shop-images.example/" + shop.getShopImg());
			ImageLoader.getInstance().loadImage(
					"http://www.shop-images.example/" + shop.getShopImg(), options,
					new SimpleImageLoadingListener() {

						@Override

						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {

							super.onLoadingComplete(imageUri, view,
									loadedImage);

							// The finished URI is compared with the tag set just before loading.
							// If the row has since been rebound to another shop, the tag differs
							// and the bitmap is not applied.
							if (imageUri.equals(imageHolder.ivIcon.getTag()))
								imageHolder.ivIcon.setImageBitmap(loadedImage);

							notifyDataSetChanged();

						}
					});

			Log.d("", "++===+"+data.get(position).getDistance());
			holder.txDistance.setText(shop.getDistance());
		}
		// The bound view is handed to SimpleAdapter.getView, and that call's result is what this
		// method returns to the list.
		return super.getView(position, convertView, parent);
	}

}
