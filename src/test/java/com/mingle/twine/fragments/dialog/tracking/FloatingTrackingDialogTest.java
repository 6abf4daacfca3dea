/*
 * Queues two tracking events in TrackingManager, then starts the overlay service the way the app
 * does. The test reads the text the service shows in a window, which Robolectric's window manager
 * shadow records. The expected text lists the newest event first, with each event's bundle entries
 * indented under its name. A click on that text empties the queue and makes the service stop
 * itself, and destroying the service removes its window.
 */
package com.mingle.twine.fragments.dialog.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.stream.Collectors;

import tracking.TrackingManager;

/** The tracking overlay, started the way AnalyticsLogger.trackEvent starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TwineApplication.class)
public class FloatingTrackingDialogTest {

    @Test
    public void overlayShowsTheTrackedEventsAndAClickDismissesThem() {
        TwineApplication app = TwineApplication.getInstance();
        Bundle like = new Bundle();
        like.putString("to_id", "42");
        TrackingManager.addTrackingEvent("like", like);
        TrackingManager.addTrackingEvent("view_new_face", new Bundle());
        // The start is only recorded by the shadow application. The next lines take that recorded
        // intent and build the service from it.
        app.startService(new Intent(app, FloatingTrackingDialog.class));

        Intent started = shadowOf(app).getNextStartedService();
        // create runs onCreate, and startCommand(0, 1) delivers the intent with flags 0 and start
        // id 1.
        ServiceController<FloatingTrackingDialog> service =
                Robolectric.buildService(FloatingTrackingDialog.class, started).create().startCommand(0, 1);

        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(windowManager);
        // one overlay window (a window another test left behind may stand beside it)
        List<View> views = windows.getViews().stream().filter(v -> v.findViewById(R.id.tvTrackingContent) != null).collect(Collectors.toList());
        assertEquals(1, views.size());
        View overlay = views.get(0);
        TextView text = overlay.findViewById(R.id.tvTrackingContent);
        // view_new_face was added last but is printed first; like follows with its to_id 42 on an
        // indented line.
        assertEquals("view_new_face\nlike\n  to_id: 42", text.getText().toString());

        text.performClick();

        assertEquals("", TrackingManager.getTrackingContent());
        // The service stops itself on the click. destroy still has to be called, because onDestroy
        // is what removes the window checked below.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        // its own window is gone (a window another test left behind may still stand)
        assertFalse(windows.getViews().contains(overlay));
    }
}
