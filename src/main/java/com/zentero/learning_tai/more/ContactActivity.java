/*
 * Shows the contact page. Tapping the email row opens a mail app addressed to the support address,
 * with a preset subject.
 */
package com.zentero.learning_tai.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.zentero.learning_tai.R;

public class ContactActivity extends InsetActivity {

    private static final String EMAIL = "support@learntai.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        applyPageInsets();

        findViewById(R.id.btnBack).setOnClickListener(view -> finish());
        findViewById(R.id.rowEmail).setOnClickListener(view -> openEmail());
    }

    private void openEmail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + EMAIL));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Learn Tai Support");

        // If no installed app can handle the mailto intent, startActivity throws, so a short toast
        // is shown instead of crashing the page.
        try {
            startActivity(intent);
        } catch (Exception error) {
            Toast.makeText(this, R.string.no_email_app, Toast.LENGTH_SHORT).show();
        }
    }
}
