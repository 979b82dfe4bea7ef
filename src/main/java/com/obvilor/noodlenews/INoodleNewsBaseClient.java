/*
 * Defines the operations every NoodleNews client exposes: session start, creative and
 * native-creative display, push campaigns, more-games and support responses. It also holds shared
 * string keys and an int-coded native result. NoodleNewsClient forwards its static calls to an
 * implementation of this interface.
 */
package com.obvilor.noodlenews;

import android.content.Intent;

import com.obvilor.noodlenews.promotion.Creative;

public interface INoodleNewsBaseClient {
    int availableCampaignCount();

    void setDelegate(INoodleNewsClientDelegate delegate);

    void startSession();

    boolean hasPendingCreative();
    boolean hasPendingCreative(Creative.Type type);

    void showCreative();

    String getNativeCreative();
    void hitNativeCreative(int campaignId);
    void dismissedNativeCreative(int campaignId);

    void onNewIntent(Intent intent);

    void showMoreGames();
    boolean hasPushCampaign();
    boolean showPushCampaign();

    String getSupportIdentifier();
    int getSupportResponseID();
    String getSupportResponseContent(int responseID);
    void acknowledgeSupportResponse(int responseID);

    /**
     * Pairs each result with an int code read back through getValue: GOOD is 0 and BAD is -1.
     */
    enum NativeResult {
        GOOD(0), BAD(-1);

        protected int value;

        NativeResult(int numVal) {
            value = numVal;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * GAMELIST_KEY and INSTALLEDGAMES_KEY hold the same string, so code using either reads or
     * writes one shared key.
     */
    String GAMELIST_KEY = "games";
    String UUID_KEY = "id";
    String PUSH_TOKEN_KEY = "push_token";
    String ADID_KEY = "advertising_id";
    String AD_TRACKING_KEY = "advertising_limit_tracking";
    String INSTALLEDGAMES_KEY = "games";
    String GAME_DETAILS_KEY = "game_details";
    String COUNTRY_CODE_KEY = "country";
    String LANGUAGE_CODE_KEY = "language";
    String CAMPAIGNS_KEY = "campaigns";

    String SUPPORT_IDENTIFIER = "support_id";
    String SUPPORT_RESPONSES = "support_responses";
}
