/*
 * Buffers log lines in memory and appends them to one file in batches. Each logging call queues an
 * AppendTask on a single-thread executor. That task checks the file, adds a LogRecord to the
 * static records list, and either schedules a delayed flush on a main-looper Handler or flushes at
 * once when the list reaches maxRecords. A flush writes the buffered records and clears the list
 * when it succeeds; once the file has reached maxSize it overwrites the file instead of appending.
 * Delete and flush requests go through the same executor, so they run in submission order with the
 * appends.
 */
package com.vivo.httpdns.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 一个简单的文件日志输出器。
 */
public final class FileLogger {

    /**
     * 5 MiB: when the file is at least this many bytes at flush time, that flush truncates it and
     * starts over.
     */
    private static final long DEFAULT_MAX_SIZE = 5 * 1024 * 1024;
    private static final int MSG_FLUSH = 1;
    /**
     * Shared by every FileLogger instance and exposed by getRecords; within one instance it is
     * filled and written on that instance's executor thread.
     */
    private static LinkedList<LogRecord> records = new LinkedList<LogRecord>();

    /**
     * Static, so one Handler serves every instance; LogHandler flushes only the FileLogger it was
     * created for, and setHandler can replace it.
     */
    private static Handler handler;
    private File logFile;
    private String tag;
    private long maxSize = DEFAULT_MAX_SIZE;
    /**
     * Buffer size that forces an immediate flush; with the default 32, the 32nd buffered record
     * makes size() equal 32 and triggers it.
     */
    private int maxRecords = 32;
    /**
     * Delay in milliseconds before a scheduled flush; 60 * 1000 is one minute.
     */
    private long flushDelay = 60 * 1000;
    /**
     * Cleared by AppendTask when the file is unusable; while it is false, enqueue drops every
     * message.
     */
    private boolean enabled = true;

    private static final String RESERVED_KEY_1 = Base64DecryptUtils.decrypt(new byte[]{}, 104);
    private static final String RESERVED_KEY_2 = Base64DecryptUtils.decrypt(new byte[]{}, 11);
    private static final String RESERVED_KEY_3 = Base64DecryptUtils.decrypt(new byte[]{}, 214);
    private static final String RESERVED_KEY_4 = HexDecryptUtils.decrypt(new byte[]{}, 186);
    private static final String RESERVED_KEY_5 = Base64DecryptUtils.decrypt(new byte[]{}, 246);

