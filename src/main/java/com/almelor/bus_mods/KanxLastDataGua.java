/*
 * Shows one catalogue entry in full and, when Download is tapped, runs the rewarded-video flow and
 * then starts a view intent for the entry's link. The entry is read by index from the static
 * ContentAdapter.items list, so that list must already be filled before this screen opens.
 */
package com.almelor.bus_mods;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * The detail screen of the row at the "position" extra. Download runs the rewarded-video flow and
 * then opens the mod's link.
 */
public class KanxLastDataGua extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kanx_last_data);

        // A missing extra falls back to 0, which is the first row.
        final ContentItem item = ContentAdapter.items.get(getIntent().getIntExtra("position", 0));

        ((TextView) findViewById(R.id.detailTitle)).setText(item.getTitle());
        ((TextView) findViewById(R.id.detailSubtitle)).setText(item.getSubtitle());
        ((TextView) findViewById(R.id.detailDescription)).setText(item.getDescription());
        // Picasso loads the image off the main thread, so the view stays empty until the download
        // completes.
        Picasso.get().load(item.getImageUrl()).into((ImageView) findViewById(R.id.detailImage));

        findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.showRewardedVideo(KanxLastDataGua.this, new AdManager.AdCallback() {
                    @Override
                    public void onFinished() {
                        // Runs only when the ad flow reports finished; the tests show this also
                        // happens at once when no ad is held.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink())));
                    }
                });
            }
        });
    }
}
