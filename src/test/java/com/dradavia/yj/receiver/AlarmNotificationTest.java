/*
 * Checks reminder alarms end to end. Scheduling registers an immutable broadcast for
 * AlarmNotificationReceiver, and firing it posts a notification with the reminder text on an
 * existing channel. That notification opens ShowRemindActivity, which shows the text, and
 * cancelling removes both posted notifications and pending alarms.
 */
package com.dradavia.yj.receiver;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dradavia.yj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmNotificationTest {

    private Application app;
    private AlarmManager am;
    private NotificationManager nm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void alarmPostsReminderThatOpensItsText() {
        // The last argument is the id later used to look up the notification.
        AlarmNotificationUtil.invokeTimerNotification(app, 60000, "下午三点巡店", 7);
        // Inspects the alarm's PendingIntent before it fires: it must target the receiver and be
        // immutable, and notification 7 must not exist yet.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmNotificationReceiver.class.getName(), broadcast.getComponent().getClassName());
        assertTrue(shadowOf(alarm.operation).isImmutable());
        assertNull(shadowOf(nm).getNotification(7));

        shadowOf(am).fireAlarm(alarm);
        // fireAlarm sends the broadcast; idling the main looper runs the receiver, which posts the
        // notification.
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf(nm).getNotification(7);
        assertNotNull(notification);
        assertEquals("下午三点巡店", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's channel id must refer to a channel that is already registered.
        assertNotNull(nm.getNotificationChannel(notification.getChannelId()));

        // The content intent must be an immutable activity PendingIntent; its saved intent starts
        // ShowRemindActivity directly.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(shadowOf(notification.contentIntent).isActivity());
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        ShowRemindActivity activity = Robolectric.buildActivity(ShowRemindActivity.class, open).setup().get();
        assertEquals("下午三点巡店", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void cancelRemovesNotificationAndAlarm() {
        AlarmNotificationUtil.invokeTimerNotification(app, 1000, "第一条", 1);
        AlarmNotificationUtil.invokeTimerNotification(app, 60000, "第二条", 2);
        // The test expects the fired alarm to be the one for id 1.
        shadowOf(am).fireAlarm(shadowOf(am).peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(nm).getNotification(1));

        // Id 2 never fired, so cancelling it must also remove its pending alarm, leaving none
        // scheduled.
        AlarmNotificationUtil.cancleNotification(app, 1);
        AlarmNotificationUtil.cancleNotification(app, 2);
        assertNull(shadowOf(nm).getNotification(1));
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
    }
}
