/*
 * Turns GCM push messages into system notifications. onMessage reads three intent extras: a
 * message key, a match id and an argument string separated by ":::". It looks up a short title and
 * a matching "_DETAILS" format string in a fixed table, fills the format with the arguments and
 * passes both to postNotificaton. That method builds an inbox-style notification that opens the
 * ssg2 activity above its parent back stack. It is posted under the numeric match id, so a later
 * message for the same match replaces the earlier one.
 */
package com.obvilor.ssg2;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import java.util.Collections;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

public class GCMIntentService extends GCMBaseIntentService {

	public static String TAG = "com.obvilor.ssg2.GCMIntentService";
	
	/**
	 * Each event has a title entry and a "_DETAILS" format entry, both with upper-case keys.
	 * onMessage upper-cases the incoming key, so "match_won" still finds "MATCH_WON". The map is
	 * unmodifiable once the class is initialised.
	 */
	private static final Map<String,String> FORMAT_STRINGS = createMap();
	private static Map<String, String> createMap() {
		Map<String,String> result = new HashMap<String,String>();
		result.put("CHALLENGE_CREATED", "New Challenge!");
		result.put("CHALLENGE_CREATED_DETAILS", "%s has challenged you to play %s!");
		result.put("MATCH_REJECTED", "Match Rejected");
		result.put("MATCH_REJECTED_DETAILS", "%s rejected your challenge on %s.");
		result.put("MATCH_ACCEPTED", "Challenge Accepted!");
		result.put("MATCH_ACCEPTED_DETAILS", "%s accepted your challenge on %s!  Good luck!");
		result.put("MATCH_WON", "You won a match!");
		result.put("MATCH_WON_DETAILS", "You won your match against %s on %s! Nice work!");
		result.put("MATCH_WON_INACTIVITY", "Match ended. You win!");
		result.put("MATCH_WON_INACTIVITY_DETAILS", "You won your match against %s because they took too long!");
		result.put("MATCH_WON_FORFEIT", "Match won by forfeit!");
		result.put("MATCH_WON_FORFEIT_DETAILS", "%s forfeited your match on %s! You win!");
		result.put("MATCH_LOST", "You lost a match.");
		result.put("MATCH_LOST_DETAILS", "Oh shucks, you lost your match against %s on %s!");
		result.put("MATCH_LOST_INACTIVITY", "Took too long. You lose.");
		result.put("MATCH_LOST_INACTIVITY_DETAILS", "You took too long in your match against %s on %s. You lose!");
		result.put("MATCH_TIED", "You tied a match!");
		result.put("MATCH_TIED_DETAILS", "Your match against %s on %s has finished in a tie!");
		result.put("YOUR_TURN", "It's your turn to play!");
		result.put("YOUR_TURN_DETAILS", "It's your turn on %s hole %s against %s.");
		result.put("NUDGE_USER", "You can take your turn.");
		result.put("NUDGE_USER_DETAILS", "A quick reminder: You can take your turn in some matches on SSG2!");
		
		return Collections.unmodifiableMap(result);
	}
	
	@Override
	protected void onError(Context context, String errorId) {
		Log.i(TAG, "Got error " + errorId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		
		String messageKey = intent.getStringExtra("loc-key");
		String match_id = intent.getStringExtra("match_id");
		String args = intent.getStringExtra("loc-args");
		
		Log.i(TAG,messageKey + " " + match_id + " " + args);
		
		// Both extras must be present. A message whose details need no placeholders, such as
		// NUDGE_USER, still needs some args extra to pass this check.
		if(messageKey != null && args != null) {
			
			// For example, "Bob:::Pine Valley" gives ["Bob", "Pine Valley"], which fill the two %s
			// in order. Trailing empty pieces are dropped by split.
			String[] argsList = args.split(":::");
			
			String shortDescription = FORMAT_STRINGS.get(messageKey.toUpperCase());
			if(shortDescription == null) {
				Log.e(TAG,"Can't get description for " + messageKey);
			} else {
				
				String bigContent = FORMAT_STRINGS.get((messageKey + "_DETAILS").toUpperCase());
				
				if(bigContent == null) {
					Log.e(TAG,"Can't get details for " + messageKey);
				} else {
					
					try {	             
						// The cast spreads the array as the varargs rather than passing it as one
						// argument. Extra arguments are ignored. Too few arguments throw a
						// MissingFormatArgumentException, which is caught below. For example,
						// YOUR_TURN with only two arguments is dropped with no notification.
						bigContent = String.format(bigContent, (Object[]) argsList);
					} catch(IllegalFormatException e) {
						Log.e(TAG,"Illegal format for " + messageKey);
						return;
					}
					
					postNotificaton(shortDescription,bigContent,match_id);
				}
					
			}
		} else {
			Log.e(TAG,"Somehow the messageKey or args are null");
		}
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		// The received registrationId is not used here. Both registration and unregistration only
		// signal GCM.registrationIdChanged.
		GCM.registrationIdChanged();
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		GCM.registrationIdChanged();
	}
	
	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
	    // Returning false declines the base service's retry after a recoverable error.
	    return false;
	}
	
	private void postNotificaton(String shortDescription,String bigContent,String match_id) {

		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(this)
		.setSmallIcon(R.drawable.small_notification_icon)
		.setContentTitle(getResources().getString(R.string.app_name))
		.setContentText(shortDescription)
		.setAutoCancel(true);

		
		
		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
		
		
		inboxStyle.setBigContentTitle("Match Details:");
		inboxStyle.addLine(bigContent);
		

		mBuilder.setStyle(inboxStyle);

		int notificationID;
		
		try {
			// A numeric match id gives each match its own notification slot. A null or non-numeric
			// id throws NumberFormatException and falls back to 100, so all such messages share
			// and replace one notification.
			notificationID = Integer.parseInt(match_id);
		} catch(NumberFormatException e) {
			// either no match id or something went wrong with it. Either way use 100
			notificationID = 100;
		}
		
		
		// The intent carries no match id, so tapping any notification just opens the main
		// activity.
		Intent resultIntent = new Intent(this, ssg2.class);

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		// Adds the back stack
		stackBuilder.addParentStack(ssg2.class);
		// Adds the Intent to the top of the stack
		stackBuilder.addNextIntent(resultIntent);
		// Gets a PendingIntent containing the entire back stack
		PendingIntent resultPendingIntent =
		        stackBuilder.getPendingIntent(
		            0,
		            PendingIntent.FLAG_UPDATE_CURRENT
		        );
		// Request code 0 with FLAG_UPDATE_CURRENT means every notification reuses one
		// PendingIntent, refreshed on each post.
		mBuilder.setContentIntent(resultPendingIntent);

		NotificationManager mNotificationManager =
		    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		// notificationID allows the notification to be updated later on.
		mNotificationManager.notify(notificationID, mBuilder.build());
		
	}
}
