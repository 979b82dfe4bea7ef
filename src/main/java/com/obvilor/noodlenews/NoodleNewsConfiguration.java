/*
 * Holds fixed settings: the server host and scheme for news requests, the client class
 * NoodleNewsClient instantiates by reflection, and a debug flag.
 */
package com.obvilor.noodlenews;

public class NoodleNewsConfiguration {

    public static final String NEWS_SERVER = "news.app.example";
    public static final String NEWS_URL_SCHEME = "https";
    public static final Class<?> NOODLENEWS_CLASS = com.obvilor.noodlenews.NoodleNewsFullClient.class;
    public static final boolean DEBUG = false;

    private static final String spenny = "10.76.1.254:5000";
    private static final String staging = "staging.news.app.example";
    private static final String production = "news.app.example";
}
