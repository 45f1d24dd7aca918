package com.wordpress.valravik.myairline;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Open helper whose onCreate and onUpgrade do nothing. The working database is a prebuilt file
 * copied into the app's files folder and opened directly by createNewDatabase.
 */
public class DbManager extends SQLiteOpenHelper {
	
	private static final String TAG = "DbManager";
	private static final String DB_NAME = "myairline.dll";
	// DB Path
	static File SDCardpath = Environment.getExternalStorageDirectory();
	static File myDataPath = new File(SDCardpath.getAbsolutePath() + "/dictionary");
	private static String DB_PATH = myDataPath + "/myairline.dll";
	

	private static final Integer DB_VERSION = 1;
	private final Context context;
	private DbManager dbManager;

	public DbManager(Context context)
	{

	super(context, DB_NAME, null, DB_VERSION);
	this.context = context;
	}
	

	@Override
	public void onCreate(SQLiteDatabase db) {

	// Not in Use
	}

	/**
	* Opens the database copied into the app's files folder.
	* Returns null if that file does not exist.
	*/
	public SQLiteDatabase createNewDatabase() {
		SQLiteDatabase database = null;
		
		Log.d("DB", "DB_DIR: ");
		
		try {

			myDataPath.exists();

			// fails with an IOException when the database file is missing
			new FileInputStream(context.getFilesDir() + "/myairline.dll");
			// This is the same file that MainActivity.copyDB writes under the files folder.
			DB_PATH = context.getFilesDir() + "/myairline.dll";

			Log.i(TAG, "New database created...");

			// The file was opened just above, so this opens the existing copy rather than creating
			// an empty one.
			database = SQLiteDatabase.openOrCreateDatabase(DB_PATH, null);	

		} 

		catch (IOException e) {

			Log.e(TAG, "Could not create new database...");
			e.printStackTrace();	
		}

		return database;
		}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer)

	{

	//Not in Use;

	}
	
	/**
	 * Returns this, while the writable database is opened on a separate instance held in
	 * dbManager.
	 */
	public DbManager open() {
		dbManager = new DbManager(context);
		dbManager.getWritableDatabase();	
		return this;	
		}

}
