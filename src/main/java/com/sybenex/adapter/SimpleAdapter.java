/*
 * Generic list adapter base that keeps its rows in the protected data list and reports count, item
 * and id from that list. Subclasses supply the row view. addFirst, addMore and removeAll change
 * the list and then call notifyDataSetChanged, so the attached list view redraws.
 */
package com.sybenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：子类在 getView 里填好行，再交给 super.getView 返回
 */
public class SimpleAdapter<T> extends BaseAdapter {

	protected Context context;
	protected LayoutInflater mInflater;
	protected List<T> data = new ArrayList<T>();

	public SimpleAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so ids shift whenever addFirst replaces the data or
		// removeAll clears it.
		return position;
	}

	/**
	 * Returns convertView unchanged, and that is null when the list has no view to recycle. An
	 * overriding getView therefore has to inflate or fill the row itself before handing it back
	 * here.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}

	// 填充数据，替换原有的；null 不处理
	public void addFirst(List<T> list) {
		if (list != null) {
			data.clear();
			data.addAll(list);
			notifyDataSetChanged();
		}
	}

	// 加载更多，追加到后面；null 不处理
	public void addMore(List<T> list) {
		if (list != null) {
			data.addAll(list);
			notifyDataSetChanged();
		}
	}

	// 清空
	public void removeAll() {
		data.clear();
		notifyDataSetChanged();
	}
}
