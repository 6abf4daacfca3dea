/*
 * Shows the media guidelines screen and closes it when its close button is clicked.
 */
package com.mingle.twine.activities.myprofile;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.innovate.RussianSocial.R;
import com.mingle.twine.activities.TwineBaseActivity;

import databinding.MediasGuidelinesBinding;
import app.util.ThrottledClickListener;

public class MediasGuidelinesActivity extends TwineBaseActivity {
    private MediasGuidelinesBinding binding;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_medias_guidelines);

        binding.closeButton.setOnClickListener(closeClickListener);
    }

    /**
     * The check against closeButton keeps clicks from any other view from closing the screen.
     */
    private final ThrottledClickListener closeClickListener = new ThrottledClickListener(500L) {
        @Override
        public void onThrottledClick(View view) {
            if (view == binding.closeButton) {
                finish();
            }
        }
    };
}
