/*
 * Drives the favourites tab through the real tab host, reading results both from the screen and
 * from each phrase's stored favoriteFlag via phrase(column, id). The first test checks that the
 * heading count is refreshed when the tab is visited again, that tapping a row plays its sound and
 * adds a note row under it, that the note's icon opens the detail page, and that back returns to
 * the list. The second test taps a heart twice before the looper runs, on the category,
 * favourites, search and add tabs. It expects each flag to end where it started.
 */
package com.evrirex.cantonese;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evrirex.cantonese.hostactivity.AddActivity;
import com.evrirex.cantonese.hostactivity.FavoriteActivity;
import com.evrirex.cantonese.hostactivity.SearchActivity;
import com.sharkmobi.arabic.R;

import org.junit.Test;

public class FavouriteTest extends AppTestBase {

	@Test
	public void favouritesAreReloadedOnEveryVisitAndOpenTheirDetail() {
		start();
		// The same TextView is read again after the other tab has been visited, so the change from
		// 2 to 3 shows that this view was refreshed, not that a new one was created.
		FavoriteActivity favourite = tab(2);
		TextView number = (TextView) favourite.findViewById(R.id.favorite_first_number);
		assertEquals("Favourites(2)", number.getText().toString());

		ListView categories = (ListView) tab(0).findViewById(R.id.category_list_first);
		click(categories, 1);
		ListView basics = (ListView) main.getCurrentActivity().findViewById(R.id.category_list_second);
		// The heart on the first phrase of the second category marks it as a favourite, which
		// raises the count to 3 once tab 2 is shown again.
		click(row(basics, 0).findViewById(R.id.category_tabrow_secondview_nextimg));
		tab(2);
		assertEquals("Favourites(3)", number.getText().toString());

		ListView list = (ListView) favourite.findViewById(R.id.favourite_row_listView);
		// Tapping row 1 plays its sound and inserts a note row at index 2 that shows the phrase's
		// target-language text.
		click(list, 1);
		assertPlaying(rawSound("yes"));
		assertEquals("نعم", text(row(list, 2), R.id.favourite_tabrow_title));
		// The icon in the note row flips to child 1, the detail page, which shows the source text.
		click(row(list, 2).findViewById(R.id.favourite_tabrow_img));
		ViewFlipper flipper = (ViewFlipper) favourite.findViewById(R.id.favouriteFlipper);
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals("Yes", text(flipper, R.id.favourite_view_secondview_sourceLanguageTextView));
		click(favourite.findViewById(R.id.favourite_view_secondview_soundPronounceImageButton));
		assertPlaying(rawSound("yes"));
		back(favourite);
		assertEquals(0, flipper.getDisplayedChild());

		// The first row is the phrase with id 1; tapping its heart unmarks it, so its flag goes
		// from 1 to 0.
		click(row(list, 0).findViewById(R.id.favourite_tabrow_img));
		assertEquals("0", phrase("favoriteFlag", "1"));
	}

	/** two taps on a heart before the handler has redrawn the list */
	private static void tapTwice(View heart) {
		// Both taps run before idle() drains the main looper, so the second tap has to act on the
		// state the first tap left, before any redraw is handled.
		heart.performClick();
		heart.performClick();
		idle();
	}

	@Test
	public void heartTappedTwiceBeforeTheListIsRedrawnTogglesBack() {
		start();
		// The category tab is the one shown after start, so the current activity is that tab.
		click((ListView) main.getCurrentActivity().findViewById(R.id.category_list_first), 1);
		ListView basics = (ListView) main.getCurrentActivity().findViewById(R.id.category_list_second);
		tapTwice(row(basics, 0).findViewById(R.id.category_tabrow_secondview_nextimg));
		// Phrase 7 starts unmarked, so two taps must leave its flag at 0; phrase 1 below starts
		// marked and must stay at 1.
		assertEquals("0", phrase("favoriteFlag", "7"));

		FavoriteActivity favourite = tab(2);
		tapTwice(row((ListView) favourite.findViewById(R.id.favourite_row_listView), 0).findViewById(R.id.favourite_tabrow_img));
		assertEquals("1", phrase("favoriteFlag", "1"));

		SearchActivity search = tab(4);
		((EditText) search.findViewById(R.id.search_keyword)).setText("good");
		click(search.findViewById(R.id.search_source_button));
		tapTwice(row((ListView) search.findViewById(R.id.search_row_listView), 0).findViewById(R.id.search_tabrow_nextimg));
		assertEquals("0", phrase("favoriteFlag", "2"));

		// The add button opens the form and the save stores a new phrase, which then sits in the
		// list's first row with its own heart.
		AddActivity add = tab(3);
		click(add.findViewById(R.id.add_11_addButton));
		fillForm(add, "Hi", "أهلا");
		click(add.findViewById(R.id.add_04_saveButton));
		tapTwice(row((ListView) add.findViewById(R.id.add_12_listView), 0).findViewById(R.id.add_tabrow_img));
		assertEquals("0", phrase("favoriteFlag", "2001"));
	}
}
