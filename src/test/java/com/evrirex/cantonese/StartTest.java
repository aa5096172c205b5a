/*
 * Checks what start sets up. The database file is copied, and the tab host has five tabs whose
 * activities come in a fixed order. The category tab is shown first with six categories. Tab
 * changes animate by direction, the back key on the main activity returns to the first tab, and no
 * tab consumes a volume key.
 */
package com.evrirex.cantonese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TabHost;

import com.evrirex.cantonese.data.Constant;
import com.evrirex.cantonese.dataprocessing.Animations;
import com.evrirex.cantonese.hostactivity.AddActivity;
import com.evrirex.cantonese.hostactivity.CategoryActivity;
import com.evrirex.cantonese.hostactivity.FavoriteActivity;
import com.evrirex.cantonese.hostactivity.SearchActivity;
import com.evrirex.cantonese.hostactivity.SpeedDialActivity;
import com.sharkmobi.arabic.R;

import org.junit.Test;

import java.util.Map;

public class StartTest extends AppTestBase {

	@Test
	public void startCopiesTheDataAndShowsFiveAnimatedTabs() {
		start();
		// The database is looked up at the app's standard database path under
		// Constant.DATABASE_FILENAME.
		assertTrue(main.getDatabasePath(Constant.DATABASE_FILENAME).exists());
		TabHost tabHost = main.getTabHost();
		assertEquals(5, tabHost.getTabWidget().getTabCount());
		assertEquals("Category", tabHost.getCurrentTabTag());
		ListView categories = (ListView) main.getCurrentActivity().findViewById(R.id.category_list_first);
		assertEquals(6, categories.getCount());
		assertEquals("Greetings", ((Map<?, ?>) categories.getItemAtPosition(0)).get("title"));
		assertEquals("Shopping", ((Map<?, ?>) categories.getItemAtPosition(5)).get("title"));

		Class<?>[] tabActivities = { CategoryActivity.class, SpeedDialActivity.class, FavoriteActivity.class,
				AddActivity.class, SearchActivity.class };
		for (int i = 0; i < tabActivities.length; i++) {
			// tab(i) returns the activity running in tab i, so this fixes both the count and the
			// order of the tab activities.
			assertEquals(tabActivities[i], tab(i).getClass());
		}
		// a tab to the left of the shown one comes in with push_right_in, one to its right with push_left_in
		tabHost.setCurrentTab(1);
		// assertSame checks that the tab uses the shared static Animation instance, not just an
		// equal one.
		assertSame(Animations.rightInAnimation, tabHost.getCurrentView().getAnimation());
		tabHost.setCurrentTab(3);
		// Going from tab 1 to tab 3 moves right, so the new tab comes in with the left-in
		// animation.
		assertSame(Animations.leftInAnimation, tabHost.getCurrentView().getAnimation());

		// Back on the main activity while tab 3 is shown returns to tab 0.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, tabHost.getCurrentTab());
	}

	@Test
	public void volumeKeysAreLeftToTheSystemOnEveryTab() {
		start();
		for (int i = 0; i < 5; i++) {
			KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
			// onKeyDown returning false means the tab activity did not consume the key, so volume
			// handling is left to the system.
			assertFalse(tab(i).onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, volume));
		}
	}
}
