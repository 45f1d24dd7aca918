/*
 * Drives MainActivity under Robolectric and checks its airline list, search, row taps and menu
 * actions against the bundled database. The static helpers (launch, titles, clickMenuItem, search)
 * are package-visible so Launcher and ViewActivityTest reuse them. Each test starts from launch(),
 * which builds a fully set-up activity. Rows are read back through the ListView adapter as maps
 * keyed "ItemTitle", "ItemText" and "ItemImg".
 */
package com.wordpress.valravik.myairline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static MainActivity launch() {
		// setup() carries the activity through create, start and resume, so onCreate has already
		// filled the list when get() returns it.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static List<String> titles(MainActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// The title is cast to String straight from the row map, so a row lacking "ItemTitle"
			// adds null rather than failing.
			titles.add((String) ((Map<?, ?>) list.getItemAtPosition(i)).get("ItemTitle"));
		}
		return titles;
	}

	static void clickMenuItem(MainActivity activity, int id) {
		// A RoboMenu starts empty; filling it through onCreateOptionsMenu first is what lets
		// findItem return a real item for the id instead of null.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(id));
	}

	static List<String> search(MainActivity activity, String word) {
		((EditText) activity.findViewById(R.id.searchword)).setText(word);
		// The click runs the search handler synchronously, so the titles read next already reflect
		// the query.
		activity.findViewById(R.id.search).performClick();
		return titles(activity);
	}

	@Test
	public void launchCopiesDatabaseAndListsNamesWithC() {
		MainActivity activity = launch();

		assertTrue(new File(activity.getFilesDir(), "myairline.dll").exists());
		assertEquals(Arrays.asList("Air Canada", "Cathay Pacific", "China Airlines"), titles(activity));
		// Position 1 is the second row, Cathay Pacific by the assertion above, which is why its
		// logo must be R.drawable.cx.
		Map<?, ?> row = (Map<?, ?>) ((ListView) activity.findViewById(R.id.listView1)).getItemAtPosition(1);
		assertEquals("國泰航空", row.get("ItemText"));
		assertEquals(String.valueOf(R.drawable.cx), row.get("ItemImg"));
	}

	@Test
	public void laterLaunchCopiesAgainOnlyWhenVersionDiffers() {
		launch();
		// Removing CX from the live copy and relaunching shows that an unchanged stored version
		// leaves the copied file alone; the next step changes the version so relaunching copies
		// again and CX returns.
		MainActivity.db.execSQL("DELETE FROM airline WHERE airline_code = 'CX'");
		assertEquals(Arrays.asList("Air Canada", "China Airlines"), titles(launch()));

		MainActivity.db.execSQL("UPDATE system_ver SET ver = '20130704'");
		assertEquals(Arrays.asList("Air Canada", "Cathay Pacific", "China Airlines"), titles(launch()));
	}

	@Test
	public void searchMatchesEnglishChineseNameOrCodeOrderedByEnglishName() {
		MainActivity activity = launch();

		// "air" matches English names, "漢莎" matches only a Chinese name, and "ke" matches only
		// Korean Air, which shows that codes are searched too and that results are sorted by
		// English name.
		assertEquals(Arrays.asList("Air Canada", "British Airways", "China Airlines", "EVA Air",
				"Japan Airlines", "Korean Air", "Singapore Airlines"), search(activity, "air"));
		assertEquals(Arrays.asList("Lufthansa"), search(activity, "漢莎"));
		assertEquals(Arrays.asList("Korean Air"), search(activity, "ke"));
	}

	@Test
	public void searchWithNoMatchEmptiesListAndWarns() {
		MainActivity activity = launch();

		assertEquals(0, search(activity, "zzz").size());
		// getLatestAlertDialog returns the most recently shown dialog, which here is the one
		// raised by the empty search.
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("注意", dialog.getTitle());
		assertEquals("找不到相關的單字", dialog.getMessage());
	}

	@Test
	public void tappingRowOpensViewActivityWithItsId() {
		MainActivity activity = launch();
		ListView list = (ListView) activity.findViewById(R.id.listView1);

		// Both position and id are 1; the started intent carries that id as the string "1" under
		// "to_thisWord".
		list.performItemClick(null, 1, 1);

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra("to_thisWord"));
	}

	@Test
	public void aboutShowsVersionFromDatabase() {
		MainActivity activity = launch();

		clickMenuItem(activity, R.id.action_settings);

		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Message", dialog.getTitle());
		assertTrue(dialog.getMessage().toString().contains("Version 2.0 20140203"));
	}

	@Test
	public void shareOffersChooserWithAppText() {
		MainActivity activity = launch();

		clickMenuItem(activity, R.id.action_share);

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real ACTION_SEND intent under EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Airline Phone"));
	}
}
