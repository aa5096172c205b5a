/*
 * Builds the app's main tabbed screen. On creation it loads the animation resources, checks the
 * purchase state, opens the database and then adds one tab per entry of the tab tables in
 * Constant.ConValue. Each tab gets an image-only indicator and an Intent that starts its activity.
 * The Back key is handled here by switching to the first tab.
 */
package com.evrirex.cantonese;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.evrirex.cantonese.data.Constant;
import com.evrirex.cantonese.dataprocessing.Animations;
import com.evrirex.cantonese.dataprocessing.FileUtils;
import com.evrirex.cantonese.dataprocessing.PurchaseManager;
import com.sharkmobi.arabic.R;

public class Cantonese extends TabActivity{
	
	/**
	 * Set in onCreate before init runs, and used by getTabItemView to build each tab indicator.
	 */
	private LayoutInflater mLayoutInflater;
	/**
	 * getTabHost() is cast to AnimationTabHost, so the tab host in main_tab_layout must be of that
	 * class or the cast throws ClassCastException.
	 */
	private AnimationTabHost tabhost=null;
	private FileUtils fileUtils=null;	
	private Animations mAnimations=null;
	private PurchaseManager mPurchase=null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab_layout);
		mLayoutInflater=LayoutInflater.from(this);
		// init has to come after setContentView, because getTabHost finds the tab host in the
		// layout set just above.
		init();
		
	}
	private void init(){
		/**
		 * init animation resource
		 */
		mAnimations=new Animations(getApplicationContext());
		mAnimations.initAnimations();
		/**
		 * init purchase flag
		 */
		mPurchase=new PurchaseManager();
		mPurchase.checkPurchasedState(getApplicationContext());
		/**
		 * database processing
		 */
		fileUtils=new FileUtils(this);
		fileUtils.openDatabase();
		/**
		 * Add apptab view
		 */
		tabhost=(AnimationTabHost) getTabHost();
		// The loop runs to the length of mTabClassArray, and mTextviewArray and mImageBackArray
		// are read at the same i, so both must be at least as long. For example, i = 0 gives tag
		// "Category", the categories drawable and CategoryActivity.
		for(int i=0;i<Constant.ConValue.mTabClassArray.length;i++){
			TabHost.TabSpec tabSpec = tabhost.newTabSpec(Constant.ConValue.mTextviewArray[i])
			.setIndicator(getTabItemView(i))
			.setContent(getTabItemIntent(i));
			tabhost.addTab(tabSpec);
			tabhost.setOpenAnimation(true);
		}
	}
	/**
	 * get tabitemView
	 * @param index
	 * @return
	 */
	private View getTabItemView(int index){		
		View tabitemView=mLayoutInflater.inflate(R.layout.tab_item_view, null);
		ImageView imageView=(ImageView) tabitemView.findViewById(R.id.bottomImageview);
		// If the layout has no such ImageView, the indicator is returned without an icon.
		if(imageView!=null)
			imageView.setImageResource(Constant.ConValue.mImageBackArray[index]);
		return tabitemView;
	}
	/**
	 * 
	 * @Title: getTabItemIntent
	 * @Description: set up Intent
	 * @param index
	 * @return  Intent
	 */
	private Intent getTabItemIntent(int index){
		// TabHost starts this activity as the content of the tab.
		return new Intent(this, Constant.ConValue.mTabClassArray[index]);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			    Log.v("main", "OnkeyBack");
			    // Back always selects tab 0. Returning false reports the key as not handled, and
			    // the superclass handler is not called.
			    tabhost.setCurrentTab(0);
			    break;
		default:
			break;
		}
		return false;
	}
}
