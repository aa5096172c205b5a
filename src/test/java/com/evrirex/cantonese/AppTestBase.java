package com.evrirex.cantonese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrirex.cantonese.data.Constant;
import com.evrirex.dungeons.BillingService;
import com.sharkmobi.arabic.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app from its launcher activity and drives it as a user would: tabs, list taps, keys.
 * Every sound the app opens is reported playable, so a test sees which sound started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Cantonese main;
	protected final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void resetProcessState() {
		// these live as long as the process, as on a device, so each test starts unpaid
		Constant.ISPURCHASE = false;
		Constant.ISPURCHASEFIRST = false;
		BillingService.setAnswerPaid(false);
		// Every source reports 400 ms of length and no preparation delay, so any sound the app
		// opens counts as playable.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
		// Keeps every player created, in order, and assertPlaying looks at the last one.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	protected Cantonese start() {
		// setup() runs the activity through create, start, resume and visible.
		main = Robolectric.buildActivity(Cantonese.class).setup().get();
		return main;
	}

	@SuppressWarnings("unchecked")
	protected <T extends Activity> T tab(int index) {
		main.getTabHost().setCurrentTab(index);
		// Runs what the switch posted to the main looper before the tab's activity is read.
		idle();
		return (T) main.getCurrentActivity();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void click(ListView list, int position) {
		// No row view is passed. The id equals the position, matching the adapters' getItemId.
		list.performItemClick(null, position, position);
		idle();
	}

	protected static void click(View view) {
		view.performClick();
		idle();
	}

	/** the row view the list's adapter makes for position */
	protected static View row(ListView list, int position) {
		// A fresh row made with no view to recycle, so it shows the adapter's data as it is now.
		return list.getAdapter().getView(position, null, list);
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** types the two phrases into the Add tab's form */
	protected static void fillForm(Activity add, String english, String arabic) {
		((EditText) add.findViewById(R.id.add_03_sourceLanguageText)).setText(english);
		((EditText) add.findViewById(R.id.add_02_targetLanguageText)).setText(arabic);
	}

	protected static void back(Activity activity) {
		// Calls onKeyDown directly, so the activity's own Back handling is what runs.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** the sound started last must be playing, from this source */
	protected void assertPlaying(DataSource source) {
		// Throws when no player has been created.
		MediaPlayer player = players.get(players.size() - 1);
		assertTrue(player.isPlaying());
		assertEquals(source, shadowOf(player).getDataSource());
	}

	protected DataSource rawSound(String name) {
		int id = main.getResources().getIdentifier(name, "raw", main.getPackageName());
		return DataSource.toDataSource("android.resource://" + main.getPackageName() + "/" + id);
	}

	protected DataSource fileSound(Uri uri) {
		return DataSource.toDataSource(main, uri);
	}

	/** one column of the phrase row, read from the app's database; null when there is no row */
	protected String phrase(String column, String phraseId) {
		// Opened read-only on the app's own file and closed before returning.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(main.getDatabasePath(Constant.DATABASE_FILENAME).getPath(),
				null, SQLiteDatabase.OPEN_READONLY);
		// The column name goes into the SQL text, so pass only fixed names.
		Cursor cursor = db.rawQuery("SELECT " + column + " FROM phrase WHERE phraseId=?", new String[] { phraseId });
		String value = cursor.moveToNext() ? cursor.getString(0) : null;
		cursor.close();
		db.close();
		return value;
	}
}
