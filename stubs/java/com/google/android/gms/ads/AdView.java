// Stand-in for Google Mobile Ads' AdView: an empty view of the banner's size whose loadAd
// succeeds without contacting any server.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        // This can be set again here; the real AdView throws on a second call.
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        // This can be set again here; the real AdView throws on a second call.
        this.adSize = adSize;
        requestLayout();
    }

    /** May be null. The listener set when a result is delivered is the one called. */
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Reports onAdLoaded on the main thread, or onAdFailedToLoad for an empty ad unit ID. Like
     * the real view, it throws when the size or the ad unit ID was never set.
     */
    public void loadAd(AdRequest request) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException(
                    "The ad size and ad unit ID must be set before loadAd is called.");
        }

        boolean valid = !adUnitId.trim().isEmpty();

        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = adListener;
            if (destroyed || listener == null) return;

            if (valid) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(new LoadAdError("Invalid ad unit ID."));
            }
        });
    }

    /** Pending results are dropped after this. */
    public void destroy() {
        destroyed = true;
    }

    /** Nothing to pause: this stand-in has no refresh timer. */
    public void pause() {
    }

    public void resume() {
    }

    /** Measures to the ad size in dp, within the parent's limits; nothing before a size is set. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            setMeasuredDimension(0, 0);
            return;
        }

        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(
                resolveSize(Math.round(adSize.width * density), widthMeasureSpec),
                resolveSize(Math.round(adSize.height * density), heightMeasureSpec));
    }
}
