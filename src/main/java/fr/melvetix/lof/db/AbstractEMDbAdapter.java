/*
 * Shares one SQLite database between adapter subclasses: each subclass is built around a Context,
 * must call open before running queries, and close afterwards. The nested helper creates three
 * tables that link their rows to a ticket through the text column tid, and rebuilds them empty
 * when the stored schema version is older than this one.
 */
package fr.melvetix.lof.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public abstract class AbstractEMDbAdapter {

	/**
	 * Raising this number makes onUpgrade drop every table on existing installs, so all stored
	 * tickets, grids and joker-plus rows are lost.
	 */
	protected static final int DATABASE_VERSION = 8;
	protected static final String DATABASE_NAME = "dataEmfr2";

	protected static final String TABLE_CREATE_TICKETS = "create table tickets (_id integer primary key autoincrement, tid text not null,dd text not null);";
	protected static final String TABLE_CREATE_GRIDS = "create table grids (_id integer primary key autoincrement, tid text not null,balls text not null,stars text not null);";
	protected static final String TABLE_CREATE_JOKER_PLUS = "create table joker_plus (_id integer primary key autoincrement, "
			+ "tid text not null,"
			+ "g1_num text not null,"
			+ "g1_bv integer not null,"
			+ "g1_op integer not null,"

			+ "g2_num text not null,"
			+ "g2_bv integer not null,"
			+ "g2_op integer not null"
			+ ");";

	protected static final String TAG = "AbstractEMDbAdapter";
	protected DatabaseHelper mDbHelper;
	protected SQLiteDatabase mDb;

	protected final Context mCtx;

	public AbstractEMDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Sets both mDbHelper and mDb, which the subclasses' queries rely on, so calling them before
	 * open throws a NullPointerException.
	 */
	public AbstractEMDbAdapter open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Calling close before open throws, since mDbHelper is still null.
	 */
	public void close() {
		mDbHelper.close();
	}

	protected static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(TABLE_CREATE_TICKETS);
			db.execSQL(TABLE_CREATE_GRIDS);
			db.execSQL(TABLE_CREATE_JOKER_PLUS);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			// Tables are dropped before onCreate runs because the create statements lack IF NOT
			// EXISTS and would fail on existing tables.
			db.execSQL("DROP TABLE IF EXISTS tickets");
			db.execSQL("DROP TABLE IF EXISTS grids");
			db.execSQL("DROP TABLE IF EXISTS joker_plus");
			onCreate(db);
		}
	}
}
