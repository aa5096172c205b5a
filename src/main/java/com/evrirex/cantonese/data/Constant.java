/*
 * Holds the constants shared across the app: the database file name and directory, table names,
 * search and talk labels, the broadcast action name, purchase keys and the tab tables. Most fields
 * are final. ISPURCHASE and ISPURCHASEFIRST are plain static flags that any class can set at run
 * time. The three arrays in ConValue are parallel: one index describes one tab, and Cantonese
 * walks them together.
 */
package com.evrirex.cantonese.data;

import com.evrirex.cantonese.hostactivity.AddActivity;
import com.evrirex.cantonese.hostactivity.CategoryActivity;
import com.evrirex.cantonese.hostactivity.FavoriteActivity;
import com.evrirex.cantonese.hostactivity.SearchActivity;
import com.evrirex.cantonese.hostactivity.SpeedDialActivity;
import com.sharkmobi.arabic.R;

/**
 * the Constant will put saved in here
 *
 */
public class Constant {
	/**
	 * use for source and target language view of view
	 */
	public static enum View_type{
		VIEW_TYPE_FIRST,
		VIEW_TYPE_SECOND,
		VIEW_TYPE_THIRD;
	}
	/**
	 * 本地数据库名称
	 */
	public final static String DATABASE_FILENAME = "words.sqlite";
	/**
	 * 本地数据所放目录
	 */
	public final static String ROOTDIRECTORY="/data/data/com.sharkmobi.arabic/databases/";
	public static enum Search_type{
		TYPE_TARGET,
		TYPE_SOURCE;
	}
	/**
	 * The words in these labels are separated by two spaces, and that spacing is part of the text.
	 */
	public final static String SEARCH_SOURCE="Search  English";
	public final static String SEARCH_TARGET="Search  Arabic";
	public final static String TALK="Talk Arabic";
	/*
	 * Speed Play
	 */
	public final static String ADDNUMBER="addNumber";
	public final static String TARGETLANGUAGE="Arabic";
	
	/**
	 * 数据表名称(单词表)
	 */
	public final static String TBL_NAME_CATEGORY = "category";
	public final static String TBL_NAME_CATEGORY_PHRASE = "phrase";
	/**
	 * 广播所用常量
	 */
	public final static String ACTION_NAME="com.evrirex.update";
	/**
	 * Not final, so any class can change it and every reader in the process sees the same value.
	 * It starts false each time the class is loaded and is not stored anywhere by this class.
	 */
	public static  boolean ISPURCHASE=false;
	public static  boolean ISPURCHASEFIRST=false;
	/**
	 * Final and false, so this value cannot change at run time.
	 */
	public final static boolean ISFIRSTSTART=false;
	/**
	 * PurchaseTest
	 */
	public final static String PRODUCT_ID="com.sharkmobi.arabic";
	public final static String PRODUCT_ID_IAP="com.sharkmobi.arabic.iap";
	public final static String PURCHASED="purchased";
	public final static String PURCHASEDFALSE="unPurchased";
	/**
	 * Holds the same text as PURCHASED, so comparing against either one matches the same stored
	 * value.
	 */
	public final static String PURCHASEDFLAGTRUE="purchased";
	public final static String PURCHASEFLAG="purchaseflag";
	/**
	 * Tab相关常量
	 */
	public final static class ConValue{
		/**
		 * Entry i here, entry i of mTextviewArray and entry i of mTabClassArray make up one tab.
		 * For example, index 2 is the favorite drawable, "Favorite" and FavoriteActivity. Keep all
		 * three arrays in the same order and at the same length.
		 */
		public static int[] mImageBackArray={R.drawable.selector_tab_background_categories,
		  R.drawable.selector_tab_background_speak,
		  R.drawable.selector_tab_background_favorite,
		  R.drawable.selector_tab_background_add,
		  R.drawable.selector_tab_background_search};
		/**
		 * Cantonese uses these strings as TabSpec tags. The indicator it builds shows only the
		 * image.
		 */
		public static String[] mTextviewArray={"Category","SpeedDial","Favorite","Add","Search"};
		/**
		 * Public, static and not final, so the array reference can be replaced at run time. The
		 * tab loop in Cantonese takes its count from this array's length.
		 */
		public static  Class<?>[] mTabClassArray=new Class<?>[] {
			  CategoryActivity.class,
			  SpeedDialActivity.class,
			  FavoriteActivity.class,
			  AddActivity.class, 
			  SearchActivity.class
		}; 		
	}

}
