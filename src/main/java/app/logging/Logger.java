/*
 * Sends each record to an optional pluggable printer and to a built-in LogcatPrinter, and splits
 * long messages for the LogcatPrinter. One shared instance comes from getInstance. The pluggable
 * printer receives the whole message, even an empty one, while the LogcatPrinter gets nothing for
 * an empty message.
 */
package app.logging;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class Logger {
    public LogPrinter printer;
    public LogcatPrinter logcatPrinter = new LogcatPrinter();
    public static volatile Logger instance = null;
    public static ReentrantLock lock = new ReentrantLock();

    public Logger() {
    }

    public static Logger getInstance() {
        // Double-checked creation: the second null test under the lock keeps two threads that race
        // past the first test from both constructing.
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new Logger();
            }

            lock.unlock();
        }

        return instance;
    }

    public void addAllowedTags(List<String> tags) {
        LogcatPrinter.addAllowedTags(tags);
    }

    public void log(int priority, String tag, String message, Throwable throwable) {
        if (this.printer != null) {
            this.printer.log(priority, tag, message, throwable);
        }

        if (this.logcatPrinter != null && !TextUtils.isEmpty(message)) {
            // Long messages are split into chunks of 3000 characters
            int chunkCount = message.length() / 3000;
            int index;
            String chunk;
            // Messages under 3000 characters go out whole. Otherwise the last chunk takes the
            // whole remainder, so 7500 characters give chunkCount 2 and are sent as 3000 and then
            // 4500 characters.
            if (chunkCount >= 1) {
                for(index = 0; index < chunkCount; ++index) {
                    if (index == chunkCount - 1) {
                        chunk = message.substring(index * 3000);
                    } else {
                        chunk = message.substring(index * 3000, (index + 1) * 3000);
                    }

                    this.logcatPrinter.log(priority, tag, chunk, throwable);
                }
            } else {
                this.logcatPrinter.log(priority, tag, message, throwable);
            }

        }
    }

    public void setVerbose(boolean verbose) {
        if (this.logcatPrinter != null) {
            this.logcatPrinter.setVerbose(verbose);
        }

    }
}
