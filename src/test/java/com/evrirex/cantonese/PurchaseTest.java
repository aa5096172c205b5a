/*
 * Checks the lock on paid content. Without a purchase, categories from the fourth one on show lite
 * icons, and tapping one starts the Dungeons purchase screen. The buy button's outcome depends on
 * BillingService's answer: unpaid shows a toast and changes nothing, while paid sets the static
 * Constant.ISPURCHASE, unlocks the icons and stores a flag in the "purchased" preferences, which
 * the next start reads back. A stored flag that is not accepted leaves the app unpaid.
 */
package com.evrirex.cantonese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.evrirex.cantonese.data.Constant;
import com.evrirex.cantonese.dataprocessing.PurchaseManager;
import com.evrirex.dungeons.BillingService;
import com.evrirex.dungeons.Dungeons;
import com.sharkmobi.arabic.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class PurchaseTest extends AppTestBase {

	private ListView categories() {
		return (ListView) tab(0).findViewById(R.id.category_list_first);
	}

	/**
	 * The "img" entry of a row's map is the drawable resource id of its icon, so it is compared
	 * with R.drawable values.
	 */
	private static Object icon(ListView list, int position) {
		return ((Map<?, ?>) list.getItemAtPosition(position)).get("img");
	}

	/** taps the locked fourth category and runs the purchase screen it starts */
	private Dungeons openPurchaseScreen(ListView categories) {
		click(categories, 3);
		// Takes the intent that the tap started and builds the purchase activity from it, so the
		// screen runs with exactly what the app sent.
		Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals(Dungeons.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Dungeons.class, intent).setup().get();
	}

	private String storedFlag() {
		// A null default makes a missing flag show up as null.
		return main.getSharedPreferences("purchased", Context.MODE_PRIVATE).getString(Constant.PURCHASEFLAG, null);
	}

	@Test
	public void unpaidShowsLiteIconsFromTheFourthAndStaysLocked() {
		start();
		ListView categories = categories();
		// Index 2, the third category, keeps its full icon, while indexes 3 and 5 show the lite
		// versions.
		assertEquals(R.drawable.numbers, icon(categories, 2));
		assertEquals(R.drawable.food_lite, icon(categories, 3));
		assertEquals(R.drawable.shopping_lite, icon(categories, 5));

		Dungeons dungeons = openPurchaseScreen(categories);
		click(dungeons.findViewById(R.id.dungeons_buy));
		assertEquals("The purchase did not complete.", ShadowToast.getTextOfLatestToast());
		assertFalse(dungeons.isFinishing());
		assertFalse(Constant.ISPURCHASE);
		assertNull(storedFlag());
		assertEquals(R.drawable.food_lite, icon(categories, 3));

		GridView grid = (GridView) tab(1).findViewById(R.id.speeddial_firstview_gridview);
		// The speed dial grid is locked at position 3 too, and also starts the purchase screen.
		grid.performItemClick(null, 3, 3);
		assertEquals(Dungeons.class.getName(),
				shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void paidAnswerUnlocksTheListsAndIsReadAtTheNextStart() {
		start();
		ListView categories = categories();
		Dungeons dungeons = openPurchaseScreen(categories);
		BillingService.setAnswerPaid(true);
		click(dungeons.findViewById(R.id.dungeons_buy));
		assertTrue(dungeons.isFinishing());
		assertTrue(Constant.ISPURCHASE);
		// The same list object now shows the full icon, so the category list was refreshed without
		// a restart.
		assertEquals(R.drawable.food, icon(categories, 3));

		click(categories, 5);
		assertEquals("Shopping(5)", text(main.getCurrentActivity().getWindow().getDecorView(),
				R.id.category_view_seconddview_number));

		// Clearing the static field before the restart shows that the paid state comes back from
		// the stored preference and not from the leftover field.
		Constant.ISPURCHASE = false;
		start();
		assertTrue(Constant.ISPURCHASE);
		assertEquals(R.drawable.food, icon(categories(), 3));
	}

	@Test
	public void aFlagThatDoesNotDecryptStaysUnpaid() {
		start();
		// Stores two values that are not valid encrypted flags, the plain constant and one other
		// string; the checker must reject both.
		for (String wrongFlag : new String[] { Constant.PURCHASED, "c2VjcmV0IHNlY3JldCBzZWNyZXQ=" }) {
			main.getSharedPreferences("purchased", Context.MODE_PRIVATE).edit()
					.putString(Constant.PURCHASEFLAG, wrongFlag).commit();
			new PurchaseManager().checkPurchasedState(main);
			assertFalse(wrongFlag, Constant.ISPURCHASE);
		}
	}
}
