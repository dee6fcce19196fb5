/*
 * Schedules and cancels reminder alarms. invokeTimerNotification sets a one-shot wake-up alarm
 * that broadcasts to AlarmNotificationReceiver, and cancleNotification removes both the posted
 * notification and the pending alarm. Both sides build the same intent (same component, action and
 * request code id), which is what lets the cancel find the scheduled alarm.
 */
package com.dradavia.yj.receiver;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dradavia.yj.Util.L;

/**
 * 提醒闹钟工具类
 */
public class AlarmNotificationUtil {
    //AlarmManager action
    public static final String POI_RECEIVER_ACTION = "com.yltgg.ylt.receiver.AlarmNotificationReceiver";

    /**
     * @param time    以毫秒为单位
     * @param content 通知显示的内容
     * @param id      每次提醒通知的id值
     */
    public static void invokeTimerNotification(Context context, int time, String content, int id) {
        L.d(AlarmNotificationUtil.class, "设置了一个提醒！！！！！！");
        PendingIntent sender = null;
        //提醒闹钟接受通知
        Intent intent = new Intent(context, AlarmNotificationReceiver.class);
        intent.setAction(AlarmNotificationUtil.POI_RECEIVER_ACTION);
        intent.putExtra("content", content);
        intent.putExtra("id", id);
        try {
            // The request code id keeps alarms with different ids apart. Scheduling the same id
            // again yields the same PendingIntent, and AlarmManager then replaces the earlier
            // alarm.
            sender = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //开启闹钟
        AlarmManager am = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        System.out.println(System.currentTimeMillis() + time);
        // The trigger time is wall-clock now plus time, so a time of 60000 fires one minute later.
        // Because time is an int, the largest offset is Integer.MAX_VALUE ms, about 24.8 days.
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, sender);
    }


    /**
     * @param id 取消提醒
     */
    public static void cancleNotification(Context context, int id) {
        L.d(AlarmNotificationUtil.class, "取消了一个提醒！！！！！！");
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nm = (NotificationManager) context.getSystemService(ns);
        //取消任务栏里面的那个通知栏
        nm.cancel(id);
        //把开启的闹钟干掉
        cancleAlarmManager(context, id);
    }

    private static void cancleAlarmManager(Context context, int id) {
        //需与设置闹钟时的intent匹配
        Intent intent = new Intent(context, AlarmNotificationReceiver.class);
        intent.setAction(AlarmNotificationUtil.POI_RECEIVER_ACTION);
        // PendingIntent matching ignores extras, so leaving out content still finds the alarm that
        // was set with the same action, component and id.
        intent.putExtra("id", id);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarm = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        alarm.cancel(pendingIntent);

    }

}
