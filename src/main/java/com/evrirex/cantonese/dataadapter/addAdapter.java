/*
 * Turns a list of row maps into list rows, each with a text line and an icon. Each map's
 * "imageView" entry holds a drawable id that picks the row's look and click behaviour. getView
 * binds rows through a ViewHolder kept as the view's tag and attaches a fresh click listener to
 * the icon on every bind. Icon clicks change the shared row maps and post Messages to the Handler
 * given at construction: what 0 carries a note row's map, and what 1 and 2 carry a phraseId after
 * a favourite is set or cleared. addListViewData and deleteListViewData edit the same list without
 * refreshing the view.
 */
package com.evrirex.cantonese.dataadapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sharkmobi.arabic.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 依据数据源生成相关视图
public class addAdapter extends BaseAdapter
{
	private LayoutInflater mInflater = null;// 得到一个LayoutInfalter对象用来导入布局
	private List<Map<String, Object>> mData = null;
	/**
	 * Reassigned on every getView call, so it only refers to the row being bound during that call.
	 */
	private ViewHolder holder = null;
	/**
	 * Holds only the listener created last; each bound icon keeps its own listener through
	 * setOnClickListener.
	 */
	private ImageViewOnclickListener imageViewOnclickListener = null;

	// receives the click messages sent by the row icons
	private Handler handler = null;

	public addAdapter(Context context, List<Map<String, Object>> mData, Handler handler)
	{
		mInflater = LayoutInflater.from(context);
		this.mData = mData;
		this.handler = handler;
	}

	@Override
	public int getCount()
	{
		return mData.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position number itself, boxed as an Integer, not the row map.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		int imageIndex = 0;
		// A recycled row already carries its ViewHolder as its tag, so the inflate and
		// findViewById lookups run only for newly created rows.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.add_tabrow, null);
			holder.title = (TextView) convertView.findViewById(R.id.add_tabrow_title);
			holder.imageView = (ImageView) convertView.findViewById(R.id.add_tabrow_img);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// The row is reset to the plain style first, because a recycled view may have been styled
		// as a note row and the heart cases below change only the icon.
		holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		holder.title.setTextColor(Color.BLACK);
		convertView.setBackgroundResource(R.drawable.selector_bg_listview);
		holder.title.setTextSize(20);
		holder.title.setText((String) mData.get(position).get("EnglishSentence"));
		// Every row map must hold an Integer under "imageView" for this unboxing. A drawable id
		// other than the three cases leaves the icon and its listener as the recycled view had
		// them.
		imageIndex = (Integer) mData.get(position).get("imageView");
		switch (imageIndex)
		{
		// Note rows, inserted by addListViewData, get the highlighted look, and their listener
		// needs only the row map.
		case R.drawable.note:
			holder.imageView.setImageResource(R.drawable.note);
			holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.targeticon, 0, 0, 0);
			convertView.setBackgroundResource(R.drawable.bg_item_active);
			holder.title.setTextColor(Color.BLUE);
			holder.title.setCompoundDrawablePadding(10);
			holder.title.setTextSize(22);
			imageViewOnclickListener = new ImageViewOnclickListener(mData.get(position), handler, R.drawable.note);
			holder.imageView.setOnClickListener(imageViewOnclickListener);
			break;
		case R.drawable.tabrow_blueheart:
			holder.imageView.setImageResource(R.drawable.tabrow_blueheart);
			// Heart rows capture the position at bind time, and the listener edits the list entry
			// at that index, so rows must be rebound after inserts or removals shift positions.
			imageViewOnclickListener = new ImageViewOnclickListener(mData, position, (String) mData.get(position).get("phraseId"), handler, R.drawable.tabrow_blueheart, holder.imageView);
			holder.imageView.setOnClickListener(imageViewOnclickListener);
			break;

		case R.drawable.tabrow_redheart:
			holder.imageView.setImageResource(R.drawable.tabrow_redheart);
			imageViewOnclickListener = new ImageViewOnclickListener(mData, position, (String) mData.get(position).get("phraseId"), handler, R.drawable.tabrow_redheart, holder.imageView);
			holder.imageView.setOnClickListener(imageViewOnclickListener);
			break;
		default:
			break;
		}
		return convertView;
	}

	public void addListViewData(int position)
	{
		// Inserts a note row directly below the tapped row with the two sentence texts swapped, so
		// the note's title is the tapped row's nativesentence. For example, for position 2 the
		// copy goes to index 3 and the old rows from 3 onward move down one.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("phraseId", mData.get(position).get("phraseId"));
		map.put("EnglishSentence", mData.get(position).get("nativesentence"));
		map.put("nativesentence", mData.get(position).get("EnglishSentence"));
		map.put("soundFileName", mData.get(position).get("soundFileName"));
		map.put("imageView", R.drawable.note);
		mData.add(position + 1, map);
	}

	public void deleteListViewData(int position)
	{
		// Removes the map at position, and later rows shift up by one. The view is not refreshed
		// here.
		mData.remove(position);
	}

	static class ViewHolder
	{
		public ImageView imageView;
		public TextView title;
	}

	private class ImageViewOnclickListener implements View.OnClickListener
	{
		private Handler handler = null;
		private String phraseId;
		private int itemPosition;
		private int imageId = 0;
		private Map<String, Object> mData_map = null;
		private ImageView imageView = null;
		private Message message = null;

		/**
		 * The list argument is not stored; onClick reads the adapter's own mData at itemPosition.
		 */
		public ImageViewOnclickListener(List<Map<String, Object>> mData, int itemPosition, String phraseId, Handler handler, int imageId, ImageView imageView)
		{
			this.phraseId = phraseId;
			this.handler = handler;
			this.imageId = imageId;
			this.imageView = imageView;
			this.itemPosition = itemPosition;
		}

		/**
		 * Used for note rows, which carry no position or icon view, only the map sent with the
		 * message.
		 */
		private ImageViewOnclickListener(Map<String, Object> mData_map, Handler handler, int imageId)
		{
			this.handler = handler;
			this.imageId = imageId;
			this.mData_map = mData_map;
		}

		@Override
		public void onClick(View v)
		{
			// imageId is reassigned in both heart cases, so repeated clicks on the same listener
			// alternate between setting and clearing the favourite without a rebind.
			switch (imageId)
			{
			case R.drawable.note:
				message = new Message();
				message.what = 0;
				message.obj = mData_map;
				handler.sendMessage(message);
				break;
			case R.drawable.tabrow_blueheart:
				message = new Message();
				// The icon, the row map's "imageView" and its favoriteFlag are updated before the
				// message is sent, so a later rebind of this row shows the red heart.
				imageView.setImageResource(R.drawable.tabrow_redheart);
				imageId = R.drawable.tabrow_redheart;
				mData.get(itemPosition).put("imageView", R.drawable.tabrow_redheart);
				mData.get(itemPosition).put("favoriteFlag", "1");
				message.what = 1;
				message.obj = phraseId;
				handler.sendMessage(message);
				break;

			case R.drawable.tabrow_redheart:
				message = new Message();
				imageView.setImageResource(R.drawable.tabrow_blueheart);
				imageId = R.drawable.tabrow_blueheart;
				mData.get(itemPosition).put("imageView", R.drawable.tabrow_blueheart);
				mData.get(itemPosition).put("favoriteFlag", "0");
				message.what = 2;
				message.obj = phraseId;
				handler.sendMessage(message);
				break;
			default:
				break;
			}
		}
	}
}
