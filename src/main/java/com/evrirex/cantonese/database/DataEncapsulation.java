/*
 * Loads rows from the category and phrase tables into lists of maps for the list screens, and
 * writes favourite flags, new phrases and deletions through a DBHelper. Each constructor stores
 * one activity and builds the DBHelper from it. Each loader uses its own activity to manage the
 * cursor and resolve drawables, so a loader works only on an instance built for that activity.
 * Each loader appends to the caller's list, returns that same list and closes the helper. Stored
 * sound names are decoded by decryptionDatabase, except names in "recording" rows and names loaded
 * for the add screen.
 */
package com.evrirex.cantonese.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.evrirex.cantonese.data.Constant;
import com.evrirex.cantonese.hostactivity.AddActivity;
import com.evrirex.cantonese.hostactivity.CategoryActivity;
import com.evrirex.cantonese.hostactivity.FavoriteActivity;
import com.evrirex.cantonese.hostactivity.SearchActivity;
import com.evrirex.cantonese.hostactivity.SpeedDialActivity;
import com.sharkmobi.arabic.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Add database method to all activty.
 * 
 */
public class DataEncapsulation
{
	private DBHelper dbHelper = null;// 数据库操作对象
	private CategoryActivity categoryActivity = null;
	private FavoriteActivity favoriteActivity = null;
	private SearchActivity searchActivity = null;
	private SpeedDialActivity speedDialActivity = null;
	private AddActivity addActivity = null;
	
	/**
	 * There is one cursor field per loader, so closeDataBase can close them later. Each loader
	 * overwrites its field on every call.
	 */
	private Cursor firstViewListViewCursor = null;
	private Cursor secondViewListViewCursor = null;
	private Cursor favoriteViewListViewCursor = null;
	private Cursor searchViewListViewCursor = null;
	private Cursor firstSpeedDialListViewCursor = null;
	private Cursor secondSpeedDialViewListCursor = null;
	private Cursor addViewListCursor = null;

	/**
	 * Lookup table for decryptionDatabase. Its order and length decide every decoded name, so
	 * changing it changes every sound file name read through the decoder.
	 */
	private char[] charName =
	{ 's', 'u', 'l', 'g', 'w', 'b', 'x', 'h', 'm', 'b', 'c', 'y', 't', 'p',
			't', 'u', 'p', 'r', 'i', 'g', 'a', 'k', 'v', 'a', 'o', 'v', 'i',
			'h', 'r', 'z', 'j', 'e', 'y', 'l', 'g', 'f', 'x', 'y', 'd', 'c',
			't', 'q', 'a', 'd', 'q', 'z', 'e', 'c', 'h', 'i', 'n', 'f', 'e',
			'n', 's', 'm', 'v', 'w', 'q', 'p', 'b', 'j', 'l', 'f', 'r', 'w',
			'u', 's', 'o', 'o', 'n', 'k', 'm', 'd', 'j', 'k', 'x', 'z' };

	// for CategoryActivity case
	public DataEncapsulation(CategoryActivity categoryActivity)
	{
		this.categoryActivity = categoryActivity;
		// The activity doubles as the DBHelper's context, as in each activity constructor here.
		dbHelper = new DBHelper(categoryActivity);
	}

	// for FavoriteActivity case
	public DataEncapsulation(FavoriteActivity favoriteActivity)
	{
		this.favoriteActivity = favoriteActivity;
		dbHelper = new DBHelper(favoriteActivity);
	}

	// for SearchActivity case
	public DataEncapsulation(SearchActivity searchActivity)
	{
		this.searchActivity = searchActivity;
		dbHelper = new DBHelper(searchActivity);
	}

	// for SpeedDialActivity case
	public DataEncapsulation(SpeedDialActivity speedDialActivity)
	{
		this.speedDialActivity = speedDialActivity;
		dbHelper = new DBHelper(speedDialActivity);
	}
	
	// for AddActivity case
	public DataEncapsulation(AddActivity addActivity)
	{
		this.addActivity = addActivity;
		dbHelper = new DBHelper(addActivity);
	}
	
	/**
	 * This constructor leaves dbHelper and every activity null, so each public method called on
	 * such an instance throws NullPointerException.
	 */
	public DataEncapsulation()
	{
	}
	
