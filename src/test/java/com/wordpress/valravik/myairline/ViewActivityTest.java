/*
 * Opens ViewActivity for one airline id the way MainActivity does, passing the id as
 * "to_thisWord", then checks the header views, the contact list and the intents that tapping rows
 * starts. open() launches MainActivity first so the database copy exists before ViewActivity is
 * built. tap() clicks a row and returns whatever activity that click tried to start.
 */
package com.wordpress.valravik.myairline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ViewActivityTest {

	static ViewActivity open(String id) {
		MainActivityTest.launch();
		Intent intent = new Intent().putExtra("to_thisWord", id);
		return Robolectric.buildActivity(ViewActivity.class, intent).setup().get();
	}

	static Intent tap(ViewActivity activity, int position) {
		((ListView) activity.findViewById(R.id.listView1)).performItemClick(null, position, position);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void showsAirlineAndDialsOrOpensWebsite() {
		ViewActivity activity = open("2");

		assertEquals("China Airlines", ((TextView) activity.findViewById(R.id.airline_eng)).getText().toString());
		assertEquals("中華航空", ((TextView) activity.findViewById(R.id.airline_chi)).getText().toString());
		ImageView logo = (ImageView) activity.findViewById(R.id.airline_logo);
		// getCreatedFromResId shows that the logo was loaded from R.drawable.ci, the drawable for
		// id 2.
		assertEquals(R.drawable.ci, shadowOf(logo.getDrawable()).getCreatedFromResId());
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		assertEquals("Enquiries", ((Map<?, ?>) list.getItemAtPosition(1)).get("ItemHeader"));

		// Rows 0 and 1 dial with ACTION_CALL and a tel: URI, while row 2 opens the website with
		// ACTION_VIEW.
		Intent reservation = tap(activity, 0);
		assertEquals(Intent.ACTION_CALL, reservation.getAction());
		assertEquals("tel:2000-0201", reservation.getDataString());
		assertEquals("tel:2000-0202", tap(activity, 1).getDataString());
		Intent website = tap(activity, 2);
		assertEquals(Intent.ACTION_VIEW, website.getAction());
		assertEquals("http://www.china-airlines.com", website.getDataString());
	}

	@Test
	public void unknownIdWarnsWithEmptyList() {
		// Id 999 matches no airline, so the list stays empty and the same not-found message as a
		// failed search appears.
		ViewActivity activity = open("999");

		assertEquals(0, ((ListView) activity.findViewById(R.id.listView1)).getCount());
		assertEquals("找不到相關的單字", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
