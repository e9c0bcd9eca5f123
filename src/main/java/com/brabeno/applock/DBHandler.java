/*
 * Opens the SQLite file Storage.db at schema version 1. When the file is first created, it builds
 * the AdminPass table, keyed by the integer PID, with a Pass text column.
 */
package com.brabeno.applock;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHandler extends SQLiteOpenHelper
{
    private static final String DATABASE_NAME = "Storage.db";
	private static final int DATABASE_VERSION = 1;
    
	// Table Create Statements      
    private static final String CREATE_ADMIN_PASS = "CREATE TABLE IF NOT EXISTS  AdminPass([PID] integer NOT NULL PRIMARY KEY,[Pass] nvarchar(20))";	
	
	public DBHandler(Context context) 
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
		  
	/**
	 * Runs only when Storage.db does not exist yet, and IF NOT EXISTS keeps the statement harmless
	 * if the table is already there.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		// creating required tables
	 db.execSQL(CREATE_ADMIN_PASS);
	 
	}

	/**
	 * Stays empty, so raising DATABASE_VERSION reaches this method and changes nothing; any schema
	 * change needs its upgrade steps here.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
    }	
}
