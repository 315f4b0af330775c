/*
 * Posts one batch of events as JSON on a background thread and reports the outcome on the main
 * thread. execute needs the JSON body, the endpoint and the event list, in that order.
 */
package com.ironsource.analyticssdkeventsmodule;

import android.os.AsyncTask;
import android.util.Pair;

import com.ironsource.analyticssdknetworking.ISHttpService;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class EventsSender extends AsyncTask<Object, Void, Boolean>{


    private IEventsSenderResultListener resultListener;
    private ArrayList events;

    public EventsSender() {

    }

    public EventsSender(IEventsSenderResultListener resultListener) {

        this.resultListener = resultListener;

    }


    @Override
    protected Boolean doInBackground(Object... parameters) {
        String eventsJSON;
        String batchEndpoint;
        boolean success = false;

        try {
            // A cast or index error, or any exception from the HTTP call, counts as failure; only
            // an HTTP 200 response counts as success.
            events = (ArrayList)parameters[2];
            batchEndpoint = (String) parameters[1];
            eventsJSON = (String) parameters[0];

            ArrayList<Pair<String, String>> headers = new ArrayList<>();
            headers.add(new Pair<String, String>("Content-Type", "application/json"));

            success = ISHttpService.sendPOSTRequest(
                    batchEndpoint, eventsJSON, headers).responseCode == HttpURLConnection.HTTP_OK;

        } catch (Exception ex) {
            success = false;

        }

        return success;
    }

    @Override
    protected void onPostExecute(Boolean succeeded) {
        // Hands back the list it was given so the listener knows which batch the result is for; it
        // is null if fewer than three parameters were passed.
        if (resultListener != null) {
            resultListener.onEventsSenderResult(events, succeeded.booleanValue());
        }
    }


}
