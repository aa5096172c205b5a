/*
 * Drives the Add tab (tab 3) through the user's own phrases. It covers the form's empty-field
 * checks, saving, the detail page opened from the note row, recording and playing a sound, and
 * deleting a phrase together with its recording. Each test starts the app afresh and checks the
 * toasts, the flipper page shown, the count label and the phrase table.
 */
package com.evrirex.cantonese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evrirex.cantonese.dataprocessing.RecordManage;
import com.evrirex.cantonese.hostactivity.AddActivity;
import com.sharkmobi.arabic.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class AddTest extends AppTestBase {

	private AddActivity add;

	/**
	 * The Add list's count label as shown, e.g. "Phrases(2)".
	 */
	private String count() {
		return ((TextView) add.findViewById(R.id.add_12_number)).getText().toString();
	}

	/**
	 * Tapping row 0 puts a note row at position 1, and the image in that note row opens the detail
	 * page.
	 */
	private void openDetailOfFirst(ListView list) {
		click(list, 0);
		click(row(list, 1).findViewById(R.id.add_tabrow_img));
	}

	@Test
	public void saveChecksBothFieldsAndNumbersThePhrases() {
		start();
		add = tab(3);
		assertEquals("Phrases(0)", count());
		// Pairs are English then Arabic, the order fillForm takes them; a lone space counts as
		// empty, so the first pair gets the message for both fields.
		String[][] emptyCases = { { " ", "" }, { "Hi", "" }, { "", "أهلا" } };
		String[] messages = { "Arabic Phrase and English Phrase can't be empty!", "Arabic Phrase can't be empty!",
				"English Phrase can't be empty!" };
		click(add.findViewById(R.id.add_11_addButton));
		// A failed save leaves the form open, so each pair is typed into the same form without
		// pressing add again.
		for (int i = 0; i < emptyCases.length; i++) {
			fillForm(add, emptyCases[i][0], emptyCases[i][1]);
			click(add.findViewById(R.id.add_04_saveButton));
			assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
		}
		assertEquals("Phrases(0)", count());

		for (String english : new String[] { "Hi", "See you" }) {
			click(add.findViewById(R.id.add_11_addButton));
			fillForm(add, english, "أهلا");
			click(add.findViewById(R.id.add_04_saveButton));
		}
		ViewFlipper flipper = (ViewFlipper) add.findViewById(R.id.addFlipper);
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals("Phrases(2)", count());
		// Saved phrases are numbered from 2001 upward and filed under category 14.
		assertEquals("Hi", phrase("EnglishSentence", "2001"));
		assertEquals("See you", phrase("EnglishSentence", "2002"));
		assertEquals("14", phrase("categoryId", "2002"));

		openDetailOfFirst((ListView) add.findViewById(R.id.add_12_listView));
		assertEquals(2, flipper.getDisplayedChild());
		click(add.findViewById(R.id.add_24_play));
		// With no recording, the play button only shows a toast.
		assertEquals("No audio found! ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recordedPhrasePlaysAndIsDeletedWithItsRecording() throws Exception {
		// Recordings go under RecordManage.mediaRecordSDPath, which needs mounted external
		// storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		start();
		add = tab(3);
		click(add.findViewById(R.id.add_11_addButton));
		fillForm(add, "Hi", "أهلا");
		// The first press starts recording and the second stops it; the file is named after the id
		// the phrase will get, record_2001.
		click(add.findViewById(R.id.add_04_recordButton));
		click(add.findViewById(R.id.add_04_recordButton));
		click(add.findViewById(R.id.add_04_saveButton));
		File recording = new File(RecordManage.mediaRecordSDPath, "record_2001.mp3");
		RecordTest.assertWav(recording);
		assertEquals("record_2001", phrase("soundFileName", "2001"));

		ListView list = (ListView) add.findViewById(R.id.add_12_listView);
		openDetailOfFirst(list);
		click(add.findViewById(R.id.add_24_play));
		assertPlaying(fileSound(Uri.fromFile(recording)));

		// Only the dialog's positive button removes the row, the table entry and the recording
		// file.
		click(add.findViewById(R.id.add_24_delete));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure to delete?", shadowOf(dialog).getMessage());
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("Phrases(0)", count());
		assertNull(phrase("phraseId", "2001"));
		assertFalse(recording.exists());
	}

	@Test
	public void recordingCutShortByLeavingTheTabOrByBackLeavesTheFormSavable() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		start();
		add = tab(3);
		View record = add.findViewById(R.id.add_04_recordButton);
		View save = add.findViewById(R.id.add_04_saveButton);
		click(add.findViewById(R.id.add_11_addButton));
		// Recording is left running while tab 0 is shown; on return, Save must be enabled and the
		// listen button must play the file recorded so far.
		click(record);
		tab(0);
		tab(3);
		assertTrue(save.isEnabled());
		click(add.findViewById(R.id.add_04_listionButton));
		assertPlaying(fileSound(Uri.parse(new File(RecordManage.mediaRecordSDPath, "record_2001.mp3").getAbsolutePath())));

		click(record);
		back(add);
		click(add.findViewById(R.id.add_11_addButton));
		assertTrue(save.isEnabled());
	}
}
