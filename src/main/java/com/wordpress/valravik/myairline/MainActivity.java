/*
 * Lists airline rows from a bundled SQLite database and opens a detail screen for the row the user
 * taps. On creation it opens the database file in the app's files folder through DbManager. If
 * system_ver lacks the expected version row, or the file could not be opened, it closes the
 * handle, copies the raw resource over the file and reopens it. showWord then runs a LIKE search
 * and binds the matches to the list. The static db and cursor are shared by showWord, checkVer and
 * readVer1, and each of those methods reassigns cursor and closes it in its finally block.
 */
package com.wordpress.valravik.myairline;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends Activity {
	
	/**
	 * Stays null when the database file is absent; every query method then throws into its own
	 * catch block.
	 */
	protected static SQLiteDatabase db;
	protected static Cursor cursor;
	private ImageButton b_search;
	private EditText t_searchword;
	ListView list;
	List<String> list_value = new ArrayList<String>();
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
					
		// Returns null on first run, because files/myairline.dll does not exist yet; checkVer then
		// fails on the null handle and returns false, which forces the copy below.
		db = new DbManager(this).createNewDatabase();
		t_searchword =(EditText) findViewById(R.id.searchword); 
		list = (ListView)findViewById(R.id.listView1);  
		
		try {
			// The open handle is closed before copyDB deletes and rewrites the same file, and a
			// fresh handle is opened afterwards.
			if(!checkVer("20140203")) {			
				if (db != null) db.close();
				copyDB();					
				db = new DbManager(this).createNewDatabase();				
				Log.d("HelloWorldActivity", "Copy DB......");							
			} else Log.d("HelloWorldActivity", "NO Copy DB......");
		} catch (IOException e) {
			e.printStackTrace();
		}		
		showWord();
		
		b_search = (ImageButton) findViewById(R.id.search);
		b_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//hide keyboard
				InputMethodManager mgr =(InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(t_searchword.getWindowToken(), 0);
					
				showWord();
				
			}
		});
	    
		AdView ad = (AdView) findViewById(R.id.adView);
	    ad.loadAd(new AdRequest());
 
	}

	/**
	 * Each matching row adds one adapter item and, at the same index, one entry in where holding
	 * column 0, so a tapped position maps straight to that row's id.
	 */
	public void showWord(){
		List<String> where = new ArrayList<String>();
		
		try{
		 list_value = new ArrayList<String>();
		 
		 String search_value = t_searchword.getText().toString().trim();
		 // An empty box searches for "c", so the list shows the rows containing that letter rather
		 // than every row.
		 if(search_value.length()==0) search_value = "c";
		 
         List<Map<String, Object>> items  = new ArrayList<Map<String, Object>>();
         // Wraps the text for a substring match: "ana" becomes "%ana%", bound as a parameter and
         // tried against airline_eng, airline_chi and airline_code.
         String pattern = "%"+search_value+"%";
         cursor = db.rawQuery("SELECT * FROM airline WHERE airline_eng like ? or airline_chi like ? or airline_code like ? ORDER BY airline_eng ", new String[]{pattern, pattern, pattern});         

         while (cursor.moveToNext()) {
           list_value.add(cursor.getString(2).toString());         
        
           Map<String, Object> item = new HashMap<String, Object>();
           
           // Column 3 is lowercased and looked up as a drawable name; getIdentifier returns 0 when
           // no drawable has that name.
           int resourceIdItem = getResources().getIdentifier(cursor.getString(3).toString().toLowerCase(), "drawable", getPackageName());    
           Log.i("--", cursor.getString(3).toString());
           where.add(cursor.getString(0).toString());
           // SimpleAdapter parses a String bound to an ImageView as a resource id, so the id is
           // stored as text.
           item.put("ItemImg",String.valueOf( resourceIdItem) );
           item.put("ItemTitle",cursor.getString(1).toString());
           item.put("ItemText",cursor.getString(2).toString());
           item.put("ItemTexts", "");

           items.add(item);
         }
         
         
         SimpleAdapter mSchedule = new SimpleAdapter(
             this,
             items,
             R.layout.my_listitem,
                new String[]{"ItemImg","ItemTitle", "ItemText","ItemTexts" },
                new int[]{R.id.imageView1,R.id.ItemTitle,R.id.ItemText,R.id.ItemTexts }
         );
         
         
         list.setAdapter(mSchedule);
         // The listener is replaced on every search and captures this call's where list, so
         // positions always index the rows now shown.
         list.setOnItemClickListener( new AdapterView.OnItemClickListener() {

           @Override
           @SuppressLint("NewApi")

           @TargetApi(Build.VERSION_CODES.HONEYCOMB)
           public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {

               Intent intent = new Intent();             
               Bundle bundle = new Bundle();              
               intent.setClass(MainActivity.this,ViewActivity.class); 
               
                // The id from column 0 travels as a string, and ViewActivity parses it back to an
                // int.
                bundle.putString("to_thisWord", where.get(position).toString());             
                intent.putExtras(bundle);
                
               startActivity( intent ); 
                
           }      
         });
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
			ShowMsgDialog(e.toString());
		} finally {
			if (cursor != null) cursor.close();
		}

		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_settings:
			ShowMsgDialog("Airline Phone"+"\n\nVersion 2.0 "+readVer1()+"\nJuly 2013\n" +
					      "Build 2013.07.04"+"\n\n\n"+"Product of Example Studio\n"+"http://studio.example\n"+"All Rights Reserved");
			return true;
		           
		case R.id.action_share:
			Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, "Airline Phone "+" http://goo.gl/9UqdWB");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Airline Phone");
            startActivity(Intent.createChooser(intent, "Share To:"));
            return true;

		default:
			return false;
		}
		
	}
	
	/**
	 * Returns true only when a system_ver row's column 1 equals verNum. No match, an empty table,
	 * or any error such as a null db yields false, which onCreate takes as the signal to recopy.
	 */
	public boolean checkVer(String verNum) {
		boolean haveData = false;
		try {
		String strQuery = "SELECT * FROM system_ver WHERE ver = '"+verNum+"'";
		cursor = db.rawQuery(strQuery, null);
			while (cursor.moveToNext()) {
			if (cursor.getString(1).toString().equals(verNum)) {
				haveData = true;
				return haveData;
			}	
		}
    
		return haveData;
		}
		catch (Exception e) {
			return false;
		} finally {
			if (cursor != null) cursor.close();
		}
	}
	
	/**
	 * Returns column 1 of the first system_ver row, or "" when the table is empty or the query
	 * fails.
	 */
	public String readVer1() {  
		String version = "";
		try {
			String strQuery = "SELECT * FROM system_ver";
			cursor = db.rawQuery(strQuery, null);
			while (cursor.moveToNext()) {
				version = cursor.getString(1).toString();
				return version;
	        }
			return version;		
		}catch (Exception e) {
			return "";
		} finally {
			if (cursor != null) cursor.close();
		}
	}
		
	/**
	 * Overwrites files/myairline.dll, the path DbManager.createNewDatabase opens, with the
	 * packaged raw resource. Callers must close any open handle on that file first.
	 */
	public void copyDB() throws IOException {
		
		File DBFile = new File(getFilesDir().toString()+"/myairline.dll");      
        DBFile.delete();
        
		InputStream in = getResources().openRawResource(R.raw.myairline);     
		FileOutputStream out = new FileOutputStream(getFilesDir().toString()+"/myairline.dll"); 
		
		byte[] buff = new byte[1024];  
		int read = 0;  
		try {  
		// Copies in 1024-byte chunks until read returns -1 at end of stream; both streams are
		// closed in finally even if a read or write fails.
		while ((read = in.read(buff)) > 0) {  
		out.write(buff, 0, read);  
		}  
		} finally {  
		in.close();  
		out.close();  
		}  
	   }
	
   /**
    * The OK button's listener is empty, so pressing it only dismisses the dialog.
    */
   private void ShowMsgDialog(String Msg)  {     
	   AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(this);
       MyAlertDialog.setTitle("Message");
       MyAlertDialog.setMessage(Msg);
       DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener() {
		   @Override
		   public void onClick(DialogInterface dialog, int which) 
       {  
       }
       };
       MyAlertDialog.setNeutralButton("OK", OkClick);
       MyAlertDialog.show();
  }	

}
