/*
 * Stand-in for the Fyber (SponsorPay) SDK, which no registry serves: the screen its intents open, in place of
 * the SDK's offer wall and video screens. It shows which of them it stands for.
 */
package com.sponsorpay.publisher;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class SponsorPayActivity extends Activity {
    public static final String EXTRA_WALL = "wall";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("Fyber " + getIntent().getStringExtra(EXTRA_WALL));
        setContentView(textView);
    }
}
