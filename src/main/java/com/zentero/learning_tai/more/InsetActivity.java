/*
 * Lets a page draw behind the status and navigation bars. It then pads the top container by the
 * status bar height and the content container by the navigation bar height. Subclasses call
 * applyPageInsets after setContentView, because it looks both containers up by id. A page lacking
 * either container only gets the edge-to-edge switch.
 */
package com.zentero.learning_tai.more;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.zentero.learning_tai.R;
import com.zentero.learning_tai.core.BaseActivity;

public abstract class InsetActivity extends BaseActivity {

    protected void applyPageInsets() {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        View topContainer = findViewById(R.id.topContainer);
        View contentContainer = findViewById(R.id.contentContainer);
        if (topContainer == null || contentContainer == null) {
            return;
        }

        // The layout's own padding is captured once, so each inset pass adds to the original
        // values instead of stacking. For example, 16px plus a 24px bar stays 40px on every repeat
        // pass.
        int topLeft = topContainer.getPaddingLeft();
        int topTop = topContainer.getPaddingTop();
        int topRight = topContainer.getPaddingRight();
        int topBottom = topContainer.getPaddingBottom();

        int contentLeft = contentContainer.getPaddingLeft();
        int contentTop = contentContainer.getPaddingTop();
        int contentRight = contentContainer.getPaddingRight();
        int contentBottom = contentContainer.getPaddingBottom();

        ViewCompat.setOnApplyWindowInsetsListener(topContainer, (view, insets) -> {
            Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            view.setPadding(topLeft, topTop + statusBars.top, topRight, topBottom);
            return insets;
        });

        ViewCompat.setOnApplyWindowInsetsListener(contentContainer, (view, insets) -> {
            Insets navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            view.setPadding(contentLeft, contentTop, contentRight, contentBottom + navigationBars.bottom);
            return insets;
        });

        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        controller.setAppearanceLightStatusBars(true);
        controller.setAppearanceLightNavigationBars(true);

        // Asks for an inset pass right away, so the padding appears without waiting for the next
        // layout change.
        ViewCompat.requestApplyInsets(topContainer);
        ViewCompat.requestApplyInsets(contentContainer);
    }
}
