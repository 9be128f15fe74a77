/*
 * Shows the privacy policy string resource as plain text in a scroll view built in code, with no
 * layout file.
 */
package com.lorvanix.bollywoodvideostatus;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

public class PFPE_PrivacyPolicy extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvPolicy = new TextView(this);
        tvPolicy.setText(R.string.privacy_policy);
        ScrollView scrollView = new ScrollView(this);
        // A ScrollView takes only one direct child, so the single TextView holding the policy text
        // is that child.
        scrollView.addView(tvPolicy);
        setContentView(scrollView);
    }
}