	/**
	 * Get first view data for CategoryActivity Data
	 * 
	 * @param mData
	 * @return List<Map<String, Object>>
	 */
	public List<Map<String, Object>> getDataForFirstListView(
			List<Map<String, Object>> mData)
	{

		// Column 1 becomes the title and column 2 a drawable name. getIdentifier returns 0 when no
		// drawable has that name, and that 0 is stored unchanged.
		firstViewListViewCursor = dbHelper.query("category", null, null, null,
				null, null, null);
		// The activity takes over the cursor's lifecycle. dbHelper.close() runs only after the
		// loop has read every row.
		categoryActivity.startManagingCursor(firstViewListViewCursor);
		while (firstViewListViewCursor.moveToNext())
		{
			Map<String, Object> mapForFirstListView = new HashMap<String, Object>();
			mapForFirstListView.put("title",
					firstViewListViewCursor.getString(1));
			mapForFirstListView.put(
					"img",
					categoryActivity.getResources().getIdentifier(
							firstViewListViewCursor.getString(2), "drawable",
							categoryActivity.getPackageName()));
			mData.add(mapForFirstListView);
		}

		dbHelper.close();
		return mData;
	}
	
	/**
	 * Get first view data for CategoryActivity when the prase data have not
	 * buyed.
	 * 
	 * @param mData
	 * @return List<Map<String, Object>>
	 */
	public List<Map<String, Object>> getDataForFirstListView_unPurchased(
			List<Map<String, Object>> mData)
	{

		firstViewListViewCursor = dbHelper.query("category", null, null, null,
				null, null, null);
		categoryActivity.startManagingCursor(firstViewListViewCursor);
		int picIndex = 0;

		while (firstViewListViewCursor.moveToNext())
		{
			Map<String, Object> mapForFirstListView = new HashMap<String, Object>();
			mapForFirstListView.put("title",
					firstViewListViewCursor.getString(1));
			// The first three categories (picIndex 0 to 2) keep their own image, and from the
			// fourth on the name gets a "_lite" suffix. For example, image name "x" in the fourth
			// row resolves the drawable "x_lite".
			if (picIndex < 3)
			{
				mapForFirstListView.put(
						"img",
						categoryActivity.getResources().getIdentifier(
								firstViewListViewCursor.getString(2),
								"drawable", categoryActivity.getPackageName()));
			} else if (picIndex >= 3)
			{
				mapForFirstListView.put(
						"img",
						categoryActivity.getResources().getIdentifier(
								firstViewListViewCursor.getString(2) + "_lite",
								"drawable", categoryActivity.getPackageName()));
			}

			mData.add(mapForFirstListView);
			picIndex++;
		}

		dbHelper.close();
		return mData;
	}

	/**
	 * Get second view data for CategoryActivity Data
	 * 
	 * @param mData
	 * @return List<Map<String, Object>>
	 */
	public List<Map<String, Object>> getDataForSecondListView(
			List<Map<String, Object>> mData, int position)
	{

		// The map keys below are read by column index, so they depend on this order.
		String[] columns =
		{ "phraseId", "EnglishSentence", " nativesentence", "soundFileName",
				"categoryName", "favoriteFlag" };
		// The position is compared as a quoted literal; for example, 3 gives categoryId='3'.
		String whereCondition = "categoryId='" + position + "'";
		secondViewListViewCursor = dbHelper.query("phrase", columns,
				whereCondition, null, null, null, null);
		categoryActivity.startManagingCursor(secondViewListViewCursor);
		while (secondViewListViewCursor.moveToNext())
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("phraseId", secondViewListViewCursor.getString(0));
			map.put("EnglishSentence", secondViewListViewCursor.getString(1));
			map.put("nativesentence", secondViewListViewCursor.getString(2));
			// The stored name is trimmed before decoding, because decryptionDatabase reads fixed
			// two-character pairs. A stray space would shift the pairs or make Integer.valueOf
			// fail.
			map.put("soundFileName",
					decryptionDatabase(secondViewListViewCursor.getString(3)
							.trim()));
			map.put("categoryName", secondViewListViewCursor.getString(4));
			map.put("favoriteFlag", secondViewListViewCursor.getString(5));
			// Only the flags "0" and "1" set an "imageView" entry, blue for not favourite and red
			// for favourite. getString(5) is dereferenced, so the flag column must not be null.
			if (secondViewListViewCursor.getString(5).equals("0"))
			{
				map.put("imageView", R.drawable.tabrow_blueheart);
			} else if (secondViewListViewCursor.getString(5).equals("1"))
			{
				map.put("imageView", R.drawable.tabrow_redheart);
			}

			mData.add(map);
		}

