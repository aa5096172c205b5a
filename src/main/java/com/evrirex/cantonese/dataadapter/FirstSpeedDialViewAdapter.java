package com.evrirex.cantonese.dataadapter;

import android.content.Context;

import com.sharkmobi.arabic.R;

import java.util.List;
import java.util.Map;

/**
 * SpeedDial grid adapter: one cell for each category map, its "img" icon above its "title" text.
 */
public class FirstSpeedDialViewAdapter extends FirstCategoryViewAdapter {

	/**
	 * Only the layout differs from the category list, so it must also hold first_item_title and
	 * first_item_img.
	 */
	public FirstSpeedDialViewAdapter(Context context, List<Map<String, Object>> data) {
		super(context, data, R.layout.speeddial_firstview_item);
	}
}
