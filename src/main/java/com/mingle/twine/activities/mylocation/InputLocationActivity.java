package com.mingle.twine.activities.mylocation;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.innovate.RussianSocial.R;
import com.mingle.twine.activities.TwineBaseActivity;

import app.search.InputLocationFragment;

/**
 * Lets the user enter a location by hand (country, then place); the fragment hands the chosen
 * location back to the caller under "EXTRA_MANUAL_LOCATION".
 */
public class InputLocationActivity extends TwineBaseActivity {

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.container);
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, InputLocationFragment.newInstance(true)).commit();
        }
    }
}