		dbHelper.close();
		return mData;
	}

	/**
	 * Get data for FavoriteActivity
	 * 
	 * @param mData
	 * @return List<Map<String, Object>>
	 */
	public List<Map<String, Object>> getDataForFavoriteListView(
			List<Map<String, Object>> mData)
	{

		String[] columns =
		{ "phraseId", "EnglishSentence", " nativesentence", "soundFileName",
				"categoryName" };
		String whereCondition = "favoriteFlag=1";
		favoriteViewListViewCursor = dbHelper.query("phrase", columns,
				whereCondition, null, null, null, null);
		favoriteActivity.startManagingCursor(favoriteViewListViewCursor);
		while (favoriteViewListViewCursor.moveToNext())
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("phraseId", favoriteViewListViewCursor.getString(0));
			map.put("EnglishSentence", favoriteViewListViewCursor.getString(1));
			map.put("nativesentence", favoriteViewListViewCursor.getString(2));
			// Rows in the "recording" category keep their sound name as stored. All other names go
			// through decryptionDatabase, here without the trim used for category rows.
			if (!favoriteViewListViewCursor.getString(4).equals("recording"))
			{
				map.put("soundFileName",
						decryptionDatabase(favoriteViewListViewCursor
								.getString(3)));
			} else
			{
				map.put("soundFileName",
						favoriteViewListViewCursor.getString(3));
			}

			map.put("categoryName", favoriteViewListViewCursor.getString(4));
			// Every row matched favoriteFlag=1, so the icon is always the red heart.
			map.put("imageView", R.drawable.tabrow_redheart);
			mData.add(map);
		}

		dbHelper.close();
		return mData;
	}

	/**
	 * Get data for SearchActivity Data
	 * 
	 * @param mData
	 * @return List<Map<String, Object>>
	 * */
	public List<Map<String, Object>> getDataForSearchListView(
			List<Map<String, Object>> mData, String keyWord,
			Constant.Search_type mSearch_type)
	{

		String[] columns =
		{ "phraseId", "EnglishSentence", " nativesentence", "soundFileName",
				"categoryName", "favoriteFlag" };
		StringBuffer whereCondition = new StringBuffer("");
		// quotes in the keyword are doubled so they stay inside the SQL literal
		String escapedKeyWord = keyWord == null ? null : keyWord.replace("'", "''");

		// The search type picks the column the LIKE runs on. For example, the keyword it's on a
		// source search gives EnglishSentence LIKE '%it''s%'. Any other type leaves the condition
		// empty.
		if (mSearch_type == Constant.Search_type.TYPE_SOURCE)
		{
			whereCondition = whereCondition
					.append("EnglishSentence LIKE '%" + escapedKeyWord + "%'");
		} else if (mSearch_type == Constant.Search_type.TYPE_TARGET)
		{
			whereCondition = whereCondition
					.append("nativesentence LIKE '%" + escapedKeyWord + "%'");
			// For a target search the two text columns swap places, so the map's "EnglishSentence"
			// key holds the matched native text and "nativesentence" holds the English one.
			columns[1] = "nativesentence";
			columns[2] = "EnglishSentence";
		}

		searchViewListViewCursor = dbHelper.query("phrase", columns,
				whereCondition.toString(), null, null, null, null);
		searchActivity.startManagingCursor(searchViewListViewCursor);
		while (searchViewListViewCursor.moveToNext())
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("phraseId", searchViewListViewCursor.getString(0));
			map.put("EnglishSentence", searchViewListViewCursor.getString(1));
			map.put("nativesentence", searchViewListViewCursor.getString(2));
			// The same decoding rule as the favourite loader: only rows outside the "recording"
			// category are decoded.
			if (!searchViewListViewCursor.getString(4).equals("recording"))
			{
				map.put("soundFileName",
						decryptionDatabase(searchViewListViewCursor
								.getString(3)));
			} else
			{
				map.put("soundFileName", searchViewListViewCursor.getString(3));
			}

			map.put("categoryName", searchViewListViewCursor.getString(4));
			// The flag is mapped to a heart icon the same way as in getDataForSecondListView.
			if (searchViewListViewCursor.getString(5).equals("0"))
			{
				map.put("imageView", R.drawable.tabrow_blueheart);
			} else if (searchViewListViewCursor.getString(5).equals("1"))
			{
				map.put("imageView", R.drawable.tabrow_redheart);
			}
			mData.add(map);
		}
		dbHelper.close();
		return mData;
	}

	/**
	 * Get first view data for SpeedDialActivity Data
	 * 
	 * @param mData
	 * @return List<Map<String, Object>>
	 */
	public List<Map<String, Object>> getDataForFirstSpeedDialList(
			List<Map<String, Object>> mData)
	{

		// The same category read as getDataForFirstListView, but resolved and managed through
		// speedDialActivity.
		firstSpeedDialListViewCursor = dbHelper.query("category", null, null,
				null, null, null, null);
		speedDialActivity.startManagingCursor(firstSpeedDialListViewCursor);
		while (firstSpeedDialListViewCursor.moveToNext())
		{
			Map<String, Object> mapForFirstListView = new HashMap<String, Object>();
			mapForFirstListView.put("title",
					firstSpeedDialListViewCursor.getString(1));
			mapForFirstListView.put(
					"img",
					speedDialActivity.getResources().getIdentifier(
							firstSpeedDialListViewCursor.getString(2),
							"drawable", speedDialActivity.getPackageName()));
			mData.add(mapForFirstListView);
		}

		dbHelper.close();
		return mData;
	}
	
	/**
	 * Get first view data for SpeedDialActivity Data when it not buy
	 * 
	 * @param mData
	 * @return List<Map<String, Object>>
	 */
	public List<Map<String, Object>> getDataForFirstSpeedDialList_unPurchased(
			List<Map<String, Object>> mData)
	{

		firstSpeedDialListViewCursor = dbHelper.query("category", null, null,
				null, null, null, null);
		speedDialActivity.startManagingCursor(firstSpeedDialListViewCursor);
		int picIndex = 0;
		while (firstSpeedDialListViewCursor.moveToNext())
		{
			Map<String, Object> mapForFirstListView = new HashMap<String, Object>();
			mapForFirstListView.put("title",
					firstSpeedDialListViewCursor.getString(1));
			// The same three-image rule as getDataForFirstListView_unPurchased: from the fourth
			// category on, the "_lite" drawable is used.
			if (picIndex < 3)
			{
				mapForFirstListView.put(
						"img",
						speedDialActivity.getResources().getIdentifier(
								firstSpeedDialListViewCursor.getString(2),
								"drawable", speedDialActivity.getPackageName()));
			} else if (picIndex >= 3)
			{
				mapForFirstListView.put(
						"img",
						speedDialActivity
								.getResources()
								.getIdentifier(
										firstSpeedDialListViewCursor.getString(2)
												+ "_lite", "drawable",
										speedDialActivity.getPackageName()));
			}

			mData.add(mapForFirstListView);
			picIndex++;
		}

		dbHelper.close();
		return mData;
	}

	/**
	 * Get second view data for SpeedDialActivity Data
	 * 
	 * @param mData
	 * @return List<Map<String, Object>>
	 */
	public List<Map<String, Object>> getDataForSecondSpeedDialList(
			List<Map<String, Object>> mData, int position)
	{

		// Only the sentence and the sound name are read. Index 0 goes to "EnglishSentence", and
		// index 1 is decoded without trimming.
		String[] columns =
		{ "EnglishSentence", "soundFileName" };
		String whereCondition = "categoryId='" + position + "'";
		secondSpeedDialViewListCursor = dbHelper
				.query("phrase", columns, whereCondition, null, null, null,
						null);
		speedDialActivity.startManagingCursor(secondSpeedDialViewListCursor);
		while (secondSpeedDialViewListCursor.moveToNext())
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("EnglishSentence",
					secondSpeedDialViewListCursor.getString(0));
			map.put("soundFileName",
					decryptionDatabase(secondSpeedDialViewListCursor
							.getString(1)));
			mData.add(map);
		}

		dbHelper.close();
		return mData;
	}

	/**
	 * Get data for AddActivity
	 * 
	 * @param mData
	 * @return List<Map<String, Object>>
	 */
	public List<Map<String, Object>> getDataForAddListView(
			List<Map<String, Object>> mData)
	{
		String[] columns =
		{ "phraseId", "EnglishSentence", " nativesentence", "soundFileName",
				"favoriteFlag" };
		// The id is compared unquoted. Sound names from these rows are kept as stored and are not
		// passed through decryptionDatabase.
		String whereCondition = "categoryId=" + 14;
		addViewListCursor = dbHelper.query("phrase", columns,
				whereCondition, null, null, null, null);
		addActivity.startManagingCursor(addViewListCursor);
		while (addViewListCursor.moveToNext())
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("phraseId", addViewListCursor.getString(0));
			map.put("EnglishSentence", addViewListCursor.getString(1));
			map.put("nativesentence", addViewListCursor.getString(2));
			map.put("soundFileName",
					addViewListCursor.getString(3));
			// Only "0" and "1" produce an "imageView" entry, as in the other phrase loaders.
			if (addViewListCursor.getString(4).equals("0"))
			{
				map.put("imageView", R.drawable.tabrow_blueheart);
			} else if (addViewListCursor.getString(4).equals("1"))
			{
				map.put("imageView", R.drawable.tabrow_redheart);
			}

			mData.add(map);
		}

		dbHelper.close();
		return mData;
	}
	
	/**
	 * Append data to database
	 * 
	 * @param cv
	 */
	public void addRecord(ContentValues cv)
	{
		// Writes straight through the helper and, unlike the loaders, does not close it
		// afterwards.
		dbHelper.add("phrase", cv);

	}

	/**
	 * Update the favorite item
	 * 
	 * @param values
	 * @param whereClause
	 */
	public void updateForFavorite(String values, String whereClause)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put("favoriteFlag", values);
		// The phraseId is appended unquoted, so whereClause "42" gives phraseId=42 and must be a
		// bare number. values becomes the new favoriteFlag.
		dbHelper.update("phrase", contentValues, "phraseId=" + whereClause, null);

	}

	/**
	 * Delete a phrase row
	 * 
	 * @param phraseId
	 */
	public void deleteRow(String phraseId)
	{
		// Same numeric, unquoted phraseId rule as updateForFavorite.
		String whereString = "phraseId = " + phraseId;
		// The helper stays open here; closeDataBase closes it.
		dbHelper.deleteRow("phrase", whereString, null);
	}

	/**
	 * close the datbase
	 * 
	 */
	public void closeDataBase()
	{
		// Each cursor is closed only if it was opened and is still open, so cursors never opened
		// or already closed are skipped.
		if(firstViewListViewCursor!=null&&!firstViewListViewCursor.isClosed())
			firstViewListViewCursor.close();
		if(secondViewListViewCursor!=null&&!secondViewListViewCursor.isClosed())
			secondViewListViewCursor.close();
		if(favoriteViewListViewCursor!=null&&!favoriteViewListViewCursor.isClosed())
			favoriteViewListViewCursor.close();
		if(searchViewListViewCursor!=null&&!searchViewListViewCursor.isClosed())
			searchViewListViewCursor.close();
		if(firstSpeedDialListViewCursor!=null&&!firstSpeedDialListViewCursor.isClosed())
			firstSpeedDialListViewCursor.close();
		if(secondSpeedDialViewListCursor!=null&&!secondSpeedDialViewListCursor.isClosed())
			secondSpeedDialViewListCursor.close();
		if(addViewListCursor!=null&&!addViewListCursor.isClosed())
			addViewListCursor.close();
		dbHelper.close();
	}

	/**
	 * Decode a stored sound file name: each two-digit number is an index
	 * into charName.
	 * 
	 * @param soundName
	 *            the encoded sound file name
	 * @return the decoded sound file name
	 */
	private String decryptionDatabase(String soundName)
	{
		// The result is built by string concatenation, one character per digit pair.
		String newSoundName = "";
		// Integer division drops an odd final character; for example, a seven-character value
		// yields three characters. A pair that is not a number throws NumberFormatException, and
		// an index past the end of charName throws ArrayIndexOutOfBoundsException.
		int length = soundName.length() / 2;
		for (int i = 0; i < length; i++)
		{
			int tempInt = Integer.valueOf(soundName.substring(i * 2, (i + 1) * 2));
			newSoundName = newSoundName + charName[tempInt];
		}

		return newSoundName;
	}
}
