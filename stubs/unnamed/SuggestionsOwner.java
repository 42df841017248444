package unnamed;

import android.database.Cursor;

/**
 * Stand-in for the support library's cursor adapter: it holds the current cursor, swaps in a new
 * one and closes the old.
 */
public class SuggestionsOwner {
    public Cursor currentCursor;

    public CharSequence convertCursorToString(Cursor cursor) {
        return cursor == null ? "" : cursor.toString();
    }

    public void changeCursor(Cursor cursor) {
        Cursor old = this.currentCursor;
        if (cursor == old) {
            return;
        }
        this.currentCursor = cursor;
        if (old != null) {
            old.close();
        }
    }
}
