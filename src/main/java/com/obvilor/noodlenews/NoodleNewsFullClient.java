/*
 * Extends the forwarding client so that starting a session also starts the GCM registration
 * service. It also records an incoming intent's notification campaign ID as the pushed campaign.
 */
package com.obvilor.noodlenews;

import android.app.Activity;
import android.content.Intent;

import com.obvilor.noodlenews.gcm.GCMRegistrationIntentService;

class NoodleNewsFullClient extends NoodleNewsJNIForwardingClient implements INoodleNewsGCMClient {

    public NoodleNewsFullClient(Activity activity, String platform) {
        super(activity, platform);
    }

    @Override
    public void startSession() {
        // GCM registration is requested only while _sessionStarted is still false, and that check
        // runs before super.startSession.
        if (!_sessionStarted) {
            startGCMService();
        }

        super.startSession();
    }

    @Override
    public void startGCMService() {
        Intent gcmIntent = new Intent(activity, GCMRegistrationIntentService.class);
        activity.startService(gcmIntent);
    }

    @Override
    protected void onNewIntentPrivate(Intent intent) {
        // The extra arrives as a string: "7" sets pushedCampaignId to 7, while a missing extra or
        // a negative value leaves it unchanged. parseInt throws NumberFormatException on
        // non-numeric text.
        Integer campaignId = -1;
        if (intent != null) {
            String campaignIdString = intent.getStringExtra("notification_campaign_id");

            if (campaignIdString != null) {
                campaignId = Integer.parseInt(campaignIdString);
            }
        }

        // use the available campaignId to set a flag as to which campaign is currently being pushed
        //  to the user.
        if (campaignId >= 0) {
            pushedCampaignId = campaignId;
        }
    }

}
