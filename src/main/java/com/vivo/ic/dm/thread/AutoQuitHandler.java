/*
 * Runs messages on its own looper and quits that looper once it has gone idle. Every outgoing
 * non-quit message passes through sendMessageAtTime, which records the latest scheduled time and
 * cancels any pending quit. After each dispatched message, scheduleQuitIfIdle posts a quit message
 * ten seconds out if nothing is scheduled later than now. When the quit message arrives, the
 * handler asks HandlerThreadManager to drop it by name, which quits the looper, and it marks
 * itself so that no further quit is scheduled.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.util.LogUtils;

public class AutoQuitHandler extends Handler {
    private boolean quitPosted = false;
    /**
     * Uptime of the furthest-out non-quit message sent so far; it is -1 until the first send.
     */
    private long lastScheduledTime = -1;

    private final String threadName;
    private final static String TAG = null;
    private static final boolean DEBUG_ENABLED = true;
    private static final int QUIT_DELAY_MS = 10000;
    private static final int MSG_QUIT = -27;

    public AutoQuitHandler(String acLog, Looper looper) {
        super(looper);
        this.threadName = acLog;
        log(Base64DecryptUtils.decrypt(new byte[]{}, 222));
    }

    private void scheduleQuitIfIdle() {
        if(!quitPosted) {
            long currentTime = SystemClock.uptimeMillis();

            // For example, if the last message was due at 5000 and it is now 5200, the result is
            // 200, so a quit is set for 15200; a message still due at 9000 gives -3800, and no
            // quit is scheduled until that message has run.
            long timeToMessage = currentTime - this.lastScheduledTime;

            log(HexDecryptUtils.decrypt(new byte[]{}, 81) + timeToMessage
                    + Base64DecryptUtils.decrypt(new byte[]{}, 227));

            // No message is scheduled later than now, so the thread may quit after the idle delay
            if(timeToMessage >= 0) {
                removeMessages(MSG_QUIT);
                sendEmptyMessageDelayed(MSG_QUIT, QUIT_DELAY_MS);
            }
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        log(Base64DecryptUtils.decrypt(new byte[]{}, 96) + msg.what);
        super.dispatchMessage(msg);

        scheduleQuitIfIdle();
    }

    @Override
    public void handleMessage(Message msg) {
        log(HexDecryptUtils.decrypt(new byte[]{}, 120) + msg.what);
        if(msg.what == MSG_QUIT) {
            HandlerThreadManager.getInstance().removeHandler(this.threadName);
            removeMessages(MSG_QUIT);
            quitPosted = true;
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        log(HexDecryptUtils.decrypt(new byte[]{}, 225) + msg.what);
        if(msg.what != MSG_QUIT && lastScheduledTime < uptimeMillis) {
            this.lastScheduledTime = uptimeMillis;
            removeMessages(MSG_QUIT);
        }

        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    private void log(String msg) {
        if(!DEBUG_ENABLED) {
            return;
        }

        msg = this.threadName + HexDecryptUtils.decrypt(new byte[]{}, 226) + msg;

        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 163), msg);
    }
}
