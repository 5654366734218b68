/*
 * Every public method ends in print, which builds a caller tag from the stack and logs at error
 * level for E and at debug level otherwise. Multiple varargs are joined with spaces. With an
 * explicit tag, the caller location is put in front of the message instead of serving as the tag.
 */
package com.draverel.driver.utils.log;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Log helper over android.util.Log. Without a tag, the caller's class and line become the tag.
 */
public class Rlog {

    public static void d(Object msg) {
        print(Constant.D, null, msg);
    }

    public static void d(String tag, Object... msg) {
        print(Constant.D, tag, join(msg));
    }

    public static void e(String tag, Object... msg) {
        print(Constant.E, tag, join(msg));
    }

    public static void json(String json) {
        json(null, json);
    }

    /** Pretty-prints JSON; text that is not JSON is logged as it is. */
    public static void json(String tag, String json) {
        String msg = json;
        try {
            // Null, or text that starts with neither brace nor bracket, skips parsing and is
            // logged unchanged; print then shows null as NULL_TIPS.
            String s = json == null ? "" : json.trim();
            if (s.startsWith("{")) {
                msg = new JSONObject(s).toString(Constant.JSON_INDENT);
            } else if (s.startsWith("[")) {
                msg = new JSONArray(s).toString(Constant.JSON_INDENT);
            }
        } catch (Exception e) {
            msg = json;
        }
        print(Constant.D, tag, msg);
    }

    /**
     * A null array stays null, no arguments give DEFAULT_MESSAGE, and a single argument passes
     * through untouched. For example, ("a", null, 3) becomes "a " + NULL_TIPS + " 3".
     */
    private static Object join(Object... msg) {
        if (msg == null) return null;
        if (msg.length == 0) return Constant.DEFAULT_MESSAGE;
        if (msg.length == 1) return msg[0];
        StringBuilder sb = new StringBuilder();
        for (Object o : msg) sb.append(o == null ? Constant.NULL_TIPS : o).append(' ');
        return sb.toString().trim();
    }

    private static void print(int level, String tag, Object msg) {
        String head = callerTag();
        String text = (msg == null ? Constant.NULL_TIPS : msg.toString());
        if (tag == null) {
            tag = head;
        } else {
            text = head + " " + text;
        }
        if (level == Constant.E) {
            Log.e(tag, text);
        } else {
            Log.d(tag, text);
        }
    }

    /** "Class.method(File.java:line)" of the first frame outside this class. */
    private static String callerTag() {
        // Frames run from the innermost outward, so the first frame outside Rlog is the code that
        // called the logger.
        for (StackTraceElement el : new Throwable().getStackTrace()) {
            if (!el.getClassName().equals(Rlog.class.getName())) {
                String cls = el.getClassName();
                // Keeps only the simple class name, e.g. a.b.Foo becomes Foo.
                cls = cls.substring(cls.lastIndexOf('.') + 1);
                return cls + "." + el.getMethodName() + "(" + el.getFileName() + ":" + el.getLineNumber() + ")";
            }
        }
        // Reached only when every frame belongs to Rlog.
        return "Rlog";
    }
}
