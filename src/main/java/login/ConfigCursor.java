package login;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * Adds nothing to CursorWrapper. queryConfig reads through it but closes the wrapped cursor.
 */
public class ConfigCursor extends CursorWrapper {

    /**
     * Creates a cursor wrapper.
     *
     * @param cursor The underlying cursor to wrap.
     */
    public ConfigCursor(Cursor cursor) {
        super(cursor);
    }
}
