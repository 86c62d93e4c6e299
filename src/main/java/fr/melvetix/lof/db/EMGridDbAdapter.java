package fr.melvetix.lof.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Stores the grids of a ticket, each row holding its balls and stars as text keyed by tid.
 */
public class EMGridDbAdapter extends AbstractEMDbAdapter {

	
	public static final String KEY_ROW_ID   = "_id";
    public static final String KEY_TICKET_ID   = "tid";
	public static final String KEY_BALLS = "balls";
	public static final String KEY_STARS = "stars";

	private static final String DATABASE_TABLE = "grids";

	public EMGridDbAdapter(Context ctx) {
		super(ctx);
	}

	/**
	 * Delete all grids
	 */
	public void deleteAll() {

		// Uses the helper directly rather than mDb, so open must still have been called first.
		SQLiteDatabase db = mDbHelper.getWritableDatabase();

		db.delete(DATABASE_TABLE, null, null);

	}

	/**
	 * Create a new grid for the given ticket. If the grid is
	 * successfully created return the new rowId for that grid, otherwise return
	 * a -1 to indicate failure.
	 * 
	 * @param ticketId
	 *            the id of the ticket the grid belongs to
	 * @param balls
	 *            the balls of the grid
	 * @param stars
	 *            the stars of the grid
	 * @return rowId or -1 if failed
	 */
	public long create(String ticketId, String balls, String stars) {
		ContentValues args = new ContentValues();
		args.put(KEY_TICKET_ID, ticketId);
		args.put(KEY_BALLS, balls);
		args.put(KEY_STARS, stars);

		// All three columns are not null, so a null argument makes insert fail and return -1.
		return mDb.insert(DATABASE_TABLE, null, args);
	}

	/**
	 * Delete the grids of the given ticket
	 * 
	 * @param ticketId
	 *            id of the ticket whose grids are deleted
	 */
	public void delete(String ticketId) {

		String req = "delete from " + DATABASE_TABLE + " where tid = ?";
		
		// moving the cursor runs the statement
		Cursor c = mDbHelper.getWritableDatabase().rawQuery(req,
				new String[] { ticketId });
		// rawQuery only compiles the statement; without this step no row is deleted.
		c.moveToFirst();
		c.close();

	}

	/**
	 * Return a Cursor over the list of all grids in the database
	 * 
	 * @return Cursor over all grids
	 */
	public Cursor fetchAll() {

		return mDb.query(DATABASE_TABLE, new String[] { KEY_ROW_ID,
				KEY_TICKET_ID, KEY_BALLS, KEY_STARS }, null, null, null, null,
				null);
	}

	/**
	 * Return a Cursor over the grids of the given ticket
	 * 
	 * @return Cursor over the ticket's grids
	 */
	public Cursor fetchGridsByTicketId(String ticketId) throws SQLException {

		// The ticketId null case passes no arguments to a placeholder, so the query cannot match
		// any row; the returned cursor is positioned before the first row.
		Cursor mCursor =

		mDb.query(true, DATABASE_TABLE, new String[] { KEY_ROW_ID,
				KEY_TICKET_ID, KEY_BALLS, KEY_STARS },
				KEY_TICKET_ID + "=?", ticketId == null ? null : new String[] { ticketId },
				null, null, null, null);

		return mCursor;

	}
}
