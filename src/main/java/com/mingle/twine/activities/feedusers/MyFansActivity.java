/*
 * Shows MyFansFragment as the screen's content, passing it the source string that newIntent stored
 * in the intent; a missing extra reaches the fragment as null.
 */
package com.mingle.twine.activities.feedusers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mingle.twine.activities.TwineBaseActivity;

import app.fans.MyFansFragment;

/** My fans on a screen of their own, opened from a notification or a dialog with its source. */
public class MyFansActivity extends TwineBaseActivity {
    private static final String EXTRA_SOURCE = "EXTRA_SOURCE";

    public static Intent newIntent(Context context, String source) {
        return new Intent(context, MyFansActivity.class).putExtra(EXTRA_SOURCE, source);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        setContentFragment(savedInstanceState, MyFansFragment.newInstance(getIntent().getStringExtra(EXTRA_SOURCE)));
    }
}
