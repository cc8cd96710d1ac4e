package com.ixrivex.project.bestmadinawallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * About us page, opened from the drawer; the bar's back arrow closes it.
 */
public class AboutusActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShowTextPage(this, R.string.about_us_title, R.string.about_us_text);
    }

    /**
     * Shows the text_page layout with the given title and text; shared by the drawer's text pages.
     */
    static void ShowTextPage(final Activity act, int title, int text) {
        // setContentView must run before the lookups below, and text_page must hold page_title,
        // page_text and back_arrow, or the casts and calls fail with NullPointerException.
        act.setContentView(R.layout.text_page);
        ((TextView) act.findViewById(R.id.page_title)).setText(title);
        ((TextView) act.findViewById(R.id.page_text)).setText(text);
        act.findViewById(R.id.back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow finishes whichever activity called ShowTextPage.
                act.finish();
            }
        });
    }
}
