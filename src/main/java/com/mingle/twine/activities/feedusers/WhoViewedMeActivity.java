/*
 * Shows ViewedMeFragment as the screen's content, passing it the source string that newIntent
 * stored under EXTRA_SOURCE; a missing extra reaches the fragment as null.
 */
package com.mingle.twine.activities.feedusers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mingle.twine.activities.TwineBaseActivity;

import app.fans.ViewedMeFragment;

/** Who viewed my profile on a screen of its own, with the source it was opened from. */
public class WhoViewedMeActivity extends TwineBaseActivity {
    private static final String EXTRA_SOURCE = "EXTRA_SOURCE";

    public static Intent newIntent(Context context, String source) {
        return new Intent(context, WhoViewedMeActivity.class).putExtra(EXTRA_SOURCE, source);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        setContentFragment(savedInstanceState, ViewedMeFragment.newInstance(getIntent().getStringExtra(EXTRA_SOURCE)));
    }
}
