/*
 * Shows PeopleILikedFragment as the screen's content; unlike its sibling screens it reads no
 * extras, so the fragment is built with no arguments.
 */
package com.mingle.twine.activities.feedusers;

import android.os.Bundle;

import com.mingle.twine.activities.TwineBaseActivity;

import app.fans.PeopleILikedFragment;

/** The people I liked on a screen of their own, opened from the profile tab. */
public class PeopleILikedActivity extends TwineBaseActivity {

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        setContentFragment(savedInstanceState, new PeopleILikedFragment());
    }
}
