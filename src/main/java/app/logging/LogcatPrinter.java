/*
 * Writes log records to Android's logcat. A record with a non-empty tag is printed when the tag is
 * in the shared allowedTags set, when verbose is on, or when logcat reports the tag or defaultTag
 * as loggable at that priority. A loggable defaultTag also puts the caller's location in front of
 * the text, and every printed tag gets tagPrefix in front.
 */
package app.logging;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.HashMap;
import java.util.List;

public class LogcatPrinter implements LogPrinter {
    /**
     * Used as a set: only the keys matter, and each value put here is an empty string. It is
     * static, so all instances share it.
     */
    public static HashMap<String, String> allowedTags = new HashMap<>();
    /**
     * Starts out true, which lets every record with a non-empty tag through until
     * setVerbose(false) is called.
     */
    public boolean verbose = true;
    public String tagPrefix = Base64DecryptUtils.decrypt(new byte[]{}, 22);
    public String defaultTag = Base64DecryptUtils.decrypt(new byte[]{}, 178);

    public static void addAllowedTags(List<String> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                allowedTags.put(list.get(i), "");
            }
        }
    }

    @Override
    public void log(int priority, String tag, String message, Throwable throwable) {
        // Records with a null or empty tag are dropped entirely.
        if (!TextUtils.isEmpty(tag)) {
            // Overlong tags are replaced on API 25 and below
            if (Build.VERSION.SDK_INT <= 25 && tag.getBytes().length > 23) {
                // Log.isLoggable throws for overlong tags on these versions, so the tag is swapped
                // for a constant before the checks below.
                tag = Base64DecryptUtils.decrypt(new byte[]{}, 243);
            }
            boolean traceEnabled = Log.isLoggable(this.defaultTag, priority);
            boolean tagLoggable = Log.isLoggable(tag, priority);
            if (allowedTags == null || allowedTags.containsKey(tag) || this.verbose || traceEnabled || tagLoggable) {
                String text;
                if (traceEnabled) {
                    // Prefix the message with the caller's class, method and line
                    StackTraceElement element = Thread.currentThread().getStackTrace()[5];
                    // Index 5 counts from the getStackTrace frame itself, so it picks the frame a
                    // fixed number of calls above this method; a caller at a different call depth
                    // gets a different frame.
                    String className = element.getClassName();
                    String methodName = element.getMethodName();
                    int lineNumber = element.getLineNumber();
                    // Keeps the class name after the last occurrence of a constant separator, then
                    // joins class, method and line with constant separators ahead of the message.
                    text = className.substring(className.lastIndexOf(Base64DecryptUtils.decrypt(new byte[]{},
                            129)) + 1) + Base64DecryptUtils.decrypt(new byte[]{}, 81) + methodName
                            + Base64DecryptUtils.decrypt(new byte[]{}, 218) + lineNumber
                            + Base64DecryptUtils.decrypt(new byte[]{}, 228) + message;
                } else {
                    text = message;
                }

                tag = this.tagPrefix + tag;
                // Priorities 2 to 6 are Log.VERBOSE through Log.ERROR; any other value prints at
                // info level and drops the throwable.
                switch(priority) {
                    case 2:
                        Log.v(tag, text, throwable);
                        break;
                    case 3:
                        Log.d(tag, text, throwable);
                        break;
                    case 4:
                        Log.i(tag, text, throwable);
                        break;
                    case 5:
                        Log.w(tag, text, throwable);
                        break;
                    case 6:
                        Log.e(tag, text, throwable);
                        break;
                    default:
                        Log.i(tag, text);
                }

            }
        }
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }
}
