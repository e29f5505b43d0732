/*
 * Shows a page whose back button closes the activity and whose other button opens the developer's
 * Play Store listing with a view intent. Page insets are applied right after the layout is set.
 */
package com.zentero.learning_tai.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.zentero.learning_tai.R;

public class MoreAppsActivity extends InsetActivity {

    /**
     * An https web address, so the view intent can be handled by the store app or by a browser.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/developer?id=Tai+Create";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);
        applyPageInsets();

        findViewById(R.id.btnBack).setOnClickListener(view -> finish());
        findViewById(R.id.btnOpenPlayStore).setOnClickListener(view -> openPlayStore());
    }

    private void openPlayStore() {
        // startActivity throws when no app can open the page; the toast replaces that crash.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE)));
        } catch (Exception error) {
            // Any exception is caught here, not only a missing handler, so every failed launch
            // ends in the same short toast.
            Toast.makeText(this, R.string.open_tai_create_play_store, Toast.LENGTH_SHORT).show();
        }
    }
}
