/*
 * Base class for the app's activities. It sets the colours of the system-bar icons, offers a
 * helper that pads a root view below the status bar, and manages an adaptive banner ad inside a
 * view with id adViewContainer. Subclasses call setupStatusBar and setupBannerAd after setting
 * their content view, since both look up views. The banner is built in a posted task, so the
 * container has a measured width, and the container stays hidden until an ad loads. The lifecycle
 * overrides pause, resume and destroy that same banner.
 */
package com.zentero.learning_tai.core;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.zentero.learning_tai.R;

public abstract class BaseActivity extends AppCompatActivity {

    private FrameLayout baseAdViewContainer;
    private AdView bannerAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Status bar ရဲ့ icon, text တွေကို ဖြူရောင်/ဖျော့ရောင် ပြောင်းရန် (Dark UI အတွက်)
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);

        // Dark navigation bar icons for a light UI
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(true);
    }

    /**
     * Status bar အောက်ဆုံးမှ ဖယ်ထုတ်ရန်
     * @param rootView Status bar နှင့် မထိရအောင် padding ပေးမည့် View (ဥပမာ - main_content_root)
     */
    protected void setupStatusBar(View rootView) {
        // A null root makes this method do nothing.
        if (rootView == null) {
            return;
        }

        // 1. Store the original padding values
        final int paddingLeft = rootView.getPaddingLeft();
        // The original padding is captured once, outside the listener, so repeated inset passes
        // don't stack. With a top padding of 16px and a 63px status bar, the result is 79px every
        // time.
        final int paddingTop = rootView.getPaddingTop();
        final int paddingRight = rootView.getPaddingRight();
        final int paddingBottom = rootView.getPaddingBottom();

        // 2. Apply the inset listener
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, windowInsets) -> {
            // Get the insets for the status bar.
            Insets statusBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars());

            // Apply the top inset to the top padding.
            v.setPadding(
                    paddingLeft,
                    paddingTop + statusBarInsets.top, // Add the status bar height to the original top padding
                    paddingRight,
                    paddingBottom
            );

            // The insets are returned unconsumed, so child views still receive them.
            return windowInsets;
        });

        // Asks for a new inset pass in case the view was already attached and missed the first
        // one.
        ViewCompat.requestApplyInsets(rootView);
    }

    protected void setupBannerAd() {
        baseAdViewContainer = findViewById(R.id.adViewContainer);
        // Layouts without this container get no ad.
        if (baseAdViewContainer == null) return;

        baseAdViewContainer.setVisibility(View.GONE);

        // Posting defers loading until after layout, so getWidth returns the measured width.
        baseAdViewContainer.post(this::loadBaseBannerAd);
    }

    private void loadBaseBannerAd() {
        // The activity may have ended between the post and the run.
        if (baseAdViewContainer == null || isFinishing() || isDestroyed()) return;

        // Any earlier AdView is destroyed first, so only one AdView exists when setupBannerAd runs
        // again.
        destroyBaseBannerAd();

        baseAdViewContainer.removeAllViews();
        baseAdViewContainer.setVisibility(View.GONE);

        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        // The size has to be set before loadAd.
        bannerAdView.setAdSize(getAdaptiveBannerSize());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        bannerAdView.setLayoutParams(params);
        baseAdViewContainer.addView(bannerAdView);

        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                if (baseAdViewContainer != null) {
                    baseAdViewContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                if (baseAdViewContainer != null) {
                    baseAdViewContainer.setVisibility(View.GONE);
                    baseAdViewContainer.removeAllViews();
                }

                // A failed ad is removed and released, and no retry is made.
                destroyBaseBannerAd();
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
    }

    private AdSize getAdaptiveBannerSize() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        float density = displayMetrics.density;

        // A 1080px container at density 3.0 gives 360 dp. A width of 0 before layout falls back to
        // the screen width.
        int containerWidth = baseAdViewContainer.getWidth();

        int adWidthPixels;

        if (containerWidth > 0) {
            adWidthPixels = containerWidth;
        } else {
            adWidthPixels = displayMetrics.widthPixels;
        }

        // The cast truncates, so 1081px at 3.0 still gives 360 dp.
        int adWidthDp = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this,
                adWidthDp
        );
    }

    private void destroyBaseBannerAd() {
        if (bannerAdView == null) return;

        try {
            // The listener is cleared first, so no callback touches the container after destroy.
            // Exceptions thrown during teardown are ignored.
            bannerAdView.setAdListener(null);
            bannerAdView.destroy();
        } catch (Exception ignored) {
        }

        bannerAdView = null;
    }

    @Override
    protected void onPause() {
        // The ad is paused before super.onPause and resumed after super.onResume.
        if (bannerAdView != null) {
            bannerAdView.pause();
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (bannerAdView != null) {
            bannerAdView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // The ad is destroyed and the container emptied before super.onDestroy runs.
        destroyBaseBannerAd();

        if (baseAdViewContainer != null) {
            baseAdViewContainer.removeAllViews();
        }

        super.onDestroy();
    }
}
