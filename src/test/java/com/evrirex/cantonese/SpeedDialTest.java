/*
 * Tests the speed dial tab. Its grid holds six groups, and tapping one flips to a table of phrase
 * buttons laid out by text length. A button tap plays its sound and turns its text blue, while the
 * button tapped before returns to black. Back returns to the grid and empties the table.
 */
package com.evrirex.cantonese;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TableLayout;
import android.widget.ViewFlipper;

import com.evrirex.cantonese.hostactivity.SpeedDialActivity;
import com.sharkmobi.arabic.R;

import org.junit.Test;

public class SpeedDialTest extends AppTestBase {

	/**
	 * Joins the button texts of one table row with "|", for example "Hello|Goodbye".
	 */
	private static String buttons(ViewGroup row) {
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < row.getChildCount(); i++) {
			texts.append(i == 0 ? "" : "|").append(((Button) row.getChildAt(i)).getText());
		}
		return texts.toString();
	}

	@Test
	public void phrasesGroupedByLengthPlayAndBackReturnsToTheGrid() {
		start();
		SpeedDialActivity speedDial = tab(1);
		GridView grid = (GridView) speedDial.findViewById(R.id.speeddial_firstview_gridview);
		assertEquals(6, grid.getCount());
		grid.performItemClick(null, 0, 0);
		// The table is filled by work posted to the main looper, which idle() runs.
		idle();
		ViewFlipper flipper = (ViewFlipper) speedDial.findViewById(R.id.speeddial_view_flipper);
		assertEquals(1, flipper.getDisplayedChild());

		// up to 8 characters three a row, 9 to 16 two a row, longer ones alone
		TableLayout table = (TableLayout) speedDial.findViewById(R.id.speeddial_tableLayout);
		// "Hello" (5) and "Goodbye" (7) share the first row; the three 12-character phrases fill a
		// row of two and then a row with one; "What is your name?" (18) takes the last row.
		assertEquals(4, table.getChildCount());
		assertEquals("Hello|Goodbye", buttons((ViewGroup) table.getChildAt(0)));
		assertEquals("Good morning|Good evening", buttons((ViewGroup) table.getChildAt(1)));
		assertEquals("How are you?", buttons((ViewGroup) table.getChildAt(2)));
		// The longest phrase is added to the table as a Button on its own, not inside a row.
		Button longest = (Button) table.getChildAt(3);
		assertEquals("What is your name?", longest.getText().toString());

		Button goodbye = (Button) ((ViewGroup) table.getChildAt(0)).getChildAt(1);
		click(goodbye);
		assertPlaying(rawSound("goodbye"));
		assertEquals(Color.BLUE, goodbye.getCurrentTextColor());
		click(longest);
		assertPlaying(rawSound("whatisyourname"));
		// Tapping another button puts the previous one back to black.
		assertEquals(Color.BLACK, goodbye.getCurrentTextColor());

		back(speedDial);
		assertEquals(0, flipper.getDisplayedChild());
		// Back clears the table, so it is built again on the next grid tap.
		assertEquals(0, table.getChildCount());
	}
}
