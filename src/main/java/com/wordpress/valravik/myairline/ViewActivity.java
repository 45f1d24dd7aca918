/*
 * Shows the contact details of one airline row, chosen by the id that MainActivity passes in the
 * "to_thisWord" extra. onCreate opens the database through DbManager, parses the id and calls
 * showWord. showWord fills the header views and a three-item list from that row. Tapping the first
 * two items calls the stored number, and tapping the third opens the stored site.
 */
package com.wordpress.valravik.myairline;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewActivity extends Activity {
	
	protected static SQLiteDatabase db;
	protected static Cursor cursor;
	List<String> list_value = new ArrayList<String>();
	TextView airline_eng;
	TextView airline_chi;
	ImageView airline_logo;
	String thisWord = "";
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_main);
		
		// No version check or copy is done here; if the file is missing, db is null and showWord's
		// query fails into its error dialog.
		db = new DbManager(this).createNewDatabase();
		airline_eng =(TextView) findViewById(R.id.airline_eng); 
		airline_chi =(TextView) findViewById(R.id.airline_chi);
		airline_logo =(ImageView) findViewById(R.id.airline_logo);
		
		// The extra must be present and must hold an integer string, because it is parsed outside
		// any try block.
		thisWord = getIntent().getExtras().getString("to_thisWord");
		showWord(Integer.valueOf(thisWord));
		
		AdView ad = (AdView) findViewById(R.id.adView);
	    ad.loadAd(new AdRequest());
		 	
	}
	
	/**
	 * Looks up the row whose id equals myid, concatenating the int directly into the query.
	 */
	public void showWord(int myid){
		
		ListView list = (ListView)findViewById(R.id.listView1);
		
		try{
			List<String> where = new ArrayList<String>();
			List<Map<String, Object>> items  = new ArrayList<Map<String, Object>>();
	        cursor = db.rawQuery("SELECT * FROM airline WHERE id = "+myid, null);
	        // For each row, columns 1 and 2 fill the two TextViews, column 3 names the logo
	        // drawable, and columns 4, 5 and 6 become the Reservation, Enquiries and Website
	        // items. where receives the same three values in the same order, so list position 0, 1
	        // or 2 maps to column 4, 5 or 6.
	        while (cursor.moveToNext()) {
	          list_value.add(cursor.getString(2).toString());                 
	          Map<String, Object> item = new HashMap<String, Object>();
	           
	          int resourceIdItem = getResources().getIdentifier(cursor.getString(3).toString().toLowerCase(), "drawable", getPackageName());    
	          airline_logo.setImageResource(resourceIdItem);
	          airline_eng.setText(cursor.getString(1).toString());
	          airline_chi.setText(cursor.getString(2).toString());
	          item.put("ItemHeader","Reservation" );
	          item.put("ItemTitle",cursor.getString(4).toString());
	          items.add(item);
	          where.add(cursor.getString(4).toString()); 
	          
	          Map<String, Object> item2 = new HashMap<String, Object>();
	          item2.put("ItemHeader","Enquiries");
	          item2.put("ItemTitle",cursor.getString(5).toString());
	          items.add(item2);
	          where.add(cursor.getString(5).toString());	
	          
	          Map<String, Object> item3 = new HashMap<String, Object>();
	          item3.put("ItemHeader","Website");
	          item3.put("ItemTitle",cursor.getString(6).toString());
	          items.add(item3);
	          where.add(cursor.getString(6).toString());
	        }
	        SimpleAdapter mSchedule = new SimpleAdapter(
	            this,
	            items,
	            R.layout.my_subitem,
	 			 new String[] {"ItemHeader","ItemTitle"},
	             new int[]{R.id.ItemHeader,R.id.ItemTitle }
	      
	        );
	         
	         
	        list.setAdapter(mSchedule);
	        list.setOnItemClickListener( new AdapterView.OnItemClickListener() {
	
	          @Override
	          @SuppressLint("NewApi")
	
	          @TargetApi(Build.VERSION_CODES.HONEYCOMB)
					          public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {		      
					        	                       
		                	if(position == 0)
		                	{
		                		String number = "tel:"+ where.get(position).toString().trim();
							    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(number));							
								startActivity(callIntent);
		                	}
		                	else if(position == 1)
		                	{
		                		String number = "tel:"+ where.get(position).toString().trim();
							    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(number));							
								startActivity(callIntent);
		                	}
		                	else if(position == 2)
		                	{
		                		String url = "http://"+where.get(position).toString().trim();
		                		Intent i = new Intent(Intent.ACTION_VIEW);
		                		i.setData(Uri.parse(url));
		                		startActivity(i);
		                	}
					          	          }      
					        });
	         // Shows an alert when no row has this id; the list has already been given the empty
	         // adapter.
	         if (items.size()==0) {
	        	 AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(this);
	        	 MyAlertDialog.setTitle("注意");
	        	 MyAlertDialog.setMessage("找不到相關的單字");
	        	 DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener() {
	        		 @Override
	        		 public void onClick(DialogInterface dialog, int which) { }
	        	 };
	        	 MyAlertDialog.setNeutralButton("確定", OkClick);
	        	 MyAlertDialog.show();       
	         }
		}catch (Exception e){
					// Errors, including a null db, are shown as their exception text, and the OK
					// button with a null listener only dismisses the dialog.
					new AlertDialog.Builder(this).setTitle("Message").setMessage(e.toString()).setNeutralButton("OK", null).show();
				} finally {
					if (cursor != null) cursor.close();
				}
	}
	
}
