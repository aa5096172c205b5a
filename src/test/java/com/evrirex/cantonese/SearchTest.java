/*
 * Tests the search tab: the keyword is searched on the English side with the source button or on
 * the Arabic side with the target button. A blank keyword or no match shows a toast and leaves the
 * list empty. A result row behaves as in the other lists: a tap plays its sound and inserts a note
 * row, the note's icon flips to the detail page, and the heart marks the phrase as a favourite.
 */
package com.evrirex.cantonese;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.evrirex.cantonese.hostactivity.SearchActivity;
import com.sharkmobi.arabic.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTestBase {

	/**
	 * Each test sets these fields before it calls the helpers, which read them.
	 */
	private SearchActivity search;
	private ListView results;

	private void search(String word, int buttonId) {
		((EditText) search.findViewById(R.id.search_keyword)).setText(word);
		click(search.findViewById(buttonId));
	}

	private String resultText(int position) {
		return text(row(results, position), R.id.search_tabrow_title);
	}

	@Test
	public void searchesTheEnglishOrTheArabicSide() {
		start();
		search = tab(4);
		results = (ListView) search.findViewById(R.id.search_row_listView);
		// A lone space counts as no word, so a blank keyword is treated as empty.
		search(" ", R.id.search_source_button);
		assertEquals("Please enter a word to search!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, results.getCount());

		search("hello", R.id.search_source_button);
		assertEquals(1, results.getCount());
		assertEquals("Hello", resultText(0));
		search("شكرا", R.id.search_target_button);
		assertEquals(1, results.getCount());
		assertEquals("شكرا", resultText(0));
		// "hello" searched on the Arabic side finds nothing, so the list is emptied and the toast
		// names the keyword.
		search("hello", R.id.search_target_button);
		assertEquals(0, results.getCount());
		assertEquals("No phrase found for \"hello\"", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resultPlaysOpensItsDetailAndMarksTheFavourite() {
		start();
		search = tab(4);
		results = (ListView) search.findViewById(R.id.search_row_listView);
		search("good", R.id.search_source_button);
		// "good" matches three English phrases, and the tap on row 1 below inserts its note at
		// index 2.
		assertEquals(3, results.getCount());
		click(results, 1);
		assertPlaying(rawSound("goodmorning"));
		assertEquals("صباح الخير", resultText(2));
		// a row below the note: the note moves under it
		click(results, 3);
		assertEquals("مساء الخير", resultText(3));
		// Tapping that same word again, now back at index 1, moves the note back to index 2.
		click(results, 1);
		assertEquals("صباح الخير", resultText(2));

		click(row(results, 2).findViewById(R.id.search_tabrow_nextimg));
		ViewFlipper flipper = (ViewFlipper) search.findViewById(R.id.searchFlipper);
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals("صباح الخير", text(flipper, R.id.search_view_secondview_targetLanguageTextView));
		assertEquals("Good morning", text(flipper, R.id.search_view_secondview_sourceLanguageTextView));
		click(search.findViewById(R.id.search_view_secondview_soundPronounceImageButton));
		assertPlaying(rawSound("goodmorning"));
		back(search);
		assertEquals(0, flipper.getDisplayedChild());

		// The heart on row 0 marks the phrase with id 2, which starts unmarked, so its flag
		// becomes 1.
		click(row(results, 0).findViewById(R.id.search_tabrow_nextimg));
		assertEquals("1", phrase("favoriteFlag", "2"));
	}
}
