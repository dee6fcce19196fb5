/*
 * Handles the broadcast that AlarmNotificationUtil schedules. It wakes the screen and, for the
 * matching action, posts a high-importance reminder notification whose tap opens
 * ShowRemindActivity with the reminder text. The reminder id travels in the intent extras and
 * serves as both the notification id and the PendingIntent request code.
 * AlarmNotificationUtil.cancleNotification can therefore remove the notification by the same id.
 */
package com.dradavia.yj.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.dradavia.yj.R;
import com.dradavia.yj.Util.L;

//接受闹钟通知
public class AlarmNotificationReceiver extends BroadcastReceiver {
    private Class<?> TAG = AlarmNotificationReceiver.class;
    private static final String CHANNEL_ID = "remind";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        //获取屏幕管理对象，用于点亮手机屏幕
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        //获取PowerManager.WakeLock对象，tag即句柄的名称
        final PowerManager.WakeLock mWakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "SimpleTimer");
        //点亮手机屏幕
        mWakelock.acquire();

        // The content and id extras read here are the ones that invokeTimerNotification puts on
        // the alarm intent.
        if (AlarmNotificationUtil.POI_RECEIVER_ACTION.equals(action)) {
            String content = intent.getExtras().getString("content");
            int id = intent.getExtras().getInt("id");
            L.d(TAG, content + ">>>>NotificationReceivcer>>>>" + id);

            NotificationManager mNotifiManager = null;
            int SDK_INT_VER = Build.VERSION.SDK_INT;

            Intent notificationIntent = new Intent(context, ShowRemindActivity.class);
            notificationIntent.putExtra("content", content);
            // The activity is started from a receiver context, which is not an activity, so it
            // needs a new task.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Using the reminder id as the request code gives each reminder its own PendingIntent.
            // With FLAG_UPDATE_CURRENT, a repeated id reuses the same PendingIntent and replaces
            // its content extra.
            int mRequestCode = id;
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, mRequestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            mNotifiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from Android O on. Creating the channel again with
            // the same values has no effect, so calling it on every alarm changes nothing.
            if (SDK_INT_VER >= Build.VERSION_CODES.O) {
                mNotifiManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "管管提醒", NotificationManager.IMPORTANCE_HIGH));
            }
            // 创建一个NotificationCompat.Builder对象
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    // 设置图标
                    .setSmallIcon(R.drawable.ic_launcher)
                            // 设置标题
                    .setContentTitle("管管提醒")
                            // 设置内容
                    .setContentText(content)
                            // 使用默认配置（震动，铃声，指示灯等）
                    .setDefaults(Notification.DEFAULT_ALL)
                            // 状态栏提示文字
                    .setTicker("管管提醒")
                            // 自动删除
                    .setAutoCancel(true)
                            //点击效果
                    .setContentIntent(resultPendingIntent);
            // 生成通知并显示
            Notification mNotification = mBuilder.getNotification();
            // Posting with an id that is already shown replaces that notification instead of
            // adding a second one.
            mNotifiManager.notify(mRequestCode, mNotification);
            //延迟2秒，将手机屏幕恢复至初始状态
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWakelock.release();
                }
            }, 2000);
        }
    }
}
