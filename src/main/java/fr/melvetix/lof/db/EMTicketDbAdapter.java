package fr.melvetix.lof.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Stores tickets by identifier and draw date; grids and joker plus rows refer to them through tid.
 */
public class EMTicketDbAdapter extends AbstractEMDbAdapter {

	public static final String KEY_ROW_ID = "_id";
	public static final String KEY_TICKET_ID = "tid";
	public static final String KEY_DRAW_DATE = "dd";

	private static final String DATABASE_TABLE = "tickets";

	public EMTicketDbAdapter(Context ctx) {
		super(ctx);
	}

	/**
	 * Delete all tickets
	 */
	public void deleteAll() {

		SQLiteDatabase db = mDbHelper.getWritableDatabase();

		db.delete(DATABASE_TABLE, null, null);

	}

	/**
	 * Create a new ticket using the id and draw date provided. If the ticket is
	 * successfully created return the new rowId for that ticket, otherwise return
	 * a -1 to indicate failure.
	 * 
	 * @param ticketId
	 *            the id of the ticket
	 * @param drawDate
	 *            the draw date of the ticket
	 * @return rowId or -1 if failed
	 */
	public long create(String ticketId, String drawDate) {
		ContentValues args = new ContentValues();
		args.put(KEY_TICKET_ID, ticketId);
		args.put(KEY_DRAW_DATE, drawDate);
		
		// Both values are not null columns, so a null identifier or date yields -1.
		return mDb.insert(DATABASE_TABLE, null, args);
	}

	public void delete(String ticketId) {
		String req = "delete from " + DATABASE_TABLE + " where tid = ?";
		
		// moving the cursor runs the statement
		Cursor c = mDbHelper.getWritableDatabase().rawQuery(req,
				new String[] { ticketId });
		// Stepping the cursor is what makes SQLite run the delete.
		c.moveToFirst();
		c.close();
	}


	/**
	 * Return a Cursor over the list of all tickets in the database
	 * 
	 * @return Cursor over all tickets
	 */
	public Cursor fetchAll() {

		return mDb.query(DATABASE_TABLE, new String[] { KEY_ROW_ID,
				KEY_TICKET_ID, KEY_DRAW_DATE }, null, null, null, null, null);
	}

	/**
	 * Return a Cursor over the tickets of the given draw date
	 */
	public Cursor fetchAll(String drawDate) {

		return mDb.query(DATABASE_TABLE, new String[] { KEY_ROW_ID,
				KEY_TICKET_ID, KEY_DRAW_DATE }, KEY_DRAW_DATE + " = ?", new String[] { drawDate }, null, null, null);
	}
	
	/**
	 * The row id is a long concatenated into the selection, so no quoting issue arises; the cursor
	 * holds only the row id and ticket id.
	 */
	public Cursor fetch(long rowId) throws SQLException {

		Cursor mCursor =

		mDb.query(true, DATABASE_TABLE, new String[] { KEY_ROW_ID, KEY_TICKET_ID },
				KEY_ROW_ID + "=" + rowId, null, null, null, null, null);

		return mCursor;
	}

}
