package com.wordpress.valravik.myairline;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * Starts the app in Robolectric, its host here, and prints the rows that the search list shows:
 * mvn -B test -Dtest=Launcher -Dsearch=air
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void launch() {
		MainActivity activity = MainActivityTest.launch();
		String word = System.getProperty("search");
		if (word != null) {
			MainActivityTest.search(activity, word);
		}
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		for (int i = 0; i < list.getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) list.getItemAtPosition(i);
			System.out.println(row.get("ItemTitle") + "\t" + row.get("ItemText"));
		}
	}
}
