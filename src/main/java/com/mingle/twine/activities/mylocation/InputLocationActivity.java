/*
 * Shows InputLocationFragment, built with newInstance(true), as the screen's whole content; the
 * activity adds no handling of its own.
 */
package com.mingle.twine.activities.mylocation;

import android.os.Bundle;

import com.mingle.twine.activities.TwineBaseActivity;

import app.search.InputLocationFragment;

/**
 * Lets the user enter a location by hand (country, then place); the fragment hands the chosen
 * location back to the caller under "EXTRA_MANUAL_LOCATION".
 */
public class InputLocationActivity extends TwineBaseActivity {

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        setContentFragment(savedInstanceState, InputLocationFragment.newInstance(true));
    }
}
