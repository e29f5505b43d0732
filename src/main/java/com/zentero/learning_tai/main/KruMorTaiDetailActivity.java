/*
 * Shows one entry's full profile from intent extras, drawing edge to edge under the system bars
 * with a banner ad. onCreate sets the layout, pads the header and content by the status and
 * navigation bar insets, fills the views from the extras, and then starts the ad load. The AdView
 * it creates is paused, resumed and destroyed along with the activity lifecycle. Text fields whose
 * extras are missing or blank are hidden rather than shown empty.
 */
package com.zentero.learning_tai.main;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.zentero.learning_tai.R;
import com.zentero.learning_tai.core.BaseActivity;

public class KruMorTaiDetailActivity extends BaseActivity {

    /**
     * Intent extra keys; the image extra is an int drawable id, and the other three are strings.
     */
    public static final String EXTRA_IMAGE = "extra_kru_mor_image";
    public static final String EXTRA_NAME = "extra_kru_mor_name";
    public static final String EXTRA_AGE_OF_YEAR = "extra_kru_mor_age_of_year";
    public static final String EXTRA_DETAIL = "extra_kru_mor_detail";

    /**
     * Kept so the lifecycle callbacks can pause, resume and destroy it; it is null before setup
     * and after onDestroy.
     */
    private AdView adView;
    private FrameLayout adViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Konten digambar di belakang system bar; inset diatur manual
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_kru_mor_tai_detail);

        // Must follow setContentView because it looks up the header and content views.
        setupSystemBars();

        ImageView imgKruMorDetail = findViewById(R.id.imgKruMorDetail);
        TextView txtKruMorDetailName = findViewById(R.id.txtKruMorDetailName);
        TextView txtKruMorDetailAge = findViewById(R.id.txtKruMorDetailAge);
        TextView txtKruMorDetail = findViewById(R.id.txtKruMorDetail);
        TextView txtTitle = findViewById(R.id.txtTitle);
        View btnBack = findViewById(R.id.btnBack);
        adViewContainer = findViewById(R.id.adViewContainer);

        // Each view is null-checked, so a layout without one simply skips that part.
        if (btnBack != null) {
            btnBack.setOnClickListener(v -> finish());
        }

        // 0 is the default when the extra is absent, and it leaves the layout's own image in
        // place.
        int imageResId = getIntent().getIntExtra(EXTRA_IMAGE, 0);
        String name = getIntent().getStringExtra(EXTRA_NAME);
        String ageOfYear = getIntent().getStringExtra(EXTRA_AGE_OF_YEAR);
        String detail = getIntent().getStringExtra(EXTRA_DETAIL);

        if (imgKruMorDetail != null && imageResId != 0) {
            imgKruMorDetail.setImageResource(imageResId);
        }

        if (txtTitle != null) {
            // A blank name falls back to the fixed title; a name with surrounding spaces is shown
            // trimmed.
            if (name != null && !name.trim().isEmpty()) {
                txtTitle.setText(name.trim());
            } else {
                txtTitle.setText("Kru Mor Tai");
            }
        }

        // Unlike the title, the name line is hidden instead of given a fallback when the name is
        // blank.
        if (txtKruMorDetailName != null) {
            if (name != null && !name.trim().isEmpty()) {
                txtKruMorDetailName.setVisibility(View.VISIBLE);
                txtKruMorDetailName.setText(name.trim());
            } else {
                txtKruMorDetailName.setVisibility(View.GONE);
            }
        }

        if (txtKruMorDetailAge != null) {
            if (ageOfYear != null && !ageOfYear.trim().isEmpty()) {
                txtKruMorDetailAge.setVisibility(View.VISIBLE);
                txtKruMorDetailAge.setText(ageOfYear.trim());
            } else {
                txtKruMorDetailAge.setVisibility(View.GONE);
            }
        }

        if (txtKruMorDetail != null) {
            if (detail != null && !detail.trim().isEmpty()) {
                txtKruMorDetail.setVisibility(View.VISIBLE);
                txtKruMorDetail.setText(detail.trim());
            } else {
                txtKruMorDetail.setVisibility(View.GONE);
            }
        }

        // Runs last, after adViewContainer is assigned, because setupBannerAd returns at once
        // while the container is null.
        setupBannerAd();
    }

    @Override
    public void setupBannerAd() {
        if (adViewContainer == null) return;

        // sembunyikan dulu biar ga ada “blank space”
        adViewContainer.setVisibility(View.GONE);
        // Drops any earlier AdView, so calling this again does not stack banners.
        adViewContainer.removeAllViews();

        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(AdSize.BANNER);
        adViewContainer.addView(adView);

        // The container stays gone until a load succeeds and is hidden again on failure.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (adViewContainer != null) adViewContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (adViewContainer != null) adViewContainer.setVisibility(View.GONE);
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void setupSystemBars() {
        View topContainer = findViewById(R.id.topContainer);
        View rootContent = findViewById(R.id.rootContent);
        if (topContainer == null || rootContent == null) return;

        // Base paddings are captured once, so each inset pass adds the inset to the layout value
        // rather than to padding from an earlier pass: a top padding of 16 with a 24 status bar
        // gives 40 every time, not 40 and then 64.
        final int topStart = topContainer.getPaddingLeft();
        final int topTopBase = topContainer.getPaddingTop();
        final int topEnd = topContainer.getPaddingRight();
        final int topBottomBase = topContainer.getPaddingBottom();

        final int rootStart = rootContent.getPaddingLeft();
        final int rootTopBase = rootContent.getPaddingTop();
        final int rootEnd = rootContent.getPaddingRight();
        final int rootBottomBase = rootContent.getPaddingBottom();

        // header: tambah padding atas = status bar
        ViewCompat.setOnApplyWindowInsetsListener(topContainer, (v, insets) -> {
            int topInset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
            v.setPadding(topStart, topTopBase + topInset, topEnd, topBottomBase);
            return insets;
        });

        // content: tambah padding bawah = gesture bar/navigation bar
        ViewCompat.setOnApplyWindowInsetsListener(rootContent, (v, insets) -> {
            int bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
            v.setPadding(rootStart, rootTopBase, rootEnd, rootBottomBase + bottomInset);
            return insets;
        });

        // false asks for light status bar icons, while the navigation bar below gets dark icons.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightStatusBars(false);

        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightNavigationBars(true);

        // Requests an inset pass so the listeners set the padding without waiting for a later
        // layout change.
        ViewCompat.requestApplyInsets(topContainer);
        ViewCompat.requestApplyInsets(rootContent);
    }

    @Override
    protected void onPause() {
        // The ad is paused before the activity pauses and resumed after it resumes.
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
    }

    @Override
    protected void onDestroy() {
        // The ad is destroyed before super runs, and the container is emptied so it no longer
        // holds the view.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        if (adViewContainer != null) {
            adViewContainer.removeAllViews();
        }
        super.onDestroy();
    }
}
