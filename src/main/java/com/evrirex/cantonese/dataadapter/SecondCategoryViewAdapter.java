/*
 * Binds a list of row maps to the second-level category rows. The integer under "imageView" picks
 * each row's look and click behavior: a note row is highlighted, and a blue or red heart toggles
 * the favorite state. Unlike the other two adapters, it sets the icon as the ImageView's image
 * rather than its background. Clicks go to the caller's Handler as what 0 (note, with the row
 * map), 1 (favorited) or 2 (unfavorited). addListViewData and deleteListViewData only change the
 * list, and the caller has to notify the adapter.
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

public class SecondCategoryViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * The caller's list itself, not a copy. Inserts, removals and heart updates here change the
	 * caller's list.
	 */
	private List<Map<String, Object>> mData;
	private ImageViewOnclickListener imageViewOnclickListener=null;
	/**
	 * Receives every click message built by ImageViewOnclickListener.
	 */
	private Handler handler=null;
	
	
	static class ViewHolder {
		public TextView title;
		public ImageView imageView;
	}
	
	public SecondCategoryViewAdapter(Context context,List<Map<String, Object>> data,Handler handler) {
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
		// Returns the position itself, boxed, not the row map. getItemId below also returns the
		// position.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The holder is local here, so each getView call works only with its own row's views.
		ViewHolder holder = null;

		// A new row layout is inflated only when there is no view to recycle. Otherwise the
		// ViewHolder stored in the view's tag is reused.
		if (convertView == null) {
			
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.category_tabrow_secondview, null);
			holder.title = (TextView) convertView.findViewById(R.id.category_tabrow_secondview_title);
			holder.imageView = (ImageView) convertView.findViewById(R.id.category_tabrow_secondview_nextimg);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		/**
		 * update each list
		 */
        holder.title.setText((String) mData.get(position).get("EnglishSentence"));
        // The title text is set first, then the styling is reset, because a recycled view may
        // still carry a note row's icon, color, size and background.
        holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	    
		holder.title.setTextColor(Color.BLACK);
		convertView.setBackgroundResource(R.drawable.selector_bg_listview);   
		holder.title.setTextSize(20);
         
		// Every row map needs an Integer under "imageView". A missing key throws
		// NullPointerException when it is unboxed. Any other value leaves the image and click
		// listener as the recycled view had them.
		int ImageResId=(Integer)mData.get(position).get("imageView");
		switch (ImageResId) {
		case R.drawable.note:
			holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.targeticon, 0, 0, 0);
			convertView.setBackgroundResource(R.drawable.bg_item_active);
			holder.title.setTextColor(Color.BLUE);
			holder.title.setCompoundDrawablePadding(10);
			holder.title.setTextSize(22);
			// The note drawable is set as the image, taken from the map value itself.
			holder.imageView.setImageResource((Integer)mData.get(position).get("imageView"));
			// The note listener keeps the whole row map, and on a click sends it to the handler.
			imageViewOnclickListener=new ImageViewOnclickListener(mData.get(position),handler,R.drawable.note);
			holder.imageView.setOnClickListener(imageViewOnclickListener);
			break;
		case R.drawable.tabrow_blueheart:
			holder.imageView.setImageResource(R.drawable.tabrow_blueheart);
			// The heart listener keeps the position, phraseId and this ImageView. On a click it
			// updates the row through the adapter's own mData field.
			imageViewOnclickListener=new ImageViewOnclickListener(mData,position,(String)mData.get(position).get("phraseId"),
					handler,R.drawable.tabrow_blueheart,holder.imageView);
			holder.imageView.setOnClickListener(imageViewOnclickListener);
			break;
		case R.drawable.tabrow_redheart:
			holder.imageView.setImageResource(R.drawable.tabrow_redheart);
			imageViewOnclickListener=new ImageViewOnclickListener(mData,position,(String)mData.get(position).get("phraseId"),
					handler,R.drawable.tabrow_redheart,holder.imageView);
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
		// sentence, and marks it with the note drawable. For example, position 2 inserts at index
		// 3 and every later row moves down by one. The position must be below the list size, or
		// get throws.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("EnglishSentence", mData.get(position).get("nativesentence"));
		map.put("nativesentence", mData.get(position).get("EnglishSentence"));
		map.put("soundFileName", mData.get(position).get("soundFileName"));
		map.put("categoryName", mData.get(position).get("categoryName"));
		map.put("imageView", R.drawable.note);
		mData.add(position+1, map);
		
	}
	/**
	 * 提供自定义删除记录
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
	public class ImageViewOnclickListener implements View.OnClickListener{
		private String phraseId;
		private Handler handler=null;
		private int imageId=0;
		private Message message=null;
		private ImageView imageView=null;
		private int itemPosition;
		private Map<String, Object> mData_map=null;
		/**
		 * for heart rows
		 * @param mData
		 * @param itemPosition
		 * @param phraseId
		 * @param handler
		 * @param imageId
		 * @param imageView
		 */
		public ImageViewOnclickListener(List<Map<String, Object>> mData,int itemPosition,String phraseId,Handler handler, int imageId,
				ImageView imageView) {
			this.phraseId=phraseId;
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
		
		public ImageViewOnclickListener(Map<String, Object> mData_map,Handler handler,int imageId){
			this.handler=handler;
			this.imageId=imageId;
			this.mData_map=mData_map;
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
				// Blue to red: the image, the listener's own imageId and the row map are all
				// updated, so a later getView draws red. favoriteFlag becomes "1" and the handler
				// gets what 1 with the phraseId.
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
				// Red to blue, the reverse of the case above: favoriteFlag becomes "0" and the
				// handler gets what 2 with the phraseId.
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
