/*
 * Feeds a list or grid with one view per map in the data list, inflated from the layout given at
 * construction. The public constructor picks the category row, and FirstSpeedDialViewAdapter
 * passes its grid cell instead. Row views are reused through a ViewHolder kept in the view's tag,
 * so the two child lookups run only when a view is first inflated.
 */
package com.evrirex.cantonese.dataadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sharkmobi.arabic.R;

import java.util.List;
import java.util.Map;

/**
 * Category list adapter: one row for each map, its "title" text beside its "img" icon.
 */
public class FirstCategoryViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Map<String, Object>> mData;
	private int layoutId;

	static class ViewHolder {
		public TextView title;
		public ImageView imageView;
	}

	public FirstCategoryViewAdapter(Context context, List<Map<String, Object>> data) {
		this(context, data, R.layout.category_tabrow_firstview);
	}

	/**
	 * @param layoutId a layout holding first_item_title and first_item_img
	 */
	protected FirstCategoryViewAdapter(Context context, List<Map<String, Object>> data, int layoutId) {
		mInflater = LayoutInflater.from(context);
		this.mData = data;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so a row's id changes when the data list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(layoutId, null);
			holder.title = (TextView) convertView.findViewById(R.id.first_item_title);
			holder.imageView = (ImageView) convertView.findViewById(R.id.first_item_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each map must hold a String under "title" and an Integer resource id under "img", since
		// the "img" value is unboxed to set the icon.
		holder.title.setText((String) mData.get(position).get("title"));
		holder.imageView.setImageResource((Integer) mData.get(position).get("img"));
		return convertView;
	}
}
