/*
 * Backs a filter popup list of GoodsType entries, one row per entry showing its name and count.
 * add() rebuilds the list behind a synthetic "全部" row at index 0, while addr() loads the given
 * list as it is. The select index marks the highlighted row. Clicking a row moves the highlight
 * there, redraws the list, and then reports the row's name, id and position to the SaiSuanLisener
 * set through setSaixuanLisener.
 */
package com.sybenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybenex.R;
import com.sybenex.model.GoodsType;
import com.sybenex.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class PopWindowsTwoRightAdapter extends BaseAdapter {

	/**
	 * getCount() reads the size of this list, and add() and addr() replace its contents in place.
	 * Every change to it has to be followed by notifyDataSetChanged(), as both of those methods
	 * do.
	 */
	List<GoodsType> goodsTypes = new ArrayList<GoodsType>();
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * This is the row drawn with the highlight colour. It starts at 0, so after add() the "全部" row
	 * stays highlighted until a click or setSelect() moves it.
	 */
	private int select = 0;
	private int tag = 1;
	private int ps = 0;
	private PopWindowsAdapter.SaiSuanLisener saixuanLisener;

	public void setSaixuanLisener(PopWindowsAdapter.SaiSuanLisener saixuanLisener) {

		this.saixuanLisener = saixuanLisener;
	}

	public PopWindowsTwoRightAdapter(Context context) {

		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return goodsTypes.size();
	}

	@Override
	public Object getItem(int position) {

		if (goodsTypes != null && goodsTypes.size() > 0) {
			return goodsTypes.get(position);
		} else {
			return null;
		}

	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	private static class ViewHolder {
		private TextView txTitle;
		private TextView txCount;
		private LinearLayout item;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row arrives with its ViewHolder stored in the tag, so the findViewById
		// lookups run only when a row is inflated for the first time.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_popwindows, null);
			holder.txTitle = (TextView) convertView
					.findViewById(R.id.item_popw_title);
			holder.txCount = (TextView) convertView
					.findViewById(R.id.item_popw_count);
			holder.item = (LinearLayout) convertView
					.findViewById(R.id.pop_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 获得项目标题
		if (goodsTypes != null) {

			holder.txTitle.setText(goodsTypes.get(position).getName());
			// The "全部" row shows no count text, even though add() gives it a count of 0.
			if (goodsTypes.get(position).getName().equals("全部")) {
				holder.txCount.setText("");
			} else {
				if(!Utils.isEmpty((""+goodsTypes.get(position).getTpCount())))
					holder.txCount.setText("" + goodsTypes.get(position).getTpCount());
				else
					holder.txCount.setText("");
			}
			// Both branches set the background because a recycled row still carries the colour of
			// the row it showed before.
			if (select == position) {

				holder.item.setBackgroundResource(R.color.all_list_xian);
			} else {

				holder.item.setBackgroundResource(R.color.all_write);
			}

			// The listener is replaced on every bind so that the captured position matches the
			// row's current item, not the item it held before recycling.
			holder.item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					setSelect(position);

					// Redrawing before the callback moves the highlight to the clicked row first.
					// The id reaches the listener as a string built by concatenation.
					notifyDataSetChanged();

					if (saixuanLisener != null)

						saixuanLisener.saixuan(goodsTypes.get(position).getName(),
								""+goodsTypes.get(position).getId(),position);

				}
			});
		}

		return convertView;
	}

	/**
	 * This only stores the index. Callers must call notifyDataSetChanged() themselves before the
	 * highlight moves on screen.
	 */
	public void setSelect(int i) {

		this.select = i;

	}

	/**
	 * A null list leaves the current rows untouched. Otherwise list item i lands at position i +
	 * 1; for example, a list of 3 gives getCount() 4, with "全部" at position 0 and the highlight
	 * still on it.
	 */
	public void add(List<GoodsType> list) {
		if (list != null) {
			goodsTypes.clear();
			
			
			GoodsType all = new GoodsType();
			all.setName("全部");
			all.setTpCount(0);
			goodsTypes.add(0,all);
			goodsTypes.addAll(list);

			notifyDataSetChanged();
		}
	}

	/**
	 * This replaces the contents like add() does but adds no "全部" row, so adapter positions equal
	 * the list's own indexes.
	 */
	public void addr(List<GoodsType> list) {
		if (list != null) {
			goodsTypes.clear();
			goodsTypes.addAll(list);
			notifyDataSetChanged();
		}
	}
}
