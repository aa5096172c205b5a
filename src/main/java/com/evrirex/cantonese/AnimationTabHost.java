package com.evrirex.cantonese;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import com.evrirex.cantonese.dataprocessing.Animations;

/**
 * TabHost that slides the tab content in and out when the tab changes: towards the left when the
 * new tab lies to the right of the old one, towards the right otherwise.
 */
public class AnimationTabHost extends TabHost {

	private boolean isOpenAnimation = false;

	public AnimationTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOpenAnimation(boolean isOpenAnimation) {
		this.isOpenAnimation = isOpenAnimation;
	}

	@Override
	public void setCurrentTab(int index) {
		// Read before super.setCurrentTab changes it. The slide direction comes from comparing the
		// new index with this old one.
		int oldIndex = getCurrentTab();
		// the first tab shown (oldIndex -1) and a tap on the shown tab are not animated
		boolean animate = isOpenAnimation && oldIndex >= 0 && index != oldIndex;
		// The old content must start its out animation before the switch, while it is still the
		// current view.
		View oldView = getCurrentView();
		if (animate && oldView != null) {
			oldView.startAnimation(index > oldIndex ? Animations.leftOutAnimation : Animations.rightOutAnimation);
		}
		super.setCurrentTab(index);
		// After the switch, getCurrentView returns the new tab's content.
		if (animate && getCurrentView() != null) {
			getCurrentView().startAnimation(index > oldIndex ? Animations.leftInAnimation : Animations.rightInAnimation);
		}
	}
}
