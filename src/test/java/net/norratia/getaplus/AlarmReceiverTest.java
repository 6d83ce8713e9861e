/*
 * Sends broadcasts to AlarmReceiver under Robolectric and reads back what it posts. broadcast
 * makes the intent explicit for the receiver, drains the main looper so onReceive has run, and
 * then fetches the notification posted under the given id. The tests check the "title - message"
 * toast, the notification's texts, icon, flags, sound, vibration and its tap target
 * AdMobTestActivity, and they check how an intent with none of the expected extras is handled.
 */
package net.norratia.getaplus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
	private final Application m_app = RuntimeEnvironment.getApplication();

	private Notification broadcast(Intent intent, int nId) {
		// setClass turns the intent into an explicit one aimed at AlarmReceiver, whatever filters
		// the receiver declares.
		m_app.sendBroadcast(intent.setClass(m_app, AlarmReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(m_app.getSystemService(NotificationManager.class)).getNotification(nId);
	}

	@Test
	public void alarmShowsToastAndNotificationThatOpensTheApp() {
		// Id 7 is passed both as the alarm_id extra and as the lookup id, so the notification must
		// be posted under the alarm_id value.
		Notification n = broadcast(new Intent().putExtra("alarm_title", "Exam").putExtra("alarm_message", "Maths at 9").putExtra("alarm_id", 7), 7);
		assertEquals("Exam - Maths at 9", ShadowToast.getTextOfLatestToast());
		assertEquals("Maths at 9", n.tickerText);
		assertEquals("Exam", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Maths at 9", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNotEquals(0, n.icon);
		// getIdentifier returns 0 when no resource is found, so the assertNotEquals above it keeps
		// this check from passing when both sides are 0.
		assertEquals(m_app.getResources().getIdentifier("app_icon", "drawable", m_app.getPackageName()), n.icon);
		// Masking with the flag lets other flags be set as well; only auto-cancel is required.
		assertEquals(Notification.FLAG_AUTO_CANCEL, n.flags & Notification.FLAG_AUTO_CANCEL);
		assertEquals(Notification.DEFAULT_SOUND, n.defaults & Notification.DEFAULT_SOUND);
		// A pattern alternates off and on, so it needs an on time after the first delay
		assertTrue(n.vibrate.length > 1 && n.vibrate[1] > 0);
		assertEquals(AdMobTestActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void missingExtrasPrintAsNullUnderIdZero() {
		// With no alarm_id extra the notification is expected under id 0, and the null title and
		// message concatenate to the text "null".
		Notification n = broadcast(new Intent().putExtra("other", 1), 0);
		assertEquals("null - null", ShadowToast.getTextOfLatestToast());
		assertNotNull(n);
	}
}
