/*
 * Settings page that links to the about, contact and more-apps pages, and switches the app
 * language between English and the tag shn. The language label reads the app-wide locale list from
 * AppCompatDelegate in onCreate and again on every resume. That way it reflects a change made
 * while this page was covered.
 */
package com.zentero.learning_tai.more;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import com.zentero.learning_tai.R;

public class SettingActivity extends InsetActivity {

    private TextView txtCurrentLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        applyPageInsets();

        findViewById(R.id.btnBack).setOnClickListener(view -> finish());

        txtCurrentLanguage = findViewById(R.id.txtCurrentLanguage);
        LinearLayout rowLanguage = findViewById(R.id.rowLanguage);
        LinearLayout rowAbout = findViewById(R.id.rowAbout);
        LinearLayout rowContact = findViewById(R.id.rowContact);
        LinearLayout rowMoreApps = findViewById(R.id.rowMoreApps);

        rowLanguage.setOnClickListener(view -> toggleLanguage());
        rowAbout.setOnClickListener(view -> startActivity(new Intent(this, AboutActivity.class)));
        rowContact.setOnClickListener(view -> startActivity(new Intent(this, ContactActivity.class)));
        rowMoreApps.setOnClickListener(view -> startActivity(new Intent(this, MoreAppsActivity.class)));

        updateLanguageLabel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateLanguageLabel();
    }

    private void updateLanguageLabel() {
        LocaleListCompat locales = AppCompatDelegate.getApplicationLocales();
        String language = locales.toLanguageTags();
        // Only the start of the tag list is checked. A list such as "shn,en" counts as Tai, and an
        // empty list counts as English.
        boolean isTai = language.startsWith("shn");

        txtCurrentLanguage.setText(isTai ? R.string.language_tai : R.string.language_english);
    }

    private void toggleLanguage() {
        LocaleListCompat locales = AppCompatDelegate.getApplicationLocales();
        String language = locales.toLanguageTags();
        boolean isTai = language.startsWith("shn");

        // Sets the opposite language app-wide. AppCompatDelegate then recreates running
        // activities, which refreshes the label through onCreate.
        AppCompatDelegate.setApplicationLocales(
                LocaleListCompat.forLanguageTags(isTai ? "en" : "shn")
        );
    }
}
