/*
 * Launches the main activity, shows each tab in turn so that the tab host starts every tab's
 * activity, then returns to the first tab. It prints the tab tags and the first tab's category
 * titles. It then draws the window's decor view into a bitmap and writes it out as a PNG. NATIVE
 * graphics mode is what makes the drawing produce real pixels.
 */
package com.evrirex.cantonese;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.sharkmobi.arabic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * Starts the app as its launcher does, under Robolectric, prints what the first screen shows and
 * saves it as target/cantonese.png. Not a test: run it with mvn test -Dtest=LaunchCantonese.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchCantonese {

	@Test
	public void start() throws Exception {
		// setup() runs the activity through create, start and resume, so the tab host and its
		// first tab exist when this returns.
		Cantonese main = Robolectric.buildActivity(Cantonese.class).setup().get();
		TabHost tabHost = main.getTabHost();
		StringBuilder tabs = new StringBuilder("Tabs:");
		for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
			// Making each tab current is what starts that tab's activity; its tag is collected on
			// the way.
			tabHost.setCurrentTab(i);
			tabs.append(' ').append(tabHost.getCurrentTabTag());
		}
		tabHost.setCurrentTab(0);
		// Runs the work posted on the main looper so that the category list has its items before
		// it is read.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println(tabs);
		System.out.println("Current tab: " + tabHost.getCurrentTabTag());
		ListView categories = (ListView) main.getCurrentActivity().findViewById(R.id.category_list_first);
		for (int i = 0; i < categories.getCount(); i++) {
			// Each list item is a Map, and its "title" entry is the text shown in the row.
			System.out.println("  " + ((Map<?, ?>) categories.getItemAtPosition(i)).get("title"));
		}
		View screen = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/cantonese.png");
		FileOutputStream out = new FileOutputStream(png);
		// PNG compression is lossless, so the quality argument of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen saved to " + png.getPath());
	}
}
