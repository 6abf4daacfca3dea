/*
 * A dialog fragment that records a voice clip while its record button is held and hands the file
 * to a listener. A touch on the record button posts a start delayed by one second. Releasing
 * before then cancels it; holding past it checks permissions and starts a MediaRecorder that
 * writes an AAC .m4a file. While recording, a 100 ms timer chain updates the elapsed time until
 * release or the maximum duration. Releasing over the mic button deletes the clip, releasing
 * elsewhere stops and sends it. The touch handler, the timer chain and the stop and send steps all
 * share state, recorder, audioPath and elapsedMs.
 */
package app.audio;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.util2.FileHelper;
import app.util2.StorageUtils;

import java.io.File;
import java.util.ArrayList;

import app.res.IconRes;
import app.res.ViewIds;
import r9.LayoutIds;

public class AudioInputBarFragment extends
        androidx.appcompat.app.
                AppCompatDialogFragment implements
        View.OnClickListener {
    /**
     * Values for the state field: IDLE until the first recording, RECORDING from startRecording
     * until a stop, STOPPED after stopRecording or stopPlayback; onPause compares state with
     * STATE_PAUSED. They are per-instance final fields, not static.
     */
    public final int STATE_IDLE = 0,
            STATE_RECORDING = 1,
            STATE_STOPPED = 2,
            STATE_PAUSED = 3;

    private MediaPlayer
            player;
    private MediaRecorder
            recorder;
    private ImageView recordButton, stickerButton, micButton;
    private TextView
            timerText;
    /**
     * Path of the current recording. Set in startRecording and cleared by sendAudio after
     * delivery, which keeps the same clip from being sent twice.
     */
    private String audioPath;
    /**
     * Milliseconds counted by the timer chain in 100 ms steps rather than read from a clock, so it
     * follows the number of ticks that actually ran.
     */
    private int elapsedMs;
    private ViewGroup stickerContainer;
    private AudioInputListener
            listener;
    /**
     * Upper limit in seconds; onCreate replaces it with the value newInstance put in the
     * arguments.
     */
    private int maxDurationSeconds = Integer.MAX_VALUE;
    private int state = STATE_IDLE;
    private int mode, accentColor;

    public AudioInputBarFragment(

    ) {

    }

    /**
     * Only the sticker container reacts, toggling the sticker button's selected state, which later
     * becomes the addToGallery flag. Clicks on the mic and record buttons also arrive here but do
     * nothing. The record button's touch listener returns true for every event, so it does not
     * produce clicks.
     */
    @Override

    public void onClick(View v) {

        if (
                v == stickerContainer
        ) {

            stickerButton.setSelected(
                    !stickerButton.
                            isSelected()

            );
        }
    }

    @Override

    public void onCreate(
            Bundle savedInstanceState
    ) {

        super.onCreate(savedInstanceState);

        // setStyle has to run before the dialog is created, which is why it sits in onCreate;
        // STYLE_NO_TITLE drops the dialog title area.
        setStyle(

                STYLE_NO_TITLE,

                app.res.StyleRes.dialogTheme

        );

        if (
                getArguments() != null
        ) {

            maxDurationSeconds = getArguments().
                    getInt(
                            "max_audio_duration"
                    );
        }
    }

    @Override

    public View onCreateView(
            LayoutInflater inflater,

            ViewGroup container,

            Bundle savedInstanceState
    ) {

        View root =
                inflater.inflate(
                        LayoutIds.audioInputBar,
                        container,
                        false
                );

        // Views must be bound before the other steps because the click, touch and UI helpers
        // dereference these fields. setRecordingUi(false) then starts the bar in its idle look,
        // with the timer and mic hidden.
        bindViews(root);

        resolveAccentColor();

        bindClickListeners();

        setupTouchListener();

        setRecordingUi(false);

        return root;
    }

    @Override

    public void onPause(

    ) {

        super.onPause();

        // Only the playback state is handled on pause; a recording in progress is not stopped
        // here.
        if (
                state ==
                        STATE_PAUSED
        ) {

            stopPlayback();
        }
    }

    public void setMode(int mode) {

        this.mode = mode;
    }

    public void setListener(
            AudioInputListener
                    listener
    ) {

        this.listener =
                listener;
    }

    /**
     * Does nothing until onCreateView has bound the views. Hiding the sticker area also clears the
     * selection, so a hidden toggle cannot send true as addToGallery.
     */
    public void setStickerVisible(
            boolean isCustomStickerEnabled
    ) {

        if (stickerButton != null &&
                stickerContainer != null
        ) {

            if (!(isCustomStickerEnabled
            )) {

                stickerButton.setSelected(false);
            }

            stickerContainer.setVisibility(
                    isCustomStickerEnabled
                            ? View.VISIBLE
                            : View.GONE
            );
        }
    }

    /**
     * Returns false when the fragment has no context. On API 33 and up only RECORD_AUDIO is
     * checked. Below that a storage permission must also be granted: READ_EXTERNAL_STORAGE on API
     * 29 to 32 and WRITE_EXTERNAL_STORAGE below 29. requestRecordPermissions applies the same
     * rules.
     */
    private boolean hasRecordPermission(

    ) {
        boolean hasPermission = false;

        Context context = getContext();

        if (context != null) {

            if (
                    Build.VERSION.SDK_INT >=
                            Build.
                                    VERSION_CODES.TIRAMISU
            ) {

                hasPermission =
                        ContextCompat.
                                checkSelfPermission(
                                        getContext(),
                                        Manifest.permission.
                                                RECORD_AUDIO
                                ) ==
                                PackageManager.
                                        PERMISSION_GRANTED;

            } else {

                String
                        permissionRequired;

                if (
                        Build.VERSION.SDK_INT >=
                                Build.
                                        VERSION_CODES.Q
                ) {

                    permissionRequired =
                            Manifest.permission.
                                    READ_EXTERNAL_STORAGE;

                } else {

                    permissionRequired =
                            Manifest.permission.
                                    WRITE_EXTERNAL_STORAGE;
                }

                hasPermission =
                        ContextCompat.
                                checkSelfPermission(
                                        getContext(),
                                        Manifest.permission.
                                                RECORD_AUDIO
                                ) ==
                                PackageManager.
                                        PERMISSION_GRANTED
                                &&
                                ContextCompat.
                                        checkSelfPermission(
                                                getContext(),
                                                permissionRequired
                                        ) ==
                                        PackageManager.
                                                PERMISSION_GRANTED;
            }
        }

        return hasPermission;
    }

    /**
     * Tests the raw screen position against the mic button's on-screen bounds; raw coordinates are
     * needed because the event comes from the record button, whose local coordinates do not match
     * the mic. The vertical bound also uses the width, so the tested area is a square, and the
     * strict comparisons exclude its edges. Example: a 60 px button at (100, 800) contains (130,
     * 830) but not (100, 830).
     */
    private boolean isTouchInsideMic(
            MotionEvent event
    ) {

        int[] location =
                new int[2];

        micButton.
                getLocationOnScreen(
                        location
                );

        int width =
                micButton.
                        getWidth();

        return event.getRawX() >
                location[0] &&
                event.getRawX() <
                        location[0] + width &&
                event.getRawY() >
                        location[1] &&
                event.getRawY() <
                        location[1] + width;
    }

    private void invokeStickerClick(

    ) {

        if (listener != null) {

            listener.
                    onStickerClicked(
                            stickerButton
                    );
        }
    }

    /**
     * Runs from the long-press runnable. Without permissions it only requests them, so recording
     * does not begin in that press and the user has to hold again once they are granted.
     */
    private void toggleRecording(

    ) {

        if (hasRecordPermission()) {

            startRecording();

        } else {

            requestRecordPermissions();
        }
    }

    /**
     * Every event is consumed by returning true. DOWN posts the long-press runnable and UP or
     * CANCEL removes it, so a press shorter than 1000 ms never starts recording.
     */
    private boolean handleTouch(

            Handler handler,

            Runnable runnable,

            View view,

            MotionEvent event
    ) {

        if (

                event.getAction() ==
                        MotionEvent.
                                ACTION_DOWN
        ) {

            handler.
                    postDelayed(
                            runnable,
                            1000
                    );

        } else if (

                event.getAction() ==
                        MotionEvent.
                                ACTION_MOVE
        ) {

            // While the finger moves, the mic icon and the timer colour show whether a release at
            // that point would discard (inside the mic) or send (outside). This branch runs
            // whether or not a recording is active.
            if (
                    isTouchInsideMic(
                            event
                    )
            ) {

                timerText.
                        setTextColor(
                                Color.RED
                        );

                micButton.
                        setImageResource(
                                IconRes.micActive
                        );

            } else {

                micButton.
                        setImageResource(
                                IconRes.micInactive
                        );

                timerText.
                        setTextColor(
                                Color.BLACK
                        );
            }

        } else if (

                event.getAction() ==
                        MotionEvent.
                                ACTION_UP ||

                        event.getAction() ==
                                MotionEvent.
                                        ACTION_CANCEL
        ) {

            handler.
                    removeCallbacks(
                            runnable
                    );

            // Only a release during recording sends or discards. If the timer chain has already
            // stopped and sent the clip at the maximum duration, state is STOPPED and this branch
            // is skipped.
            if (
                    state ==
                            STATE_RECORDING
            ) {

                // Releasing over the mic button discards the recording
                if (
                        isTouchInsideMic(
                                event
                        )
                ) {

                    deleteAudioFile();

                    setRecordingUi(false);

                } else {

                    // The recorder is stopped before sendAudio so the file is finalized by the
                    // time the listener receives its path.
                    setRecordingUi(false);

                    stopRecording();

                    sendAudio();
                }
            }

            // This runs after the branches above; a recorder already stopped there is skipped.
            stopRecording();
        }

        return true;
    }

    /**
     * One tick of the timer chain: it adds 100 ms, shows the formatted value followed by " s", and
     * calls scheduleTimerUpdate, which either posts the next tick or ends the recording. A tick
     * that finds state no longer RECORDING does nothing, which is how a stop ends the chain.
     */
    private void updateTimer(

    ) {

        if (
                state ==
                        STATE_RECORDING
        ) {

            elapsedMs += 100;

            String
                    time_str =
                    app.date.DateParser.
                            formatSeconds(
                                    elapsedMs
                            ) +
                            " s";

            timerText.setText(
                    time_str
            );

            scheduleTimerUpdate();
        }
    }

    /**
     * The limit travels in the arguments bundle, so onCreate can read it back, including when the
     * fragment is recreated.
     */
    public static AudioInputBarFragment newInstance(
            int max_audio_duration_sec
    ) {

        AudioInputBarFragment
                fragment =
                new AudioInputBarFragment();

        Bundle args =
                new Bundle();

        args.putInt(
                "max_audio_duration",
                max_audio_duration_sec
        );

        fragment.
                setArguments(
                        args
                );

        return fragment;
    }

    /**
     * state becomes RECORDING first because scheduleTimerUpdate below posts ticks only while it
     * holds that value; the catch puts it back to IDLE if any setup step throws. MediaRecorder
     * needs this order: audio source, then output format, then file and encoder, then prepare
     * before start.
     */
    private void startRecording(

    ) {

        try {

            state =
                    STATE_RECORDING;

            recorder =
                    new MediaRecorder();

            recorder.
                    setAudioSource(
                            MediaRecorder.
                                    AudioSource.
                                    MIC
                    );

            recorder.
                    setOutputFormat(
                            MediaRecorder.
                                    OutputFormat.
                                    MPEG_4
                    );

            // The path is the storage directory, a separator, a fresh name from FileHelper and
            // .m4a, matching the MPEG_4 container and AAC encoder set around it.
            audioPath =

                    StorageUtils.
                            getStoragePath(
                                    getContext()
                            ) +
                            File.separator +

                            FileHelper
                                    .
                                    newFileName() +

                            ".m4a";

            recorder.
                    setOutputFile(
                            audioPath
                    );

            recorder.
                    setAudioEncoder(
                            MediaRecorder.
                                    AudioEncoder.
                                    AAC
                    );

            // The recorder applies the limit itself in milliseconds, so 60 s becomes 60000; the
            // timer chain applies the same limit on its own to stop and send.
            recorder.
                    setMaxDuration(
                            maxDurationSeconds *
                                    1000
                    );

            recorder.
                    prepare();

            recorder.
                    start();

            // The counter is reset before the first tick is posted, so each clip's counted
            // duration starts at zero.
            elapsedMs = 0;

            timerText.
                    setVisibility(
                            View.VISIBLE
                    );

            scheduleTimerUpdate();

            setRecordingUi(true);

        } catch (
                Exception e
        ) {

            state = STATE_IDLE;

            setRecordingUi(false);

            e.
                    printStackTrace();
        }
    }

    /**
     * Collects only the permissions not yet granted, using the same API-level rules as
     * hasRecordPermission, and asks only when at least one is missing. 1001 is the request code
     * the permission result carries back.
     */
    private void requestRecordPermissions(

    ) {

        if (
                getContext() != null
        ) {

            ArrayList<String>
                    permissions =
                    new ArrayList<>();

            if (
                    ContextCompat.
                            checkSelfPermission(
                                    getContext(),
                                    Manifest.permission.
                                            RECORD_AUDIO
                            ) !=
                            PackageManager.
                                    PERMISSION_GRANTED
            ) {

                permissions.
                        add(
                                Manifest.permission.
                                        RECORD_AUDIO
                        );
            }

            if (
                    Build.VERSION.SDK_INT <
                            Build.
                                    VERSION_CODES.TIRAMISU
            ) {

                String
                        permissionRequired;

                if (
                        Build.VERSION.SDK_INT >=
                                Build.
                                        VERSION_CODES.Q
                ) {

                    permissionRequired =
                            Manifest.permission.
                                    READ_EXTERNAL_STORAGE;

                } else {

                    permissionRequired =
                            Manifest.permission.
                                    WRITE_EXTERNAL_STORAGE;
                }

                if (
                        ContextCompat.
                                checkSelfPermission(
                                        getContext(),
                                        permissionRequired

                                ) !=
                                PackageManager.
                                        PERMISSION_GRANTED
                ) {

                    permissions.
                            add(
                                    permissionRequired
                            );
                }
            }

            if (
                    permissions.size() >
                            0
            ) {

                requestPermissions(

                        permissions.
                                toArray(
                                        new String[
                                                permissions.size()
                                                ]
                                ),

                        1001
                );
            }
        }
    }

    /**
     * Needs both a listener and a path. Clearing audioPath afterwards makes a second call for the
     * same clip, from the touch release or from the timer chain, do nothing. addToGallery receives
     * the sticker button's selected state.
     */
    private void sendAudio(

    ) {

        if (
                listener != null
        ) {

            if (
                    !(TextUtils.
                            isEmpty(
                                    audioPath
                            ))
            ) {

                listener.
                        onAudioRecorded(

                                audioPath,

                                elapsedMs,

                                stickerButton.
                                        isSelected()
                        );

                Log.
                        d("StickerInputBar",
                                "audioPath : " +
                                        audioPath
                        );

                audioPath = null;
            }
        }
    }

    private void bindClickListeners(

    ) {

        micButton.
                setOnClickListener(
                        this
                );

        recordButton.
                setOnClickListener(
                        this
                );

        stickerContainer.
                setOnClickListener(
                        this
                );
    }

    /**
     * A single Handler is created here and shared by every touch, so the UP branch removes the
     * same runnable that DOWN posted. new Handler() binds to the current thread's Looper, which is
     * the main thread here because this runs from onCreateView.
     */
    @SuppressLint("ClickableViewAccessibility")

    private void setupTouchListener(

    ) {

        final Handler
                handler =
                new Handler();

        Runnable mLongPressRunnable =

                () ->

                        toggleRecording();

        recordButton.
                setOnTouchListener(

                        (view, event) ->

                                handleTouch(

                                        handler,

                                        mLongPressRunnable,

                                        view,

                                        event
                                )
                );
    }

    /**
     * Sets STOPPED before stopping the player and swallows any exception from player.stop, so the
     * state changes even when stopping fails.
     */
    private void stopPlayback(

    ) {

        state = STATE_STOPPED;

        try {

            player.stop();

        } catch (
                Exception e
        ) {

            e.printStackTrace();
        }
    }

    /**
     * After stop, reset and release the reference is set to null, so a second call skips the
     * recorder; stop throws when too little was recorded and the recorder is still released.
     */
    private void stopRecording(

    ) {

        try {

            // State and UI switch to stopped before the recorder is touched, so a pending timer
            // tick sees a state other than RECORDING and ends the chain.
            state = STATE_STOPPED;

            setRecordingUi(false);

            if (
                    recorder != null
            ) {

                try {

                    recorder.stop();

                } finally {

                    recorder.reset();

                    recorder.release();

                    recorder = null;
                }
            }

        } catch (
                Exception e
        ) {

            e.
                    printStackTrace();
        }
    }

    /**
     * Posts the next tick while recording and under the limit. When the counted seconds reach the
     * limit and the activity is still alive, it shows a toast, then stops and sends the clip. With
     * a 30 s limit, the 300th tick gives elapsedMs 30000, and 30000 / 1000 = 30 >= 30 triggers
     * that branch. If the activity is gone or finishing at that point, no further tick is posted.
     */
    private void scheduleTimerUpdate(

    ) {

        Runnable
                timer =

                () ->

                        updateTimer();

        if (
                state ==
                        STATE_RECORDING &&

                        elapsedMs /
                                1000 <
                                maxDurationSeconds
        ) {

            new Handler().
                    postDelayed(
                            timer,
                            100
                    );
        } else if (

                elapsedMs /
                        1000 >=
                        maxDurationSeconds &&

                        getActivity() !=
                                null && !getActivity().
                        isFinishing(

                        )
        ) {

            // The minutes value is divided as integers before the cast, so 90 s gives 1.0 and 30 s
            // gives 0.0.
            Toast.
                    makeText(

                            getActivity().getApplicationContext(),

                            getActivity().
                                    getString(
                                            app.res.StringRes.maxDurationReached,

                                            (float) (maxDurationSeconds /
                                                    60)
                                    ),

                            Toast.LENGTH_SHORT
                    ).
                    show();

            stopRecording();

            sendAudio();
        }
    }

    /**
     * Public entry that calls the listener's onStickerClicked with the sticker button after 300
     * ms, only when an activity is attached at the time of the call.
     */
    public void scheduleStickerClick(

    ) {

        if (
                getActivity() != null
        ) {

            Runnable
                    mLongPressRunnable =

                    () ->

                            invokeStickerClick();

            new Handler().
                    postDelayed(
                            mLongPressRunnable,
                            300
                    );
        }
    }

    /**
     * Leaves accentColor at 0 when no context is available.
     */
    private void resolveAccentColor(

    ) {

        if (
                getContext() != null
        ) {

            accentColor =

                    ContextCompat.
                            getColor(
                                    getContext(),
                                    app.res.ColorRes.accent
                            );
        }
    }

    /**
     * Deletes the current recording's file if a path is set and the file exists; audioPath itself
     * is left unchanged.
     */
    private void deleteAudioFile(

    ) {

        if (
                !(TextUtils.
                        isEmpty(
                                audioPath
                        ))
        ) {

            File
                    f =
                    new File(
                            audioPath
                    );

            if (
                    f.exists()
            ) {

                f.delete();
            }
        }
    }

    /**
     * The timer uses INVISIBLE so the bar keeps its layout, and leaving the recording look clears
     * its text. The mic button, which is the discard target, is shown only while recording.
     */
    private void setRecordingUi(
            boolean isRecording
    ) {

        timerText.
                setVisibility(

                        isRecording
                                ? View.VISIBLE

                                : View.INVISIBLE
                );

        if (
                isRecording
        ) {

            micButton.
                    setVisibility(
                            View.VISIBLE
                    );

        } else {

            timerText.setText("");

            micButton.
                    setVisibility(
                            View.INVISIBLE
                    );
        }
    }

    private void bindViews(
            View view
    ) {

        micButton =
                view.findViewById(
                        ViewIds.micButton
                );

        recordButton =
                view.
                        findViewById(
                                ViewIds.recordButton
                        );

        timerText =
                view.
                        findViewById(
                                ViewIds.timerText
                        );

        stickerContainer =
                view.findViewById(
                        ViewIds.stickerContainer
                );

        stickerButton =
                view.findViewById(
                        ViewIds.stickerButton
                );
    }

    /**
     * Callbacks to the host. onAudioRecorded gets the file path, the counted duration in
     * milliseconds and the sticker toggle's state; onStickerClicked gets the sticker button as an
     * anchor.
     */
    public interface

    AudioInputListener {

        void onAudioRecorded(
                String path,
                int durationMs,
                boolean addToGallery
        );

        void onStickerClicked(
                View anchor
        );
    }
}
