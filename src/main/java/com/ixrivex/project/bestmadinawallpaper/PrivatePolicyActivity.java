/*
 * Shows the privacy policy title and text in the shared text_page layout through
 * AboutusActivity.ShowTextPage, whose back arrow finishes this activity.
 */
package com.ixrivex.project.bestmadinawallpaper;

import android.app.Activity;
import android.os.Bundle;

/**
 * Privacy policy page, opened from the drawer.
 */
public class PrivatePolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AboutusActivity.ShowTextPage(this, R.string.privacy_policy_title, R.string.privacy_policy_text);
    }
}
