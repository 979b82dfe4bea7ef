/*
 * Sends GCM intents through GCMIntentService under Robolectric and reads back the posted
 * notifications or the "game" log. A message's loc-key picks the text and its loc-args, split on
 * ":::", fill it in. A numeric match_id becomes the notification ID; 100 is used when the ID is
 * missing or, like x1, not a number. Messages with an unknown key, too few arguments or a missing
 * field post nothing.
 */
package com.obvilor.ssg2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

	private static Intent message(String key, String args, String matchId) {
		return new Intent("com.google.android.c2dm.intent.RECEIVE")
			.putExtra("loc-key", key).putExtra("loc-args", args).putExtra("match_id", matchId);
	}

	private static ShadowNotificationManager deliver(Intent intent) {
		// handleIntent runs onHandleIntent on the calling thread, so the notification is posted
		// before the manager is read.
		Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
		// Every call returns the same application-wide manager, so it holds every delivery made so
		// far in the test.
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private static String detail(Notification notification) {
		// The detail sentence is the first of the expanded text lines, not the main text.
		return notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)[0].toString();
	}

	@Test
	public void messageIsPostedAsNotificationThatOpensTheGame() {
		Notification n = deliver(message("challenge_created", "foo:::bar", "42")).getNotification(42);
		assertEquals(R.drawable.small_notification_icon, n.getSmallIcon().getResId());
		assertEquals("SSG2", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("New Challenge!", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("foo has challenged you to play bar!", detail(n));
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		// The last saved intent is the one opened on tap, and it targets ssg2.
		Intent[] opened = shadowOf(n.contentIntent).getSavedIntents();
		assertEquals(ssg2.class.getName(), opened[opened.length - 1].getComponent().getClassName());

		assertEquals("It's your turn on park hole 3 against bob.", detail(deliver(message("YOUR_TURN", "park:::3:::bob", null)).getNotification(100)));
		assertEquals("Match Rejected", deliver(message("MATCH_REJECTED", "a:::b", "x1")).getNotification(100).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void refusedMessagesPostNothing() {
		deliver(message("NO_SUCH_KEY", "a:::b", "1"));
		// foo alone is one argument, where the challenge text needs two.
		deliver(message("CHALLENGE_CREATED", "foo", "2"));
		deliver(message(null, "a:::b", "3"));
		ShadowNotificationManager manager = deliver(message("CHALLENGE_CREATED", null, "4"));
		assertEquals(0, manager.size());
	}

	@Test
	public void registrationChangesReachNative() {
		Robolectric.buildActivity(ssg2.class).setup();
		ShadowLog.clear();
		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-1"));
		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", "com.obvilor.ssg2"));
		assertEquals(2, ShadowLog.getLogsForTag("game").stream().filter(l -> l.msg.equals("registrationIdChanged")).count());
	}
}
