/*
 * Drives the Category tab, the one shown at start. Choosing a category shows its phrases on
 * flipper page 1; tapping a phrase plays it and opens a note row with its Arabic below it. The
 * note row leads to the detail page on page 2, and Back walks back out to an exit dialog. Further
 * tests cover how the note row moves, the favourite flag and the rate button.
 */
package com.evrirex.cantonese;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.evrirex.cantonese.hostactivity.CategoryActivity;
import com.sharkmobi.arabic.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CategoryTest extends AppTestBase {

	private CategoryActivity category;
	private ListView phrases;

	/**
	 * Position 0 is Greetings, whose six phrases the tests below rely on.
	 */
	private void openCategory(int position) {
		start();
		category = (CategoryActivity) main.getCurrentActivity();
		click((ListView) category.findViewById(R.id.category_list_first), position);
		phrases = (ListView) category.findViewById(R.id.category_list_second);
	}

	/**
	 * Title of the row the adapter makes for that position, whether a phrase or its note.
	 */
	private String rowText(int position) {
		return text(row(phrases, position), R.id.category_tabrow_secondview_title);
	}

	@Test
	public void browsePhrasesNoteAndDetailThenBackToExit() {
		openCategory(0);
		ViewFlipper flipper = (ViewFlipper) category.findViewById(R.id.flipper);
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals("Greetings(6)", text(flipper, R.id.category_view_seconddview_number));

		// Tapping phrase 0 plays its bundled sound and puts its Arabic in a note row at position
		// 1.
		click(phrases, 0);
		assertPlaying(rawSound("hello"));
		assertEquals("مرحبا", rowText(1));

		// With the note open, row 1 is the note, and its image opens the detail page.
		click(row(phrases, 1).findViewById(R.id.category_tabrow_secondview_nextimg));
		assertEquals(2, flipper.getDisplayedChild());
		assertEquals("مرحبا", text(flipper, R.id.category_view_thirdview_targetLanguageTextView));
		assertEquals("Hello", text(flipper, R.id.category_view_thirdview_sourceLanguageTextView));
		assertEquals("Greetings", text(flipper, R.id.category_view_thirdview_title));
		click(category.findViewById(R.id.category_view_thirdview_soundPronounceImageButton));
		assertPlaying(rawSound("hello"));

		// Back goes from detail to phrases, then from phrases to categories, and then asks whether
		// to exit.
		back(category);
		assertEquals(1, flipper.getDisplayedChild());
		back(category);
		assertEquals(0, flipper.getDisplayedChild());
		back(category);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit", shadowOf(exit).getTitle());
	}

	@Test
	public void noteRowOpensMovesAndCloses() {
		openCategory(0);
		click(phrases, 0);
		assertEquals(7, phrases.getCount());
		// below the note: it moves under the row tapped, which moved up one
		click(phrases, 3);
		// With the note at 1, tapping 3 removes the note, so the row tapped becomes 2 and the note
		// goes in at 3.
		assertEquals("Good morning", rowText(2));
		assertEquals("صباح الخير", rowText(3));
		// above the note
		click(phrases, 1);
		// With the note at 3, tapping 1 moves it to 2, showing row 1's Arabic; the count stays 7.
		assertEquals("مع السلامة", rowText(2));
		assertEquals(7, phrases.getCount());
		// the note itself does nothing, its owner closes it
		click(phrases, 2);
		assertEquals(7, phrases.getCount());
		click(phrases, 1);
		// Closing the note restores the six rows in their first order.
		assertEquals(6, phrases.getCount());
		assertEquals("Good morning", rowText(2));
	}

	@Test
	public void heartWritesTheFavouriteFlag() {
		openCategory(0);
		// With no note open, row 1 is phrase 2, and its image toggles that phrase's favourite
		// flag.
		View heart = row(phrases, 1).findViewById(R.id.category_tabrow_secondview_nextimg);
		click(heart);
		assertEquals("1", phrase("favoriteFlag", "2"));
		assertEquals(R.drawable.tabrow_redheart, shadowOf(((android.widget.ImageView) heart).getDrawable()).getCreatedFromResId());
		click(row(phrases, 1).findViewById(R.id.category_tabrow_secondview_nextimg));
		assertEquals("0", phrase("favoriteFlag", "2"));
	}

	@Test
	public void rateOpensTheMarketPageOrSaysItCouldNotConnect() {
		start();
		View rate = main.getCurrentActivity().findViewById(R.id.rateButton);
		click(rate);
		Intent market = shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.sharkmobi.arabic", market.getDataString());

		// From here an intent that no activity can handle throws, and the app must answer with a
		// toast.
		shadowOf(main.getApplication()).checkActivities(true);
		click(rate);
		assertEquals("Could not connect the Play", ShadowToast.getTextOfLatestToast());
	}
}
