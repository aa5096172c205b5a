package com.evrirex.cantonese;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evrirex.cantonese.hostactivity.FavoriteActivity;
import com.sharkmobi.arabic.R;

import org.junit.Test;

public class FavouriteTest extends AppTestBase {

	@Test
	public void favouritesAreReloadedOnEveryVisitAndOpenTheirDetail() {
		start();
		FavoriteActivity favourite = tab(2);
		TextView number = (TextView) favourite.findViewById(R.id.favorite_first_number);
		assertEquals("Favourites(2)", number.getText().toString());

		ListView categories = (ListView) tab(0).findViewById(R.id.category_list_first);
		click(categories, 1);
		ListView basics = (ListView) main.getCurrentActivity().findViewById(R.id.category_list_second);
		click(row(basics, 0).findViewById(R.id.category_tabrow_secondview_nextimg));
		tab(2);
		assertEquals("Favourites(3)", number.getText().toString());

		ListView list = (ListView) favourite.findViewById(R.id.favourite_row_listView);
		click(list, 1);
		assertPlaying(rawSound("yes"));
		assertEquals("نعم", text(row(list, 2), R.id.favourite_tabrow_title));
		click(row(list, 2).findViewById(R.id.favourite_tabrow_img));
		ViewFlipper flipper = (ViewFlipper) favourite.findViewById(R.id.favouriteFlipper);
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals("Yes", text(flipper, R.id.favourite_view_secondview_sourceLanguageTextView));
		click(favourite.findViewById(R.id.favourite_view_secondview_soundPronounceImageButton));
		assertPlaying(rawSound("yes"));
		back(favourite);
		assertEquals(0, flipper.getDisplayedChild());

		click(row(list, 0).findViewById(R.id.favourite_tabrow_img));
		assertEquals("0", phrase("favoriteFlag", "1"));
	}
}
