/*
 * Keeps the notes in one SQLite table in note_pad.db. The helper is created in onCreate and opens
 * the database on first use. Query and delete pass their selection straight to that table, and
 * insert and update throw. The uri argument is never inspected, so every URI that reaches this
 * provider acts on the same table.
 */
package hjc.wx_riddles;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

// Serves the notes, among them the device's registration record. Nothing in the app writes a note:
// insert and update refuse.
public class NotePadProvider extends ContentProvider {
	static final String TABLE = "notes";

	// The device's registration record, as DisplayAllRiddles.Get_Cursour finds it
	public static Cursor cur;

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Grouping and having are null, so the cursor is a plain filtered read; a null projection
		// returns all five columns of the table.
		return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Returns the number of rows removed; a null selection removes every note.
		return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("notes are read only");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("notes are read only");
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd.hjc.note";
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			// Version 1 with an empty onUpgrade, so raising this number leaves the existing table
			// untouched.
			super(context, "note_pad.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, title TEXT, note TEXT, "
					+ "created INTEGER, modified INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
