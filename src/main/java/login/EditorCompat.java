/*
 * Saves SharedPreferences edits with apply when the runtime has it, looked up once by reflection
 * at class load, and otherwise with commit.
 */
package login;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EditorCompat {
    /**
     * Null when the Editor class has no public apply method.
     */
    public static final Method applyMethod;

    static {
        Method method;
        try {
            method = SharedPreferences.Editor.class.getMethod("apply");
        } catch (NoSuchMethodException unused) {
            method = null;
        }
        applyMethod = method;
    }

    public static void applyOrCommit(final SharedPreferences.Editor editor) {
        try {
            if (applyMethod != null) {
                applyMethod.invoke(editor);
                return;
            }
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException unused) {
            // ignore
        }
        // Reached when apply is absent or its reflective call threw, so the edit is still written,
        // synchronously.
        editor.commit();
    }
}
