/*
 * Renders an audio-message control whose constructor inflates a layout into this LinearLayout and
 * whose onFinishInflate then binds the play button, buffering spinner, progress bar and time
 * label. Play button taps, and calls to onPlayButtonClick, go to one PlayPauseClickListener. The
 * view does no playback itself and only shows the states and progress that its caller pushes in.
 */
package com.mingle.twine.views.customviews.audioplayerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.innovate.RussianSocial.R;

import app.date.DateParser;

public class AudioPlayerView extends LinearLayout {

    private TextView timeText;

    private ImageView playButton;
    /**
     * The one receiver of play/pause taps; while it is null, taps do nothing.
     */
    private PlayPauseClickListener playPauseListener;

    private final Context context;
    private ProgressBar bufferingProgress;
    private ProgressBar progressBar;
    /**
     * Read by setProgress to turn a progress fraction into elapsed time.
     */
    private long duration;
    private String audioUri;
    private int startPosition;

    /**
     * The layout is inflated here so its children already exist when onFinishInflate binds them.
     * The child fields stay null until that binding runs.
     */
    public AudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout(context);
    }

    private void onPlayButtonClicked(View view) {
        if (playPauseListener != null) {
            playPauseListener.onClick();
        }
    }

    public void showBuffering() {
        // The spinner takes the button's place until showStopIcon or showPlayIcon brings the
        // button back.
        playButton.setVisibility(GONE);
        bufferingProgress.setVisibility(VISIBLE);
    }

    public void showStopIcon() {
        playButton.setImageResource(R.drawable.ic_audio_message_stop);
        bufferingProgress.setVisibility(GONE);
        playButton.setVisibility(VISIBLE);
    }

    public void showPlayIcon() {
        playButton.setImageResource(R.drawable.ic_audio_message_play);
        bufferingProgress.setVisibility(GONE);
        playButton.setVisibility(VISIBLE);
        // Unlike showStopIcon, this also resets the time label to zero and returns the control to
        // its idle look.
        timeText.setText(DateParser.formatTime(0L));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        playButton = findViewById(R.id.audio_play_button);
        bufferingProgress = findViewById(R.id.progress_buffering);
        progressBar = findViewById(R.id.audio_progress);
        timeText = findViewById(R.id.audio_time_stream);
        timeText.setText(DateParser.formatTime(0L));

        // Taps go through onPlayButtonClicked, which skips the call when no listener is set.
        playButton.setOnClickListener(view -> this.onPlayButtonClicked(view));
    }

    public void setProgress(float progress) {
        // The integer division by 1000 runs before the float multiply, so a duration of 90500
        // becomes 90, and a progress of 0.5 then gives 45 for formatTime.
        timeText.setText(DateParser.formatTime((long) (duration / 1000L * progress)));
        // Progress is a fraction of the bar's maximum: with a max of 100, 0.25 sets 25.
        progressBar.setProgress((int) (progress * progressBar.getMax()));
    }

    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.gb_audio_message_view, this);
    }

    /** The audio this view plays and where it starts. */
    public void setMediaInfo(String audioUri, int position) {
        this.audioUri = audioUri;
        this.startPosition = position;
    }

    /** Acts as a tap on the play button. */
    public void onPlayButtonClick() {
        // Takes the same path as a real tap, so a missing listener makes this a no-op too.
        onPlayButtonClicked(playButton);
    }

    public void setOnPlayPauseClickListener(PlayPauseClickListener listener) {
        this.playPauseListener = listener;
    }

    public interface PlayPauseClickListener {
        void onClick();
    }
}
