/*
 * Backs a second popup list of QuYu entries with the same row layout: a name, plus the dp count
 * for entries that have one. add() puts a synthetic "全部" entry in front of the given list, while
 * addr() shows the list unchanged. Tapping a row stores it as selected, redraws so only that row
 * keeps the highlight colour, and then hands its name, string id and position to the registered
 * SaiSuanLisener.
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
import com.sybenex.model.QuYu;

import java.util.ArrayList;
import java.util.List;

public class QuyuRightAdapter extends BaseAdapter {

	List<QuYu> quYus = new ArrayList<QuYu>();
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * This index of the highlighted row starts at 0, so the first entry is highlighted before any
	 * click.
	 */
	private int select = 0;
	private int pos;
	private PopWindowsAdapter.SaiSuanLisener saixuanLisener;

	public void setSaixuanLisener(PopWindowsAdapter.SaiSuanLisener saixuanLisener) {

		this.saixuanLisener = saixuanLisener;
	}

	public QuyuRightAdapter(Context context) {

		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return quYus.size();
	}

	@Override
	public Object getItem(int position) {

		if (quYus != null && quYus.size() > 0) {
			return quYus.get(position);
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
		// Rows are inflated only when no recycled view is offered; otherwise the holder saved in
		// the tag supplies the child views.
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
		if (quYus != null) {

			holder.txTitle.setText(quYus.get(position).getName());
			// The count is shown only for entries with a non-null dp count whose name is not "全部".
			// Every other case writes an empty string so a reused row does not keep an old number.
			if(quYus.get(position).getDpCount()!=null)
			{
				if (quYus.get(position).getName().equals("全部")) {
					holder.txCount.setText("");
				} else {
					holder.txCount.setText("" + quYus.get(position)
							.getDpCount());
				}
			}else{
				holder.txCount.setText("");
			}
			
			// Exactly one visible row matches select. Every other row is reset to the plain
			// colour.
			if (select == position) {

				holder.item.setBackgroundResource(R.color.all_list_xian);
			} else {

				holder.item.setBackgroundResource(R.color.all_write);
			}

			holder.item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					setSelect(position);

					// The redraw happens before the callback, so the list already shows the new
					// selection when the listener runs.
					notifyDataSetChanged();

					if (saixuanLisener != null)

						saixuanLisener.saixuan(quYus.get(position).getName(),
								""+quYus.get(position).getId(),position);

				}
			});
		}

		return convertView;
	}

	public void setSelect(int i) {

		this.select = i;

	}

	/**
	 * A null list is ignored. For example, add() with a list of 4 areas yields 5 rows, with the
	 * "全部" entry at position 0 and the areas at positions 1 to 4.
	 */
	public void add(List<QuYu> list) {
		if (list != null) {
			quYus.clear();
			QuYu all = new QuYu();
			all.setName("全部");
			quYus.add(0, all);
			quYus.addAll(list);

			notifyDataSetChanged();
		}
	}

	/**
	 * Unlike add(), no "全部" entry is inserted, so position 0 is the first element of the given
	 * list.
	 */
	public void addr(List<QuYu> list) {
		if (list != null) {
			quYus.clear();
			quYus.addAll(list);
			notifyDataSetChanged();
		}
	}
}
