/*
 * Routes every static call through one shared client object that starts as a do-nothing fallback.
 * On startSession it is swapped for an instance of the class named in NoodleNewsConfiguration,
 * built by reflection. Until that swap succeeds, queries return false, 0 or null and actions do
 * nothing. The internal overloads hand out the same object cast to NoodleNewsClientInternal, but
 * only to callers holding one of three key types. A Volley retry policy and native declarations
 * sit alongside.
 */
package com.obvilor.noodlenews;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.DefaultRetryPolicy;
import com.obvilor.noodlenews.promotion.Campaign;
import com.obvilor.noodlenews.promotion.Creative;
import com.obvilor.noodlenews.promotion.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class NoodleNewsClient {
    public static final String CLIENT_VERSION = "1.1";
    /**
     * Starts as the no-op client so static calls made before startSession never dereference null;
     * startSession replaces it.
     */
    private static INoodleNewsBaseClient client = new ExceptionStateClient();

    /**
     * Looks up a public (Activity, String) constructor on the configured class and invokes it. Any
     * listed reflection failure is printed and yields a fresh no-op client instead, including an
     * exception thrown inside that constructor, which arrives wrapped as
     * InvocationTargetException.
     */
    private static INoodleNewsBaseClient makeClient(Activity activity, String platform) {
        INoodleNewsBaseClient client;

        try {
            Constructor<?> clientConstructor = NoodleNewsConfiguration.NOODLENEWS_CLASS.getConstructor(Activity.class, String.class);
            client = (INoodleNewsBaseClient)clientConstructor.newInstance(activity, platform);
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            e.printStackTrace();
            client = new ExceptionStateClient();
        }

        return client;
    }

    public static class Debug {
        /**
         * InternalKey's constructor is private, so only code inside NoodleNewsClient can create
         * one; this instance is what lets Debug reach internal(Debug.InternalKey).
         */
        protected static InternalKey key = new InternalKey();
        public static class InternalKey {
            private InternalKey() {
            }
        }

        public static void resetCreativeViews() {
            internal(key).resetCreativeViews();
        }

        public static void forceShowCreative(Creative.Type type) {
            internal(key).forceShowCreative(type);
        }
    }

    /**
     * Each overload returns null for a null key and otherwise casts the current client. The cast
     * succeeds only once client is an instance extending NoodleNewsClientInternal; while the no-op
     * client is in place it throws ClassCastException, so startSession must have succeeded first.
     */
    public static NoodleNewsClientInternal internal(Creative.InternalKey internalKey) {
        NoodleNewsClientInternal intClient = null;
        if (internalKey != null) {
            intClient = (NoodleNewsClientInternal)client;
        }

        return intClient;
    }

    public static NoodleNewsClientInternal internal(Debug.InternalKey internalKey) {
        NoodleNewsClientInternal intClient = null;
        if (internalKey != null) {
            intClient = (NoodleNewsClientInternal)client;
        }

        return intClient;
    }

    public static NoodleNewsClientInternal internal(View.InternalKey internalKey) {
        NoodleNewsClientInternal intClient = null;
        if (internalKey != null) {
            intClient = (NoodleNewsClientInternal)client;
        }

        return intClient;
    }

    /**
     * Operations for promotion views and debug helpers, reached only through the key-gated
     * internal overloads.
     */
    public static abstract class NoodleNewsClientInternal {
        public abstract void resetCreativeViews();
        public abstract void forceShowCreative(Creative.Type type);

        public abstract String getVideoCacheDirectoryPath();
        public abstract void showCreative(Creative creative);
        public abstract void viewCompleted(View view);
        public abstract void viewAborted(View view);
        abstract public Campaign getCampaignById(int campaignId);
    }

    // exceptionStateClient just provides an implementation for NoodleNewsClient that does nothing
    //  to avoid any possible NPE.
    private static class ExceptionStateClient implements INoodleNewsBaseClient {

        @Override
        public void startSession() {
        }

        @Override
        public void onNewIntent(Intent intent) {
        }

        @Override
        public void setDelegate(INoodleNewsClientDelegate delegate) {
        }

        /**
         * Zero and false from these queries make the fallback look like an empty campaign list.
         */
        @Override
        public int availableCampaignCount() {
            return 0;
        }

        @Override
        public boolean hasPendingCreative() {
            return false;
        }

        @Override
        public boolean hasPendingCreative(Creative.Type type) {
            return false;
        }

        @Override
        public boolean hasPushCampaign() {
            return false;
        }

        @Override
        public boolean showPushCampaign() {
            return false;
        }

        @Override
        public void showCreative() {
        }

        /**
         * Null, not an empty string, is returned where text is expected, so callers must handle
         * null.
         */
        @Override
        public String getNativeCreative() {
            return null;
        }

        @Override
        public void hitNativeCreative(int campaignId) {
        }

        @Override
        public void dismissedNativeCreative(int campaignId) {
        }

        @Override
        public void showMoreGames() {
        }

        @Override
        public String getSupportIdentifier() {
            return null;
        }

        @Override
        public int getSupportResponseID() {
            return 0;
        }

        @Override
        public String getSupportResponseContent(int responseID) {
            return null;
        }

        @Override
        public void acknowledgeSupportResponse(int responseID) {
        }
    }

    /**
     * Volley policy with a 30000 ms timeout and zero retries, so each request gets exactly one
     * attempt. The backoff multiplier of 1 would only grow the timeout on a retry, which never
     * happens.
     */
    protected static class NewsRetryPolicy extends DefaultRetryPolicy {
        public static final int NN_TIMEOUT_MS = 30000;
        public static final int NN_MAX_RETRIES = 0;
        public static final float NN_BACKOFF_MULT = 1f;

        public NewsRetryPolicy() {
            super(NN_TIMEOUT_MS, NN_MAX_RETRIES, NN_BACKOFF_MULT);
        }
    }

    /**
     * A second call reuses the existing client and only calls its startSession again. If the first
     * construction failed, client is still the no-op class, so this call retries construction with
     * the new activity and platform.
     */
    public static void startSession(Activity activity, String platform) {
        if (!NoodleNewsConfiguration.NOODLENEWS_CLASS.isInstance(client)) {
            client = makeClient(activity, platform);
        }

        client.startSession();
    }

    public static void onNewIntent(Intent intent) {
        client.onNewIntent(intent);
    }

    public static void setDelegate(INoodleNewsClientDelegate delegate) {
        client.setDelegate(delegate);
    }

    public static int availableCampaignCount() {
        return client.availableCampaignCount();
    }

    public static boolean hasPendingCreative() {
        return client.hasPendingCreative();
    }

    public static boolean hasPendingCreative(Creative.Type type) {
        return client.hasPendingCreative(type);
    }

    public static boolean hasPushCampaign() {
        return client.hasPushCampaign();
    }

    public static boolean showPushCampaign() {
        return client.showPushCampaign();
    }

    public static void showCreative() {
        client.showCreative();
    }

    public static String getNativeCreative() {
        return client.getNativeCreative();
    }

    public static void hitNativeCreative(int campaignId) {
        client.hitNativeCreative(campaignId);
    }

    public static void dismissedNativeCreative(int campaignId) {
        client.dismissedNativeCreative(campaignId);
    }

    /**
     * Declared native, so their bodies come through JNI. A library providing them must be loaded
     * before any call, or an UnsatisfiedLinkError is thrown.
     */
    public static native void nativeInitialized(int success);
    public static native void nativeWillShowCreative(boolean shouldShow);
    public static native void nativeDidDismissCreative(boolean success);

    public static void showMoreGames() {
        client.showMoreGames();
    }

    public static String getSupportIdentifier() {
        return client.getSupportIdentifier();
    }

    public static int getSupportResponseID() {
        return client.getSupportResponseID();
    }

    public static String getSupportResponseContent(int responseID) {
        return client.getSupportResponseContent(responseID);
    }

    public static void acknowledgeSupportResponse(int responseID) {
        client.acknowledgeSupportResponse(responseID);
    }
}