    /**
     * 线程池
     */
    private ExecutorService executor = new ThreadPoolExecutor(1, 1,
            60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public FileLogger(File file, String tag) {
        this.logFile = file;
        this.tag = tag;
    }

    public void setMaxRecords(int maxRecords) {
        this.maxRecords = maxRecords;
    }

    public void setFlushDelay(long flushDelay) {
        this.flushDelay = flushDelay;
    }

    public void setMaxSize(long maxRecords) {
        this.maxSize = maxRecords;
    }

    public void verbose(String fileTag, String msg) {
        enqueue(Base64DecryptUtils.decrypt(new byte[]{}, 225), fileTag, msg, null);
    }

    public void info(String fileTag, String msg) {
        enqueue(HexDecryptUtils.decrypt(new byte[]{}, 123), fileTag, msg, null);
    }

    public void warn(String fileTag, String msg) {
        enqueue(HexDecryptUtils.decrypt(new byte[]{}, 234), fileTag, msg, null);
    }

    public void debug(String fileTag, String msg) {
        enqueue(HexDecryptUtils.decrypt(new byte[]{}, 244), fileTag, msg, null);
    }

    public void error(String fileTag, String msg) {
        enqueue(Base64DecryptUtils.decrypt(new byte[]{}, 224), fileTag, msg, null);
    }

    public void verbose(String fileTag, String msg, Throwable throwable) {
        enqueue(Base64DecryptUtils.decrypt(new byte[]{}, 134), fileTag, msg, throwable);
    }

    public void info(String fileTag, String msg, Throwable throwable) {
        enqueue(Base64DecryptUtils.decrypt(new byte[]{}, 64), fileTag, msg, throwable);
    }

    public void warn(String fileTag, String msg, Throwable throwable) {
        enqueue(HexDecryptUtils.decrypt(new byte[]{}, 42), fileTag, msg, throwable);
    }

    public void debug(String fileTag, String msg, Throwable throwable) {
        enqueue(Base64DecryptUtils.decrypt(new byte[]{}, 33), fileTag, msg, throwable);
    }

    public void error(String fileTag, String msg, Throwable throwable) {
        enqueue(HexDecryptUtils.decrypt(new byte[]{}, 104), fileTag, msg, throwable);
    }

    /**
     * Only the record is built on the caller's thread. The file check and buffering happen later
     * on the executor, whose single thread and unbounded queue run appends one at a time in call
     * order.
     */
    private void enqueue(String level, String fileTag, String msg, Throwable throwable) {
        if (enabled) {
            AppendTask task = new AppendTask(level, fileTag, msg, throwable);
            executor.execute(task);
        }
    }


    /**
     * 删除任务
     */
    public class DeleteTask implements Runnable {

        @Override
        public void run() {
            // Nothing to do when there is no path, or when it names a directory or a missing file.
            if (logFile == null || !logFile.exists() || !logFile.isFile()) {
                return;
            }
            try {
                if (!logFile.delete()) {
                    System.out.println(HexDecryptUtils.decrypt(new byte[]{}, 129));
                }
            } catch (Exception e) {
                // 删除失败时忽略
            }
        }
    }

    public class FlushTask implements Runnable {

        @Override
        public void run() {
            // Nothing is opened when the buffer is empty, so repeated flushes cost little.
            if (records.size() > 0) {
                PrintWriter writer = null;
                try {
                    // Opening with append false truncates the file, e.g. with maxSize 5 MiB a 6
                    // MiB file is emptied and this batch becomes its first content.
                    boolean append = logFile.length() < maxSize;
                    writer = new PrintWriter( new FileOutputStream(logFile, append));
                    String longDateFormat = Base64DecryptUtils.decrypt(new byte[]{}, 183);
                    SimpleDateFormat format = new SimpleDateFormat(longDateFormat, Locale.CHINA);
                    for (int i = 0, N = records.size(); i < N; i++) {
                        LogRecord e = records.get(i);
                        StringBuilder sb = new StringBuilder();
                        long timeInMillis = e.getTimestamp();
                        // Each line joins the record time, the process id, this logger's tag, then
                        // the record's tag, message and detail, with separators between them.
                        sb.append(format.format(new Date(timeInMillis))).append(Base64DecryptUtils.decrypt(new byte[]{}, 95))
                                .append(android.os.Process.myPid()).append(HexDecryptUtils.decrypt(new byte[]{}, 10))
                                .append(tag).append(Base64DecryptUtils.decrypt(new byte[]{}, 198))
                                .append(e.getTag()).append(HexDecryptUtils.decrypt(new byte[]{}, 74))
                                .append(e.getMessage()).append(HexDecryptUtils.decrypt(new byte[]{}, 203))
                                .append(e.getDetail());
                        writer.write(sb.toString());
                        writer.write(HexDecryptUtils.decrypt(new byte[]{}, 198));
                        if (e.getThrowable() != null) {
                            e.getThrowable().printStackTrace(writer);
                        }
                        // Flushed after each record, so every completed line reaches the file even
                        // if a later one throws.
                        writer.flush();
                    }
                    records.clear();
                } catch (Exception e) {
                    // 写入失败时忽略，记录保留到下次
                } finally {
                    if (writer != null) {
                        writer.close();
                    }
                }
            }
        }
    }

    /**
     * 追加任务
     */
    public class AppendTask implements Runnable {
        private LogRecord record;

        public AppendTask(String level, String fileTag, String msg, Throwable throwable) {
            // The level goes into LogRecord's tag slot, fileTag into message and msg into detail,
            // so FlushTask prints them in that order.
            record = new LogRecord(level, fileTag, msg, throwable);
        }

        @Override
        public void run() {
            boolean createNewFileSuc = true;
            // The file is checked on every append: a null path or a directory disables logging,
            // and a missing file is created first.
            if (logFile == null) {
                enabled = false;
            } else if (logFile.exists() && !logFile.isFile()) {
                enabled = false;
            } else {
                try {
                    if (!logFile.exists()) {
                        createNewFileSuc = logFile.createNewFile();
                        if (!createNewFileSuc) {
                            enabled = false;
                        }
                    }
                }catch (Exception e) {
                    enabled = false;
                }
            }

            if (!enabled) {
                return;
            }

            // Records are buffered even while a flush is pending; hasMessages below keeps at most
            // one MSG_FLUSH queued.
            records.add(record);
            if (records.size() < maxRecords) {
                if (handler == null) {
                    // Created lazily and bound to the main looper, so the delayed message is
                    // handled there and hands a FlushTask back to the executor through
                    // flushRecords.
                    handler = new FileLogger.LogHandler(FileLogger.this);
                }
                if (!handler.hasMessages(MSG_FLUSH)) {
                    Message msg = handler.obtainMessage(MSG_FLUSH);
                    handler.sendMessageDelayed(msg, flushDelay);
                }
            } else {
                // 日志数达到上限时取消定时刷新，直接执行一次flush操作
                if (handler != null) {
                    handler.removeMessages(MSG_FLUSH);
                }
                FileLogger.FlushTask task = new FileLogger.FlushTask();
                // Runs inline on the executor thread rather than being resubmitted, so the buffer
                // is written before the next queued append adds to it.
                task.run();
            }
        }
    }

    public void flushRecords() {
        FlushTask task = new FileLogger.FlushTask();
        // Queued behind pending appends, so records logged before this call are included.
        executor.execute(task);
    }

    public void deleteLogFile() {
        DeleteTask task = new DeleteTask();
        executor.execute(task);
    }

    public static LinkedList<LogRecord> getRecords() {
        return records;
    }

    public static Handler setHandler(Handler handler) {
        FileLogger.handler = handler;
        return FileLogger.handler;
    }

    public static Handler getHandler() {
        return handler;
    }

    /**
     * 日志记录对象。
     */
    public static class LogRecord {
        private String tag;
        private String detail;
        private String message;
        private Throwable throwable;
        /**
         * Stamped when AppendTask builds the record, which is at the logging call, not when the
         * record reaches the file.
         */
        private long timestamp = System.currentTimeMillis();

        public LogRecord(String logTag, String msg, String detail, Throwable t) {
            this.tag = logTag;
            this.message = msg;
            this.detail = detail;
            this.throwable = t;
        }

        public String getTag() {
            return tag;
        }

        public String getDetail() {
            return detail;
        }

        public String getMessage() {
            return message;
        }

        public Throwable getThrowable() {
            return throwable;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }

    /**
     * 刷新消息的处理者。
     */
    public static class LogHandler extends Handler {
        /**
         * Weak, so a pending flush message does not keep the logger alive; if the logger has been
         * collected, the message does nothing.
         */
        private WeakReference<FileLogger> logFileRef;

        public LogHandler(FileLogger logFile) {
            super(Looper.getMainLooper());
            this.logFileRef = new WeakReference<FileLogger>(logFile);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_FLUSH) {
                FileLogger logFile = logFileRef.get();
                if (logFile != null) {
                    logFile.flushRecords();
                }
            } else {
                super.handleMessage(msg);
            }
        }
    }

}
