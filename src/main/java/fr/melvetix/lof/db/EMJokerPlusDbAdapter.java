/*
 * Stores, deletes and reads the two joker-plus games recorded for a ticket, each as its number
 * text plus an integer bet value and option. Rows are matched by tid, and nothing stops a ticket
 * from having several rows. The parent's open must run first, since each data method uses mDb or
 * mDbHelper.
 */
package fr.melvetix.lof.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class EMJokerPlusDbAdapter extends AbstractEMDbAdapter {

	public static final String KEY_ROW_ID = "_id";
	public static final String KEY_TICKET_ID = "tid";
	public static final String KEY_GAME_ONE_NUMBER = "g1_num";
	public static final String KEY_GAME_ONE_BET_VALUE = "g1_bv";
	public static final String KEY_GAME_ONE_OPTION_PLAYED = "g1_op";
	public static final String KEY_GAME_TWO_NUMBER = "g2_num";
	public static final String KEY_GAME_TWO_BET_VALUE = "g2_bv";
	public static final String KEY_GAME_TWO_OPTION_PLAYED = "g2_op";

	private static final String DATABASE_TABLE = "joker_plus";

	public EMJokerPlusDbAdapter(Context ctx) {
		super(ctx);
	}

	/**
	 * Empties this table for all tickets; grids and tickets rows are left untouched.
	 */
	public void deleteAll() {

		SQLiteDatabase db = mDbHelper.getWritableDatabase();

		db.delete(DATABASE_TABLE, null, null);

	}

	/**
	 * Returns the new row id, or -1 when the insert fails, for instance when a null game number
	 * meets a not-null column.
	 */
	public long create(String ticketId, String gameOneNumber,
			int gameOneBetValue, int gameOneOptionPlayed, String gameTwoNumber,
			int gameTwoBetValue, int gameTwoOptionPlayed)

	{
		ContentValues args = new ContentValues();
		args.put(KEY_TICKET_ID, ticketId);
		args.put(KEY_GAME_ONE_NUMBER, gameOneNumber);
		args.put(KEY_GAME_ONE_BET_VALUE, gameOneBetValue);
		args.put(KEY_GAME_ONE_OPTION_PLAYED, gameOneOptionPlayed);

		args.put(KEY_GAME_TWO_NUMBER, gameTwoNumber);
		args.put(KEY_GAME_TWO_BET_VALUE, gameTwoBetValue);
		args.put(KEY_GAME_TWO_OPTION_PLAYED, gameTwoOptionPlayed);

		return mDb.insert(DATABASE_TABLE, null, args);
	}

	/**
	 * Removes every row for the ticket; a ticket with no rows deletes nothing without error.
	 */
	public void delete(String ticketId) {
		String req = "delete from " + DATABASE_TABLE + " where tid = ?";

		// moving the cursor runs the statement
		Cursor c = mDbHelper.getWritableDatabase().rawQuery(req,
				new String[] { ticketId });
		c.moveToFirst();
		c.close();
	}

	/**
	 * Returns a cursor already positioned on the first matching row, so callers can read columns
	 * directly; with no match it stays empty and column reads throw.
	 */
	public Cursor fetchJokerPlusByTicketId(String ticketId) throws SQLException {

		Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] {
				KEY_ROW_ID, KEY_TICKET_ID, KEY_GAME_ONE_NUMBER,
				KEY_GAME_ONE_BET_VALUE, KEY_GAME_ONE_OPTION_PLAYED,
				KEY_GAME_TWO_NUMBER, KEY_GAME_TWO_BET_VALUE,
				KEY_GAME_TWO_OPTION_PLAYED }, KEY_TICKET_ID + "=?",
				ticketId == null ? null : new String[] { ticketId },
				null, null, null, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}
}
