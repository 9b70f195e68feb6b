/*
 * Opens one database file and, on every access, creates the user table under the current
 * TABLE_USER name if it is missing. onCreate and onUpgrade are empty, so the schema exists only in
 * open. Rows are matched by the id column, which has no key constraint, so update and delete touch
 * every row with that id.
 */
package com.lorbemex.login;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's local SQLite store. The user table holds one row per signed-in user, in the column
 * order UjetUser reads: id, account, pwd, credits, isFacebook, isLogin, session, isGPlus.
 * UjetLoginActivity suffixes the table names with the app id before use, so the user table is
 * created on first use; nothing stores anything under TABLE_ACT.
 */
public class DBData extends SQLiteOpenHelper
{
	/**
	 * Static and not final, so changing it sends every later query to another table.
	 */
	public static String TABLE_USER = "ujet_user";
	public static String TABLE_ACT = "ujet_activity";

	private static final String DB_NAME = "ujet_login_sdk.db";
	private static final int DB_VERSION = 1;

	public DBData(Context context)
	{
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	private SQLiteDatabase open()
	{
		// SQLiteOpenHelper caches the connection it returns, so calling open in each method does
		// not reopen the file.
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_USER + " (id TEXT, account TEXT, pwd TEXT, credits TEXT,"
				+ " isFacebook TEXT, isLogin TEXT, session TEXT, isGPlus TEXT)");
		return db;
	}

	public boolean isHaveData(String table)
	{
		// Counts the rows of any named table; open runs first, so the user table exists for this
		// query.
		return DatabaseUtils.queryNumEntries(open(), table) > 0;
	}

	public Cursor selectUSERTable()
	{
		return open().query(TABLE_USER, null, null, null, null, null, null);
	}

	public long insertUSERTable(String id, String account, String pwd, String credits, String isFacebook,
			String isLogin, String session, String isGPlus)
	{
		// Returns the new row id, or -1 when the insert fails; nothing prevents two rows with the
		// same id.
		return open().insert(TABLE_USER, null, userValues(id, account, pwd, credits, isFacebook, isLogin, session, isGPlus));
	}

	public int updateUSERTable(String _id, String id, String account, String pwd, String credits, String isFacebook,
			String isLogin, String session, String isGPlus)
	{
		// _id selects the rows and id is the value written, so an update can also change a row's
		// id.
		return open().update(TABLE_USER, userValues(id, account, pwd, credits, isFacebook, isLogin, session, isGPlus),
				"id = ?", new String[] { _id });
	}

	/**
	 * All eight columns are set as text, with the same names the table uses.
	 */
	private static ContentValues userValues(String id, String account, String pwd, String credits, String isFacebook,
			String isLogin, String session, String isGPlus)
	{
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("account", account);
		values.put("pwd", pwd);
		values.put("credits", credits);
		values.put("isFacebook", isFacebook);
		values.put("isLogin", isLogin);
		values.put("session", session);
		values.put("isGPlus", isGPlus);
		return values;
	}

	public int updateUSERTable_Credits(String id, String credits)
	{
		ContentValues values = new ContentValues();
		values.put("credits", credits);
		// Returns the number of rows changed, 0 when no row has that id.
		return open().update(TABLE_USER, values, "id = ?", new String[] { id });
	}

	public int deleteUSERTable(String _id)
	{
		return open().delete(TABLE_USER, "id = ?", new String[] { _id });
	}
}
