/*
 * Posts and updates status-bar notifications keyed by caller strings, each key mapped to a numeric
 * id hashed from it. showNotification registers the key and builds into the shared builder, either
 * a simple notification or one with a custom progress layout, then posts it. updateProgress and
 * showCompleted change that same builder and repost it under the id stored for the key.
 * showCompleted also records a file per key for getFile, and cancelByKey clears both maps. Because
 * builder and remoteViews are single fields, updates act on whatever was built last.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.app.cache.CacheActionReceiver;
import com.yysg.cbzkp.vivo.R;

import java.io.File;
import java.util.HashMap;

public class NotificationHelper {
    /**
     * Created on the first getInstance call; contexts passed to later calls are ignored.
     */
    public static NotificationHelper instance;
    public Notification notification;
    public NotificationManager notificationManager;
    public NotificationCompat.Builder builder;
    /**
     * Set only by buildProgressNotification. When it is non-null, updates change this layout
     * instead of the builder's text.
     */
    public RemoteViews remoteViews;
    public HashMap<String, File> downloadedFiles;
    /**
     * Maps each key to its notification id, stored as a decimal string and parsed back when
     * reposting.
     */
    public HashMap<String, String> notificationIds;
    public int smallIcon = R.drawable.ic_notification;
    public Context context;

    public NotificationHelper(Context context) {
        this.notificationManager = (NotificationManager)context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 75));
        this.context = context;
        this.notificationIds = new HashMap<>();
        this.downloadedFiles = new HashMap<>();
    }

    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }

        return instance;
    }

    public void cancelNotification(int id) {
        if (this.notificationManager != null) {
            this.notificationManager.cancel(id);
            this.notificationIds.remove(String.valueOf(id));
        }

    }

    public void updateProgress(int progress, String key) {
        if (this.notificationManager != null && this.builder != null) {
            // Visibility 0 and 8 are View.VISIBLE and View.GONE, so the bar is shown and the text
            // line hidden, with the bar scaled to a maximum of 100.
            if (this.remoteViews != null) {
                this.remoteViews.setViewVisibility(R.id.notification_progress, 0);
                this.remoteViews.setViewVisibility(R.id.notification_text, 8);
                this.remoteViews.setProgressBar(R.id.notification_progress, 100, progress, false);
            } else {
                // Shows the percentage with a constant suffix, then swaps in a fixed text once
                // progress reaches 100.
                this.builder.setContentText(progress + HexDecryptUtils.decrypt(new byte[]{}, 60));
                this.builder.setProgress(100, progress, false);
                if (progress >= 100) {
                    this.builder.setContentText(Base64DecryptUtils.decrypt(new byte[]{}, 193));
                }
            }

            // Nothing is posted for a key that showNotification never registered, although the
            // builder has already been changed.
            String id = this.notificationIds.get(key);
            if (!TextUtils.isEmpty(id)) {
                this.notificationManager.notify(Integer.parseInt(id), this.builder.build());
            }

        }
    }

    public void showNotification(String title, String text, String key, int extra, int style) {
        if (!TextUtils.isEmpty(key)) {
            // The same key always hashes to the same id, so showing a key again replaces its
            // earlier notification.
            int id = this.computeId(key);
            this.notificationIds.put(key, String.valueOf(id));
            switch(style) {
                case 1:
                default:
                    this.builder = buildSimpleNotification(this.context, id, title, text, key, this.smallIcon, extra);
                    break;
                case 2:
                    this.builder = buildProgressNotification(this.context, id, title, text, key, this.smallIcon, extra);
                    break;
                case 3:
                    // Style 3 reuses the current builder
                    break;
            }

            // Style 3 needs a builder left by an earlier call. The old notification is cancelled
            // before posting, so the new one is posted fresh under the same id.
            this.notification = this.builder.build();
            this.cancelNotification(id);
            this.notificationManager.notify(id, this.notification);
        }
    }

    public File getFile(String key) {
        return this.downloadedFiles.get(key);
    }

    public void showCompleted(File file, String key) {
        if (this.notificationManager != null && this.builder != null) {
            if (this.remoteViews != null) {
                this.remoteViews.setViewVisibility(R.id.notification_progress, 8);
                this.remoteViews.setTextViewText(R.id.notification_title, HexDecryptUtils.decrypt(new byte[]{}, 160));
                this.remoteViews.setViewVisibility(R.id.notification_text, 0);
                this.remoteViews.setProgressBar(R.id.notification_progress, 100, 100, false);
            } else {
                this.builder.setContentText(HexDecryptUtils.decrypt(new byte[]{}, 184));
                this.builder.setProgress(100, 100, false);
            }

            // Falls back to a constant id string when the key is unknown; only a non-empty result
            // is parsed and posted.
            String id = Base64DecryptUtils.decrypt(new byte[]{}, 193);
            if (this.notificationIds != null && !TextUtils.isEmpty(key) && this.notificationIds.containsKey(key)) {
                id = this.notificationIds.get(key);
            }

            if (!TextUtils.isEmpty(id)) {
                this.notificationManager.notify(Integer.parseInt(id), this.builder.build());
            }

            // The file is stored only when both manager and builder exist. getFile returns null
            // for unknown keys and for keys completed before any builder was made.
            this.downloadedFiles.put(key, file);
        }
    }

    public final int computeId(String key) {
        // Keeps the low 32 bits of crc64, and since that hash stays below 2^28 the id is never
        // negative. Bytes come from the platform default charset.
        return (int)(this.crc64(key.getBytes()) & -1L);
    }

    public final NotificationCompat.Builder buildProgressNotification(Context context, int id, String title, String text, String key, int icon, int extra) {
        this.remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_style);
        this.remoteViews.setImageViewResource(R.id.notification_icon, icon);
        this.remoteViews.setTextViewText(R.id.notification_title, title);
        this.remoteViews.setTextViewText(R.id.notification_text, text);
        // Tapping broadcasts to CacheActionReceiver with the caller's extra value, the id and the
        // key as extras.
        Intent intent = new Intent(context, CacheActionReceiver.class);
        intent.setAction(Base64DecryptUtils.decrypt(new byte[]{}, 23));
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 92), extra);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 136), id);
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 208), key);
        // The id doubles as the request code, and 134217728 is FLAG_UPDATE_CURRENT, so each key
        // keeps its own PendingIntent and reuse refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, 134217728);
        // From API 26 each id gets its own channel, named after the title, with minimum
        // importance, no sound and no vibration.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(String.valueOf(id), title, 1);
            channel.setDescription(text);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setVibrationPattern(null);
            this.notificationManager.createNotificationChannel(channel);
        }

        // Priority -1 is PRIORITY_LOW and visibility 1 is VISIBILITY_PUBLIC. The layout is set
        // through both setCustomContentView and the older setContent.
        return (new NotificationCompat.Builder(context, String.valueOf(id))).setContentTitle(title).setContentText(text).setSmallIcon(icon).setWhen(System.currentTimeMillis()).setChannelId(String.valueOf(id)).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon)).setContentIntent(pendingIntent).setPriority(-1).setCustomContentView(this.remoteViews).setContent(this.remoteViews).setVisibility(1).setOngoing(true).setAutoCancel(true);
    }

    public void cancelByKey(String key) {
        if (this.notificationManager != null) {
            String id = this.notificationIds.get(key);
            if (!TextUtils.isEmpty(id)) {
                this.notificationManager.cancel(Integer.parseInt(id));
                this.notificationIds.remove(key);
            }

            this.downloadedFiles.remove(key);
        }

    }

    public final NotificationCompat.Builder buildSimpleNotification(Context context, int id, String title, String text, String key, int icon, int extra) {
        Intent intent = new Intent(context, CacheActionReceiver.class);
        intent.setAction(Base64DecryptUtils.decrypt(new byte[]{}, 193));
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 220), extra);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 93), id);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 204), key);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, 134217728);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(String.valueOf(id), title, 1);
            channel.setDescription(text);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setVibrationPattern(null);
            this.notificationManager.createNotificationChannel(channel);
        }

        // With no custom view, the standard title and text show. setOnlyAlertOnce keeps reposts
        // from progress updates from alerting again.
        return (new NotificationCompat.Builder(context, String.valueOf(id))).setContentTitle(title).setContentText(text).setSmallIcon(icon).setWhen(System.currentTimeMillis()).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon)).setContentIntent(pendingIntent).setPriority(-1).setDefaults(8).setVisibility(1).setOngoing(true).setOnlyAlertOnce(true).setAutoCancel(true);
    }

    // Shift-and-fold hash over the bytes, folding the bits above the low 28
    public long crc64(byte[] data) {
        // For "AB" the bytes 65 and 66 give 65 first, then 65 shifted left by 4 plus 66, which is
        // 1106.
        long hash = 0L;
        int length = data.length;

        for(int i = 0; i < length; ++i) {
            hash = (hash << 4) + (long)(data[i] & 255);
            // Each step leaves hash below 2^28. After the shift it is under 2^33, XOR with high
            // clears bits 28 and up, and high shifted right by 24 only reaches bits 4 to 8.
            long high = ~0xfffffffL & hash;
            if (high != 0L) {
                hash = hash ^ high >> 24 ^ high;
            }
        }

        return hash;
    }
}
