/*
 * Runs on the IntentService worker thread, sends one HTTP request to the URL in the WEBSITE_URL
 * extra, and publishes the outcome as a local urlPing broadcast. The broadcast always goes out
 * with the response code and the URL, so a listener gets one reply per request even when the
 * connection fails.
 */
package com.syvadex.drivewise.service;

import android.app.IntentService;
import android.content.Intent;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import android.support.v4.content.LocalBroadcastManager;
import unnamed.FileLogger;

/**
 * The Class UrlPingService connects to the given website URL and broadcasts
 * the HTTP response code.
 */
public class UrlPingService extends IntentService {
    private static String urlPingLogTag = UrlPingService.class.getName();


    public UrlPingService() {
        super(urlPingLogTag);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Intent responseIntent = new Intent();
        responseIntent.setAction("com.syvadex.drivewise.LocalBroadcastAction.urlPing");
        // Zero stays the result when the intent is null or the connection fails. Listeners can
        // tell it apart from a real HTTP status code, which has three digits.
        int resultInt = 0;
        // An empty URL is reported back when no intent was delivered.
        String websiteUrl = "";

        if (intent != null) {
            websiteUrl = intent.getStringExtra("WEBSITE_URL");
            try {
                URL url = new URL(websiteUrl);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestProperty("User-Agent", "Android Application");
                httpURLConnection.setRequestProperty("Connection", "close");
                // The 30000 ms limit bounds only connection setup; no read timeout is set here.
                httpURLConnection.setConnectTimeout(30000);
                httpURLConnection.connect();
                // getResponseCode sends the request and reads the status line; the response body
                // is never read before disconnecting.
                resultInt = httpURLConnection.getResponseCode();
                httpURLConnection.disconnect();
            } catch (MalformedURLException e) {
                FileLogger.logErrorMessage(urlPingLogTag, e.getMessage());
            } catch (IOException e) {
                FileLogger.logErrorMessage(urlPingLogTag, e.getMessage());
            }
        }

        responseIntent.putExtra("URL_PING_HTTP_RESULT_CODE", resultInt);
        responseIntent.putExtra("WEBSITE_URL", websiteUrl);
        LocalBroadcastManager broadcastSender = LocalBroadcastManager.getInstance(this);
        broadcastSender.sendBroadcast(responseIntent);
    }
}
