/*
 * Binds shops to list rows. addData or add replace the list, addMore appends, and every change
 * redraws. For each row, getView fills the name, address, comment count, main business, stars,
 * district and phone. It shows or hides the promotion tag and sets margins to match, loads the
 * shop image at a 100 by 100 target size, and sets a click that opens the shop's detail screen.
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
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sybenex.R;
import com.sybenex.model.Shop;
import com.sybenex.ui.ShopDetailActivity;
import com.sybenex.util.ScreenUtility;

import java.util.ArrayList;
import java.util.List;

public class MainStoreAdapter extends BaseAdapter {

	List<Shop> shops = new ArrayList<Shop>();
	private Context context;
	private LayoutInflater mInflater;

	public MainStoreAdapter(Context context) {
		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	public int getCount() {
		return shops.size();
	}

	public Object getItem(int position) {
		if (shops != null && shops.size()>0) {
			return shops.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows look up their child views once and keep them in the tag; reused rows skip the
		// lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_main_store, null);
			holder.txName = (TextView) convertView.findViewById(R.id.store_name);
			holder.txAddress = (TextView) convertView.findViewById(R.id.store_address);
			holder.txFrom = (TextView) convertView.findViewById(R.id.store_from);
			holder.txDoide = (TextView) convertView.findViewById(R.id.store_diode);
			holder.txScore = (TextView) convertView.findViewById(R.id.store_score);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.store_icon);
			holder.txComttamount = (TextView) convertView.findViewById(R.id.store_commentsize);
			holder.txTel = (TextView) convertView.findViewById(R.id.store_tel);
			holder.txIsExtend = (TextView) convertView.findViewById(R.id.store_tuiguang);
			holder.llContent = (LinearLayout) convertView.findViewById(R.id.store_content);
			holder.Item = (LinearLayout) convertView.findViewById(R.id.item_home_store);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (shops != null) {
			// Concatenating with an empty string turns a null field into the text null instead of
			// passing null to setText.
			holder.txName.setText(""+shops.get(position).getShopName());
			holder.txAddress.setText(""+shops.get(position).getShopPosition());
			holder.txComttamount.setText(""+shops.get(position).getHaveComment());
			holder.txDoide.setText("主营："+shops.get(position).getMainShop());
			holder.txScore.setText(""+shops.get(position).getShopStars());
			holder.txFrom.setText("【"+shops.get(position).getShangquan()+"】");
			holder.txTel.setText(""+shops.get(position).getShopTel());
			// getIsExtend must be non-null; only the exact string 1 counts as promoted.
			if (shops.get(position).getIsExtend().equals("1")) {
				holder.txIsExtend.setVisibility(View.VISIBLE);
				// Margins are raw layout values in pixels: the tag gets a left margin of -60, and
				// the name gets 10 on the left and 60 on the right.
				setMagin(holder.txIsExtend, -60, 0);
				setMagin(holder.txName, 10, 60);
			}else {
				holder.txIsExtend.setVisibility(View.GONE);
				// 复用的行去掉推广时加的边距
				setMagin(holder.txName, 0, 0);
			}
			// Target size for decoding, so the bitmap is scaled to about 100 by 100 pixels rather
			// than loaded at full size.
			ImageSize mImageSize = new ImageSize(100, 100);
			// Rebuilt for every row that is bound, with in-memory and disk caching and RGB_565
			// decoding.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();// 构建完成
			// The listener is created inside this call, so it needs a final reference to the
			// holder that was bound.
			final ViewHolder finalHolder = holder;
			// getShopImg is a relative path appended to a fixed host prefix. The row may be reused
			// before the image arrives, so it is set only if the row still shows that shop's url.
			holder.ivIcon.setTag("http://www.shop-images.example/"+shops.get(position).getShopImg());
			ImageLoader.getInstance().loadImage("http://www.shop-images.example/"+shops.get(position).getShopImg(), mImageSize, options, new SimpleImageLoadingListener(){
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					if (imageUri.equals(finalHolder.ivIcon.getTag()))
						finalHolder.ivIcon.setImageBitmap(loadedImage);
					// Every finished load rebinds the visible rows, whether or not the bitmap
					// matched.
					notifyDataSetChanged();
				}
			});
			
			holder.Item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					Intent intent = new Intent(context, ShopDetailActivity.class);
					// Reads shops when clicked, so the id comes from whichever shop sits at this
					// position at that moment.
					intent.putExtra("shopId", shops.get(position).getId());
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	private static class ViewHolder {
		private TextView txName;
		private TextView txAddress;
		private TextView txFrom;
		private TextView txDoide;
		private TextView txScore;
		private TextView txComttamount;
		private TextView txTel;
		private TextView txIsExtend;
		private LinearLayout llContent;
		private ImageView ivIcon;
		private LinearLayout Item;
	}

	//填充数据
	public void addData(List<Shop> storeInfo){
		if (storeInfo != null) {
			shops.clear();
			shops.addAll(storeInfo);
			this.notifyDataSetChanged();
		}
	}
	//加载更多
	public void addMore(List<Shop> storeInfo){
		if (storeInfo != null) {
			shops.addAll(storeInfo);
			this.notifyDataSetChanged();
		}
	}
	
	public void add(List<Shop> storeInfo){
		if (storeInfo != null) {
			shops.clear();
			// Same effect as addData: inserting at index 0 of a cleared list keeps the input
			// order.
			shops.addAll(0,storeInfo);
			this.notifyDataSetChanged();
		}
	}
	
	
	private void setImageSize(View iv) {
		LinearLayout.LayoutParams itemparams = (android.widget.LinearLayout.LayoutParams) iv.getLayoutParams();
		// Width is a third of the screen and height follows the 720:405 ratio; for example, a
		// screen 1080 wide gives 360 by 202, since integer division cuts 202.5 down.
		int width = ScreenUtility.getSreenWidth(context);
		itemparams.width = width/3;
		// keep a 720:405 aspect ratio
		itemparams.height = itemparams.width*405/720;
		iv.setLayoutParams(itemparams);
	}
	
	private void setMagin(View view,int left,int right){
		// The cast requires the view's parent to be a LinearLayout; layout params from any other
		// parent throw ClassCastException.
		LinearLayout.LayoutParams itemparams = (android.widget.LinearLayout.LayoutParams) view.getLayoutParams();
		itemparams.leftMargin = left;
		itemparams.rightMargin = right;
		view.setLayoutParams(itemparams);
	}
}
