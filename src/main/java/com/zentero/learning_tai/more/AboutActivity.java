/*
 * Shows the about page, padded around the system bars, and closes it when the back button is
 * tapped.
 */
package com.zentero.learning_tai.more;

import android.os.Bundle;

import com.zentero.learning_tai.R;

public class AboutActivity extends InsetActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        applyPageInsets();

        findViewById(R.id.btnBack).setOnClickListener(view -> finish());
    }
}
