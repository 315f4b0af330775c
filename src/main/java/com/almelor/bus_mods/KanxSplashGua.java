/*
 * Builds the start list from a JSON catalogue bundled in the app's assets. readAsset loads the
 * whole file as text, onCreate parses the top-level backFlag and each entry into a ContentItem,
 * and a ContentAdapter shows the items in a vertical RecyclerView. backFlag is kept in a static
 * field so it can be read without a reference to this activity. Ads are preloaded last, after the
 * list is set up.
 */
package com.almelor.bus_mods;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The start screen. It lists the bundled catalogue and preloads the ads.
 */
public class KanxSplashGua extends Activity {

    /**
     * Read from the catalogue. "1" shows the list's first row; any other value hides it.
     */
    public static String backFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kanx_splash);

        ArrayList<ContentItem> items = new ArrayList<>();
        try {
            JSONObject catalogue = new JSONObject(readAsset("catalogue.json"));
            // getString and getInt throw when a key is missing, so every field read here is
            // required; one bad entry aborts the whole catalogue rather than being skipped.
            backFlag = catalogue.getString("backFlag");
            JSONArray entries = catalogue.getJSONArray("entries");
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                // The constructor takes the description second and the title third, so keep this
                // argument order when adding fields.
                ContentItem item = new ContentItem(entry.getInt("id"), entry.getString("description"),
                        entry.getString("title"), entry.getString("imageUrl"), entry.getString("link"),
                        entry.getString("subtitle"));
                item.setType(entry.getInt("type"));
                items.add(item);
            }
        } catch (IOException | JSONException e) {
            // A catalogue that can't be read crashes the screen at start instead of showing an
            // empty list.
            throw new IllegalStateException("The bundled catalogue can't be read", e);
        }

        RecyclerView list = findViewById(R.id.contentList);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new ContentAdapter(items, this));

        AdManager.loadAds();
    }

    /**
     * Each line is rejoined with '\n', and a trailing one is always added, which the JSON parser
     * ignores.
     */
    private String readAsset(String name) throws IOException {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open(name), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
        }
        return text.toString();
    }
}
