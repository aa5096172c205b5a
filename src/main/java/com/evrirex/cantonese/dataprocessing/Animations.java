/*
 * Loads five view animations from the app's anim resources into static fields, so any screen can
 * share them after one initAnimations call; each field stays null until that call.
 */
package com.evrirex.cantonese.dataprocessing;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sharkmobi.arabic.R;

public class Animations {
	public static Animation	leftInAnimation		= null;
	public static Animation	leftOutAnimation	= null;
	public static Animation	rightInAnimation	= null;
	public static Animation	rightOutAnimation	= null;
	public static Animation	recordAnimation		= null;

	private Context			mContext			= null;

	/**
	 * The context is kept only so initAnimations can resolve the resources later.
	 */
	public Animations(Context ctx) {
		mContext = ctx;
	}

	/**
	 * 
	 * init animation effect
	 */
	public void initAnimations() {
		// Each call reassigns the static fields, replacing animations loaded by any earlier
		// instance.
		leftInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_left_in);
		leftOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_left_out);
		rightInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_right_in);
		rightOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_right_out);
		recordAnimation = AnimationUtils.loadAnimation(mContext, R.anim.imgflash);
	}

}
