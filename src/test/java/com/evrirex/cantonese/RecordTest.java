/*
 * Tests the record and listen buttons on the detail pages of the category and favourites tabs.
 * With external storage mounted, the first record tap shows the stop drawable and a recording
 * image. The second tap stops and leaves a take named "Tepm.acc" under
 * RecordManage.mediaRecordSDPath, which has a WAV header, and listen plays that file. Without
 * mounted storage, each of the three record buttons shows one toast. Listening on a word other
 * than the one recorded opens no player.
 */
package com.evrirex.cantonese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.evrirex.cantonese.dataprocessing.RecordManage;
import com.sharkmobi.arabic.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

public class RecordTest extends AppTestBase {

	/** taps the first row, then its note's icon, which opens the detail page */
	private void openDetail(Activity activity, int listId, int noteIconId) {
		// Tapping row 0 inserts its note row at index 1, and the note's icon opens the detail
		// page.
		ListView list = (ListView) activity.findViewById(listId);
		click(list, 0);
		click(row(list, 1).findViewById(noteIconId));
	}

	private static int background(View view) {
		// The shadow records which resource id the background drawable was loaded from, so it can
		// be compared with R.drawable ids.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** the file must be a WAV whose RIFF and data sizes match its length */
	static void assertWav(File file) throws Exception {
		RandomAccessFile wav = new RandomAccessFile(file, "r");
		byte[] tag = new byte[4];
		wav.readFully(tag);
		assertEquals("RIFF", new String(tag, "US-ASCII"));
		// The RIFF size is stored little-endian at bytes 4 to 7, and readInt reads big-endian,
		// hence reverseBytes; for a 1044-byte file it must be 1036.
		assertEquals(file.length() - 8, Integer.reverseBytes(wav.readInt()));
		wav.readFully(tag);
		assertEquals("WAVE", new String(tag, "US-ASCII"));
		// Offset 36 is where the "data" chunk begins when the format chunk is the usual 16 bytes;
		// its size must be the file length minus the 44-byte header, so 1000 for a 1044-byte file.
		wav.seek(36);
		wav.readFully(tag);
		assertEquals("data", new String(tag, "US-ASCII"));
		assertEquals(file.length() - 44, Integer.reverseBytes(wav.readInt()));
		wav.close();
	}

	@Test
	public void recordStopAndListenOnTheCategoryDetailPage() throws Exception {
		// Storage has to be mounted before start so that the app sees a card when the record
		// button is pressed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		start();
		Activity category = main.getCurrentActivity();
		click((ListView) category.findViewById(R.id.category_list_first), 0);
		openDetail(category, R.id.category_list_second, R.id.category_tabrow_secondview_nextimg);
		View record = category.findViewById(R.id.thirdLinearLayout_03_Record);
		View listen = category.findViewById(R.id.thirdLinearLayout_03_Listen);

		// The first tap starts recording; the second, below, stops it and switches listen to its
		// listen drawable.
		click(record);
		assertEquals(R.drawable.control_stop, background(record));
		assertEquals(View.VISIBLE, category.findViewById(R.id.cat_recordImage).getVisibility());
		click(record);
		assertEquals(R.drawable.control_listen, background(listen));
		File take = new File(RecordManage.mediaRecordSDPath, "Tepm.acc");
		assertWav(take);
		click(listen);
		assertPlaying(fileSound(Uri.parse(take.getAbsolutePath())));
	}

	@Test
	public void favouriteListenBeforeAnyTakeDoesNotRecord() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		start();
		Activity favourite = tab(2);
		openDetail(favourite, R.id.favourite_row_listView, R.id.favourite_tabrow_img);
		View record = favourite.findViewById(R.id.fav_thirdLinearLayout_03_Record);
		// Listen before any take leaves record on its start drawable and creates no file.
		click(favourite.findViewById(R.id.fav_thirdLinearLayout_03_Listen));
		assertEquals(R.drawable.control_startrecord, background(record));
		assertFalse(new File(RecordManage.mediaRecordSDPath, "Tepm.acc").exists());

		click(record);
		click(record);
		assertWav(new File(RecordManage.mediaRecordSDPath, "Tepm.acc"));
	}

	@Test
	public void withoutExternalStorageEachRecordButtonSaysSo() {
		// Storage is not set to mounted here, so each record button must answer with the no-card
		// toast.
		start();
		// The third slot is filled once the add form is open, because the add page's record button
		// is looked up only after the add button is clicked.
		View[] recordButtons = { main.getCurrentActivity().findViewById(R.id.thirdLinearLayout_03_Record),
				tab(2).findViewById(R.id.fav_thirdLinearLayout_03_Record), null };
		Activity add = tab(3);
		click(add.findViewById(R.id.add_11_addButton));
		recordButtons[2] = add.findViewById(R.id.add_04_recordButton);
		for (View record : recordButtons) {
			// The toast count is taken before each click, so each button must show exactly one
			// toast.
			int toasts = ShadowToast.shownToastCount();
			click(record);
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			assertEquals("NO SD CARD!!", ShadowToast.getTextOfLatestToast());
		}
	}

	/** a take on the first word, back, then listen on another word's detail page */
	private void takeThenListenOnAnotherWord(Activity page, int listId, int noteIconId, int recordId, int listenId) {
		ListView list = (ListView) page.findViewById(listId);
		openDetail(page, listId, noteIconId);
		click(page.findViewById(recordId));
		click(page.findViewById(recordId));
		back(page);
		// The first word's note row is still at index 1, so index 2 is the second word; after the
		// tap its note moves under it to index 2.
		click(list, 2);
		click(row(list, 2).findViewById(noteIconId));
		// players is the base class's list of opened players; the same size after listen means the
		// first word's take was not played for this word.
		int opened = players.size();
		click(page.findViewById(listenId));
		assertEquals(opened, players.size());
	}

	@Test
	public void listenOnAnotherWordDoesNotPlayTheLastWordsTake() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		start();
		Activity category = main.getCurrentActivity();
		click((ListView) category.findViewById(R.id.category_list_first), 0);
		takeThenListenOnAnotherWord(category, R.id.category_list_second, R.id.category_tabrow_secondview_nextimg,
				R.id.thirdLinearLayout_03_Record, R.id.thirdLinearLayout_03_Listen);
		takeThenListenOnAnotherWord(tab(2), R.id.favourite_row_listView, R.id.favourite_tabrow_img,
				R.id.fav_thirdLinearLayout_03_Record, R.id.fav_thirdLinearLayout_03_Listen);
	}
}
