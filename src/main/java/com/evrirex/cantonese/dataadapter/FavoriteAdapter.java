/*
 * Binds a list of row maps to the favorites list rows. The integer under "imageView" picks each
 * row's look and click behavior: a note row is highlighted, and a blue or red heart toggles the
 * favorite state. Clicks are reported to the caller's Handler as messages (what 0 for a note with
 * the row map, 1 for a new favorite, 2 for a removed one, the last two with the phraseId).
 * addListViewData and deleteListViewData only change the list. The caller has to notify the
 * adapter before the list view shows the change.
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

public class FavoriteAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * The caller's list itself, not a copy, so rows added or removed here also change the caller's
	 * list. Keys read: "EnglishSentence", "nativesentence", "soundFileName", "categoryName",
	 * "imageView", "phraseId" and "favoriteFlag".
	 */
	private List<Map<String, Object>> mData;
	/**
	 * Kept as a field and overwritten on every getView call. It is only valid for the row
	 * currently being drawn.
	 */
	private ViewHolder holder = null;	
	private ImageViewOnclickListener imageViewOnclickListener=null;
	/**
	 * Receives every click message built by ImageViewOnclickListener.
	 */
	private Handler handler=null;
	
	
	static class ViewHolder {
		public TextView title;
		public ImageView imageView;
	}
	
	public FavoriteAdapter(Context context,List<Map<String, Object>> data,Handler handler) {
		mInflater = LayoutInflater.from(context);
		this.mData = data;
		this.handler=handler;
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, not the row map.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports the id 0.
		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row layout is inflated only when there is no view to recycle. Otherwise the
		// ViewHolder stored in the view's tag is reused.
		if (convertView == null) {
			
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.favourite_tabrow, null);
			holder.title = (TextView) convertView.findViewById(R.id.favourite_tabrow_title);
			holder.imageView = (ImageView) convertView.findViewById(R.id.favourite_tabrow_img);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		/**
		 * update each list
		 */
		holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		holder.title.setTextColor(Color.BLACK);
		convertView.setBackgroundResource(R.drawable.selector_bg_listview);
		holder.title.setTextSize(20);
		holder.title.setText((String) mData.get(position).get("EnglishSentence"));
		// Every row map needs an Integer under "imageView". A missing key throws
		// NullPointerException when it is unboxed. Any value other than the three cases leaves the
		// image background and click listener as the recycled view had them.
		int ImageResId=(Integer)mData.get(position).get("imageView");
		switch (ImageResId) {
		case R.drawable.note:
			holder.imageView.setBackgroundResource((Integer)mData.get(position).get("imageView"));
			holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.targeticon, 0, 0, 0);
			convertView.setBackgroundResource(R.drawable.bg_item_active);
			holder.title.setTextColor(Color.BLUE);
			holder.title.setCompoundDrawablePadding(10);
			holder.title.setTextSize(22);
			// The note listener keeps the whole row map, and on a click sends it to the handler.
			imageViewOnclickListener=new ImageViewOnclickListener(mData.get(position),handler,R.drawable.note);
			holder.imageView.setOnClickListener(imageViewOnclickListener);
			break;
		case R.drawable.tabrow_blueheart:
			holder.imageView.setBackgroundResource(R.drawable.tabrow_blueheart);
			// The heart listener keeps the phraseId, this ImageView and the position. That lets a
			// click flip the icon and update the row map at that position.
			imageViewOnclickListener=new ImageViewOnclickListener((String)mData.get(position).get("phraseId"),
					handler,R.drawable.tabrow_blueheart,holder.imageView,position);
			holder.imageView.setOnClickListener(imageViewOnclickListener);
			break;
		case R.drawable.tabrow_redheart:
			holder.imageView.setBackgroundResource(R.drawable.tabrow_redheart);
			imageViewOnclickListener=new ImageViewOnclickListener((String)mData.get(position).get("phraseId"),
					handler,R.drawable.tabrow_redheart,holder.imageView,position);
			holder.imageView.setOnClickListener(imageViewOnclickListener);
			break;

		default:
			break;
		}
		return convertView;
	}
	/**
	 * Inserts a note row after the given row, with the two sentences swapped.
	 * 
	 * @param position
	 */
	public void addListViewData(int position){
		// Builds a note row with the two sentences swapped, so its title shows the native
		// sentence, and marks it with the note drawable. For example, position 3 inserts at index
		// 4 and every later row moves down by one. The position must be below the list size, or
		// get throws. The new row has no phraseId.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("EnglishSentence", mData.get(position).get("nativesentence"));
		map.put("nativesentence", mData.get(position).get("EnglishSentence"));
		map.put("soundFileName", mData.get(position).get("soundFileName"));
		map.put("categoryName", mData.get(position).get("categoryName"));
		map.put("imageView", R.drawable.note);
		mData.add(position+1, map);
	}
	/**
	 * Removes the row at the given position.
	 * 
	 * @param position
	 */
	public void deleteListViewData(int position){
		// Later rows move up by one. Positions held by heart listeners still refer to the list as
		// it was when getView last drew them.
		mData.remove(position);
	}
	/**
	 * The constructor used sets the fields for the behavior, and imageId picks the branch in
	 * onClick. A heart click updates imageId, so repeated clicks on the same listener toggle
	 * between red and blue.
	 */
	private class ImageViewOnclickListener implements View.OnClickListener{
		private String phraseId;
		private Handler handler=null;
		private int imageId=0;
		private Message message=null;
		private ImageView imageView=null;
		private int itemPosition;
		private Map<String, Object> mData_map=null;
		/**
		 * for heart rows
		 * @param phraseId
		 * @param handler
		 * @param imageId
		 * @param imageView
		 * @param itemPosition
		 */
		public ImageViewOnclickListener(String phraseId,Handler handler, int imageId,ImageView imageView,int itemPosition) {
			this.phraseId = phraseId;
			this.handler=handler;
			this.imageId=imageId;
			this.imageView=imageView;
			this.itemPosition=itemPosition;
		}
		/**
		 * for note rows
		 * @param mData_map
		 * @param handler
		 * @param imageId
		 */
		private ImageViewOnclickListener(Map<String, Object> mData_map,
				Handler handler, int imageId) {
			this.handler = handler;
			this.imageId = imageId;
			this.mData_map = mData_map;
		}

		@Override
		public void onClick(View v) {
			switch (imageId) {
			case R.drawable.note:
				/**
				 * pass the row data to the handler
				 */
				message = new Message();
				message.what = 0;
				message.obj = mData_map;
				handler.sendMessage(message);
				
				break;
			case R.drawable.tabrow_blueheart:
				message = new Message();
				// Blue to red: the icon, the listener's own imageId and the row map are all
				// updated, so a later getView draws red. favoriteFlag becomes "1" and the handler
				// gets what 1.
				imageView.setBackgroundResource(R.drawable.tabrow_redheart);
				imageId = R.drawable.tabrow_redheart;
				mData.get(itemPosition).put("imageView", R.drawable.tabrow_redheart);
				mData.get(itemPosition).put("favoriteFlag", "1");
				message.what = 1;
				message.obj = phraseId;
				handler.sendMessage(message);
				break;
			case R.drawable.tabrow_redheart:
				message = new Message();
				// Red to blue, the reverse of the case above: favoriteFlag becomes "0" and the
				// handler gets what 2 with the phraseId.
				imageView.setBackgroundResource(R.drawable.tabrow_blueheart);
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
