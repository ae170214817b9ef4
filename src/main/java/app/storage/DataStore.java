/*
 * Reads string resources by name and writes single key-value pairs into the private "dr_data"
 * preferences file. Each write is saved asynchronously with apply() when reflection finds that
 * method, and synchronously with commit() otherwise.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DataStore {

    public static String getResourceString(Context context, String name) {
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException, so every resource name passed in must exist.
        int nameResourceID = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return context.getString(nameResourceID);
    }

    public static void putValue(Context context, String name, Object value) {
        try {
            // A null context writes nothing. A null value reaches toString below, and the catch
            // turns the exception into a printed stack trace.
            if (context != null) {
                SharedPreferences prefs = context.getSharedPreferences("dr_data", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // Each boxed type goes to the matching typed put. Double and all other types are
                // stored as their toString text, so 2.5d becomes "2.5".
                if (value instanceof String) {
                    editor.putString(name, (String) value);
                } else if (value instanceof Integer) {
                    editor.putInt(name, (Integer) value);
                } else if (value instanceof Boolean) {
                    editor.putBoolean(name, (Boolean) value);
                } else if (value instanceof Float) {
                    editor.putFloat(name, (Float) value);
                } else if (value instanceof Long) {
                    editor.putLong(name, (Long) value);
                } else {
                    editor.putString(name, value.toString());
                }
                EditorCommitter.applyOrCommit(editor);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    // Uses apply() when available, otherwise falls back to commit()
    private static class EditorCommitter {
        /**
         * Looked up once when the class loads; null means apply() was not found, and every save
         * then uses commit().
         */
        private static final Method applyMethod;

        static {
            Method temp = null;

            try {
                temp = SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException ignored) {
            }

            applyMethod = temp;
        }

        public static void applyOrCommit(SharedPreferences.Editor editor) {
            try {
                // If invoking apply fails with a reflection error, control falls through to
                // commit(), so the edit is still written.
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException ignored) {
            }

            editor.commit();
        }
    }
}
