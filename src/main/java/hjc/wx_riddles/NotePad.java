/*
 * Holds one constant: the content URI under which callers address the notes table.
 */
package hjc.wx_riddles;

import android.net.Uri;

// The contract of the notes that NotePadProvider serves.
public final class NotePad {
	public static final class Notes {
		public static final Uri CONTENT_URI = Uri.parse("content://hjc.wx_riddles.NotePad/notes");
	}
}
