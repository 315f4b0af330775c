/*
 * Feeds a RecyclerView from a list of ContentItem and picks the row layout from each item's type:
 * 0 gives a content row, 1 a native ad slot, and any other value a progress row. Content rows show
 * text and an image. On click they run AdManager.showInterstitial and only then open
 * KanxLastDataGua with the row's position. KanxSplashGua.backFlag decides whether the first
 * content row is visible.
 */
package com.almelor.bus_mods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.appodeal.ads.native_ad.views.NativeAdViewContentStream;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ContentAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Static and shared: each constructor call overwrites it, so every instance and every reader
     * of ContentAdapter.items sees the list from the most recently built adapter.
     */
    public static ArrayList<ContentItem> items;

    public ContentAdapter(ArrayList<ContentItem> items, Context context) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, which returns the item's type, so this mapping must
        // match the type values stored in the items.
        if (viewType == 0) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.esthedetascws, parent, false));
        } else if (viewType == 1) {
            return new NativeAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.esnatviewcws, parent, false));
        }
        return new ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.esuijdcws, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Only type 0 rows are bound; native ad holders load their ad when constructed, and
        // progress rows need no data. The casts rely on onCreateViewHolder giving type 0 an
        // ItemViewHolder.
        if (getItem(position).getType() == 0) {
            ContentItem item = items.get(position);

            // This flag only affects the first row. With "1" the first row is shown; with any
            // other value it is hidden, and a holder recycled from it is shown again elsewhere.
            if (KanxSplashGua.backFlag.equals("1")) {
                if (position == 0) {
                    ((ItemViewHolder) holder).titleView.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).descriptionView.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).subtitleView.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).itemLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (position == 0) {
                    ((ItemViewHolder) holder).titleView.setVisibility(View.GONE);
                    ((ItemViewHolder) holder).descriptionView.setVisibility(View.GONE);
                    ((ItemViewHolder) holder).subtitleView.setVisibility(View.GONE);
                    ((ItemViewHolder) holder).itemLayout.setVisibility(View.GONE);
                } else {
                    ((ItemViewHolder) holder).titleView.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).descriptionView.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).subtitleView.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).itemLayout.setVisibility(View.VISIBLE);
                }
            }

            ((ItemViewHolder) holder).titleView.setText(item.getTitle());
            ((ItemViewHolder) holder).descriptionView.setText(item.getDescription());
            ((ItemViewHolder) holder).subtitleView.setText(item.getSubtitle());
            // Picasso loads the image URL asynchronously into the row's image view.
            Picasso.get().load(item.getImageUrl()).into(((ItemViewHolder) holder).imageView);

            ((ItemViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent carries the bind-time position as the "position" extra. It is
                    // built before the ad, so the callback only has to start it.
                    final Intent intent = new Intent(context, KanxLastDataGua.class);
                    intent.putExtra("position", position);

                    // The activity starts from the ad callback. On a skipped interstitial turn it
                    // opens at once; otherwise it opens after the ad closes or fails. The ad
                    // branches need context to be an Activity.
                    AdManager.showInterstitial(context, new AdManager.AdCallback() {
                        @Override
                        public void onFinished() {
                            context.startActivity(intent);
                        }
                    });
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows, so getItemViewType and onBindViewHolder are never called on
        // it.
        return items == null ? 0 : items.size();
    }

    public ContentItem getItem(int position) {
        return items.get(position);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, subtitleView, descriptionView;
        public ImageView imageView;
        public LinearLayout itemLayout;

        public ItemViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.txFre);
            subtitleView = view.findViewById(R.id.tIkol);
            imageView = view.findViewById(R.id.ujIppm);
            descriptionView = view.findViewById(R.id.txtCac);
            itemLayout = view.findViewById(R.id.liOd);
        }
    }

    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        /**
         * Static, so it holds the bar from the most recently created progress row.
         */
        private static ProgressBar progressBar;

        private ProgressViewHolder(final View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }

    /**
     * Inner class, so it can pass the adapter's context. Each new holder starts its own Appodeal
     * native load, and the ad view is added into adView once AdManager's callback fires.
     */
    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        public NativeAdViewHolder(View view) {
            super(view);
            NativeAdViewContentStream adView = view.findViewById(R.id.hkam);
            adView.setBackgroundColor(Color.parseColor("#05eccc68"));

            AdManager.loadNativeAd(context, adView);
        }
    }
}
