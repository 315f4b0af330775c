/*
 * Runs the real app screens under Robolectric against the bundled catalogue. It covers the start
 * list's rows, the backFlag switch on the first row, taps that open the detail screen, the
 * download link, and the row images. Each test starts the app through ShowScreen.launch after
 * resetting the interstitial counter, so tap behaviour does not depend on earlier tests.
 */
package com.almelor.bus_mods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appodeal.ads.native_ad.views.NativeAdViewContentStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    private Activity start;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        AdManager.interstitialCounter = 0;
        // launch creates the providers and the launcher activity and idles the main looper, so the
        // list's rows already exist when the tests look them up.
        start = ShowScreen.launch();
        list = start.findViewById(R.id.contentList);
    }

    private String title(int position) {
        return ((TextView) row(position).findViewById(R.id.txFre)).getText().toString();
    }

    private View row(int position) {
        // Only positions that are currently laid out have a holder; any other position gives null,
        // and this line then throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void startScreenListsTheCatalogue() {
        // The catalogue has four entries, and the third is drawn as a native ad view instead of a
        // text row.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("City Bus Livery", title(0));
        assertEquals("Coach Interior", title(1));
        assertEquals("New seats and lights for the coach.",
                ((TextView) row(1).findViewById(R.id.txtCac)).getText().toString());
        assertTrue(row(2) instanceof NativeAdViewContentStream);
        assertEquals("School Bus Route", title(3));

        // Any type other than 0 and 1 is a progress row.
        RecyclerView.ViewHolder other = list.getAdapter().onCreateViewHolder(new FrameLayout(start), 7);
        assertTrue(other.itemView instanceof ProgressBar);
    }

    @Test
    public void backFlagShowsOrHidesTheFirstRow() {
        assertEquals("1", KanxSplashGua.backFlag);
        assertEquals(View.VISIBLE, row(0).getVisibility());

        // Changing the static flag does nothing until the adapter rebinds. The explicit measure
        // and layout calls force that rebind without waiting for a frame.
        KanxSplashGua.backFlag = "0";
        list.getAdapter().notifyDataSetChanged();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(View.GONE, row(0).getVisibility());
        assertEquals(View.VISIBLE, row(1).getVisibility());

        // The first row's holder, recycled for a later content row, is shown again.
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // Binding position 3 into the holder that was hidden for position 0 shows that each bind
        // resets visibility, so a recycled holder does not keep the blank row.
        list.getAdapter().onBindViewHolder(first, 3);
        assertEquals(View.VISIBLE, first.itemView.getVisibility());
        assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.txFre).getVisibility());
    }

    @Test
    public void tapOpensTheDetailScreenOnSkipAndAdTaps() {
        // With the counter at 0, the first tap skips the interstitial and the second tries it.
        // Both end by starting the detail screen with the tapped position.
        row(0).performClick();
        Intent skip = shadowOf(start).getNextStartedActivity();
        assertEquals(KanxLastDataGua.class.getName(), skip.getComponent().getClassName());
        assertEquals(0, skip.getIntExtra("position", -1));

        row(3).performClick();
        Intent tried = shadowOf(start).getNextStartedActivity();
        assertEquals(KanxLastDataGua.class.getName(), tried.getComponent().getClassName());
        assertEquals(3, tried.getIntExtra("position", -1));
    }

    @Test
    public void detailScreenShowsTheModAndDownloadOpensItsLink() {
        Intent intent = new Intent(start, KanxLastDataGua.class).putExtra("position", 1);
        Activity detail = Robolectric.buildActivity(KanxLastDataGua.class, intent).setup().get();
        assertEquals("Coach Interior", ((TextView) detail.findViewById(R.id.detailTitle)).getText().toString());
        assertEquals("Model pack", ((TextView) detail.findViewById(R.id.detailSubtitle)).getText().toString());

        // Idling lets the rewarded-video flow finish, after which the detail screen starts a view
        // intent for the entry's link.
        detail.findViewById(R.id.download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/mods/coach-interior", view.getDataString());
    }

    @Test
    public void picassoSetsTheRowImages() throws Exception {
        // Picasso loads off the main thread, so the test moves the looper until the row images are
        // set.
        ShowScreen.waitForImages(start);
        assertNotNull(((ImageView) row(1).findViewById(R.id.ujIppm)).getDrawable());
    }
}
