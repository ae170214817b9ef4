/*
 * Writes messages to logcat only while the static enabled flag is true.
 */
package login;

import android.util.Log;

public class Logger {
    public static boolean enabled;

    public static void debug(String tag, Object... objects) {
        log(Log.DEBUG, null, tag, objects);
    }

    public static void log(int priority, Throwable throwable, String tag, Object... objects) {
        // While disabled, nothing is built or printed, so call sites pay only for the varargs
        // array.
        if (enabled) {
            String msg = "";
            // Without a throwable, the objects are joined with no separator, e.g. ("id=", 5) gives
            // "id=5". With a throwable, the objects are ignored and its message plus stack trace
            // are printed.
            if (throwable == null) {
                if (objects != null && objects.length > 0) {
                    for (Object msg_obj : objects) {
                        msg = msg + String.valueOf(msg_obj);
                    }
                }
            } else {
                msg = String.format("%1$s\n%2$s", throwable.getMessage(), Log.getStackTraceString(throwable));
            }
            Log.println(priority, tag, msg);
        }
    }
}
