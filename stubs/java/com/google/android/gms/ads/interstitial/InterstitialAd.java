// Stand-in for Google Mobile Ads' InterstitialAd: loads without contacting any server, and
// "shows" by reporting the ad as shown and then dismissed; nothing appears on screen.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {

    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    private InterstitialAd() {
    }

    /** Reports a new ad on the main thread, or a failure for an empty ad unit ID. */
    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback callback) {
        boolean valid = adUnitId != null && !adUnitId.trim().isEmpty();

        new Handler(Looper.getMainLooper()).post(() -> {
            if (valid) {
                callback.onAdLoaded(new InterstitialAd());
            } else {
                callback.onAdFailedToLoad(new LoadAdError("Invalid ad unit ID."));
            }
        });
    }

    /** May be null. The callback set when an event is delivered is the one called. */
    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /**
     * Posts onAdShowedFullScreenContent and then onAdDismissedFullScreenContent to the main
     * thread. An ad shows only once; a second show reports onAdFailedToShowFullScreenContent.
     */
    public void show(Activity activity) {
        // The activity is not used; the real ad is shown over it.
        Handler handler = new Handler(Looper.getMainLooper());

        if (shown) {
            handler.post(() -> {
                FullScreenContentCallback callback = fullScreenContentCallback;
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(
                            new AdError("The ad has already been shown."));
                }
            });
            return;
        }

        shown = true;

        handler.post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (callback != null) callback.onAdShowedFullScreenContent();
        });

        handler.post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }
}
