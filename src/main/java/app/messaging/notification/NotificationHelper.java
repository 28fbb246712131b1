/*
 * Posts and updates ongoing progress notifications, each addressed by a string key.
 * showNotification hashes the key to an int id, stores a standard or custom-layout builder in the
 * shared builder field and records key to id in notificationIds. updateProgress and
 * notifyFileReady edit that builder, or remoteViews when a layout was built, and repost it under
 * the key's id. cancelByKey and cancelNotification remove the posting and its map entries. Because
 * builder and remoteViews are single fields, updates use whatever the latest showNotification
 * built.
 */
package app.messaging.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.xsxdtj.xcwqdz;
import com.yh.wdxxqs.mi.R;

import java.io.File;
import java.util.HashMap;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class NotificationHelper {


    public int icon = R.drawable.e9m;
    public static NotificationHelper instance;
    public HashMap<String, File> files;
    public Notification notification;
    public NotificationCompat.Builder builder;
    public NotificationManager notificationManager;
    public HashMap<String, String> notificationIds;
    public RemoteViews remoteViews;
    public Context context;

    /**
     * Creates the shared instance on the first call only; the context passed then is kept, and
     * later calls ignore their argument.
     */
    public static NotificationHelper getInstance(Context mContext) {
        if (instance == null) {
            instance = new NotificationHelper(mContext);
        }
        return instance;
    }

    public NotificationHelper(Context mContext) {
        notificationManager = (NotificationManager) mContext.getSystemService(StringDecoder2.decodeString(new byte[]{}, 54));
        context = mContext;
        notificationIds = new HashMap<>();
        files = new HashMap<>();
    }

    /**
     * 更新通知栏进度条
     */
    public void updateProgress(int progress, final String id) {

        // Does nothing until showNotification has created a builder.
        if (notificationManager != null && builder != null) {
            // Custom layout path: reveals the gui progress bar, hides the kh3 message text and
            // sets progress out of a maximum of 100.
            if (remoteViews != null) {
                remoteViews.setViewVisibility(R.id.gui, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.kh3, View.GONE);
                remoteViews.setProgressBar(R.id.gui, 100, progress, false);
            } else {
                // Plain path: the text is the number followed by a fixed suffix, and at 100 or
                // more it is replaced by another fixed text.
                builder.setContentText(progress + StringDecoder2.decodeString(new byte[]{}, 11));
                builder.setProgress(100, progress, false);
                if (progress >= 100)
                    builder.setContentText(StringDecoder2.decodeString(new byte[]{}, 65));
            }

            // The repost only happens if this key was shown before; otherwise the builder or views
            // change but nothing is posted.
            String notificationId = notificationIds.get(id);
            if (!TextUtils.isEmpty(notificationId))
                notificationManager.notify(Integer.parseInt(notificationId), builder.build());

        }
    }

    /**
     * ELF-style hash: each byte is shifted in four bits at a time, and bits reaching position 28
     * or above are folded into bits 4 to 7 and then cleared, so the result is always below 2^28.
     * For the bytes of "ab", 97 gives 97, then 97 shifted by 4 plus 98 gives 1650.
     */
    public long hash(byte[] strByte) {
        long hash = 0;
        int strByteLength = strByte.length;
        long x = 0;
        for (int i = 0; i < strByteLength; i++) {
            hash = (hash << 4) + (strByte[i] & 0xFF);
            x = hash & ~0xFFFFFFFL;
            if (x != 0) {
                hash ^= (x >> 24);
                hash &= ~x;
            }
        }
        return hash;
    }

    /**
     * Removing from the values view drops only the first key mapped to this id, so another key
     * that collided on the same id keeps its entry.
     */
    public void cancelNotification(int notificationId) {
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
            notificationIds.values().remove(String.valueOf(notificationId));
        }
    }

    /**
     * Tapping sends a broadcast to xcwqdz carrying notifyType, the id and the key. Using the id as
     * request code with FLAG_UPDATE_CURRENT gives each id its own PendingIntent and refreshes its
     * extras on each rebuild.
     */
    public final NotificationCompat.Builder buildNotification(Context context, int notificationId, String title, String msg, String key, int icon, int notifyType) {
        Intent intent = new Intent(context, xcwqdz.class);
        intent.setAction(StringDecoder.decodeString(new byte[]{}, 145));
        intent.putExtra(StringDecoder2.decodeString(new byte[]{}, 78), notifyType);
        intent.putExtra(StringDecoder2.decodeString(new byte[]{}, 33), notificationId);
        intent.putExtra(StringDecoder.decodeString(new byte[]{}, 74), key);
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later one channel is created per notification id, at minimum
            // importance with sound and vibration off; its id matches the channel id given to the
            // builder.
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(notificationId), title, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(msg);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // setOnlyAlertOnce keeps repeated progress reposts from alerting again.
        return new NotificationCompat.Builder(context, String.valueOf(notificationId))
                .setContentTitle(title)
                .setContentText(msg)
                .setSmallIcon(icon).setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
                .setContentIntent(contentIntent)
                .setPriority(Notification.PRIORITY_LOW)
                .setDefaults(Notification.FLAG_ONLY_ALERT_ONCE)
                .setVisibility(Notification.VISIBILITY_PUBLIC)//锁屏显示通知
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);

    }

    public final NotificationCompat.Builder buildCustomNotification(Context context, int notificationId, String title, String msg, String key, int icon, int notifyType) {
        // Assigns the shared remoteViews field; once set it stays set, so every later
        // updateProgress and notifyFileReady call takes the layout path.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_style);
        remoteViews.setImageViewResource(R.id.w5f, icon);// 设置通知栏的图标
        remoteViews.setTextViewText(R.id.ng1, title);// 设置通知栏的标题
        remoteViews.setTextViewText(R.id.kh3, msg);// 设置详情

        Intent intent = new Intent(context, xcwqdz.class);
        intent.setAction(StringDecoder.decodeString(new byte[]{}, 87));
        intent.putExtra(StringDecoder2.decodeString(new byte[]{}, 224), notifyType);
        intent.putExtra(StringDecoder2.decodeString(new byte[]{}, 113), notificationId);
        intent.putExtra(StringDecoder.decodeString(new byte[]{}, 171), key);
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(notificationId), title, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(msg);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        return new NotificationCompat.Builder(context, String.valueOf(notificationId))
                .setContentTitle(title)
                .setContentText(msg)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setChannelId(String.valueOf(notificationId))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
                .setContentIntent(contentIntent)
                .setPriority(Notification.PRIORITY_LOW)
                .setCustomContentView(remoteViews)// 显示自定义的View
                .setContent(remoteViews)
                .setVisibility(Notification.VISIBILITY_PUBLIC)//锁屏显示通知
                .setOngoing(true)
                .setAutoCancel(true);
    }

    /**
     * Ignores a null or empty key. builderType 2 builds a custom layout, 3 reuses the builder left
     * by the previous call, and any other value builds a plain one.
     */
    public void showNotification(String title, String msg, String key, int notifyType, int builderType) {
        if (TextUtils.isEmpty(key)) return;
        int notificationId = toNotificationId(key);
        if (builderType == 2) {
            builder = buildCustomNotification(context, notificationId, title, msg, key, icon, notifyType);
        } else if (builderType != 3) {
            builder = buildNotification(context, notificationId, title, msg, key, icon, notifyType);
        }
        notification = builder.build();
        // The id is cancelled first, which also drops any key currently mapped to it, then mapped
        // to this key and posted again.
        cancelNotification(notificationId);
        notificationIds.put(key, String.valueOf(notificationId));
        notificationManager.notify(notificationId, notification);
    }

    public final int toNotificationId(String key) {
        // The mask changes nothing because hash stays below 2^28, so the id is never negative;
        // "ab" maps to 1650. Keys that hash alike share one id and one channel.
        int notificationId = (int) (hash(key.getBytes()) & 0x00000000ffffffffL);
        return notificationId;
    }

    /**
     * The layout path hides the bar, sets a new title and shows the message text; the plain path
     * fills the bar to 100. Without a builder nothing happens, and the file is not recorded
     * either.
     */
    public void notifyFileReady(File file, String key) {
        if (notificationManager != null && builder != null) {
            if (remoteViews != null) {
                remoteViews.setViewVisibility(R.id.gui, View.GONE);
                remoteViews.setTextViewText(R.id.ng1, StringDecoder2.decodeString(new byte[]{}, 71));
                remoteViews.setViewVisibility(R.id.kh3, View.VISIBLE);
                remoteViews.setProgressBar(R.id.gui, 100, 100, false);
            } else {
                builder.setContentText(StringDecoder.decodeString(new byte[]{}, 158));
                builder.setProgress(100, 100, false);
            }

            // Fallback id for a key with no mapping; the post happens only if the resulting id is
            // non-empty.
            String notificationId = StringDecoder.decodeString(new byte[]{}, 239);
            if (notificationIds != null && !TextUtils.isEmpty(key) && notificationIds.containsKey(key)) {
                notificationId = notificationIds.get(key);
            }
            if (!TextUtils.isEmpty(notificationId))
                notificationManager.notify(Integer.parseInt(notificationId), builder.build());

            files.put(key, file);
        }
    }

    /**
     * Returns null when no file was recorded for id or cancelByKey removed it.
     */
    public File getFile(String id) {
        return files.get(id);
    }

    public void cancelByKey(String key) {
        if (notificationManager != null) {
            String notificationId = notificationIds.get(key);
            if (!TextUtils.isEmpty(notificationId)) {
                notificationManager.cancel(Integer.parseInt(notificationId));
                notificationIds.remove(key);
            }
            // The file entry is dropped even when the key has no notification id.
            files.remove(key);
        }
    }
}
