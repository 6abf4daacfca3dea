/*
 * Hosts ConfirmDialog and UnlockFanDialog in a bare AppCompatActivity. The first test reads the
 * shown platform Dialog through ShadowDialog.getLatestDialog, checks its texts and clicks its
 * buttons. The second adds both dialogs under their own tags, recreates the activity, and checks
 * that the fragment manager restored each of them as its own class.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.innovate.RussianSocial.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import testing.AppTest;

/**
 * The who-viewed-me unlock confirmation as ViewedMeFragment shows it: its texts and its buttons;
 * and the unlock confirmations kept over a rotation.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    @Test
    public void showsItsTextsAndItsButtonsAct() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The last argument, false, goes with the hidden btnPrimary asserted below: no free unlock
        // is on offer.
        ConfirmDialog dialog = new ConfirmDialog("Who viewed me", "See everyone who viewed you", "Unlock for 10 coins", false);
        AtomicBoolean unlocked = new AtomicBoolean();
        // The secondary button gets a listener, which replaces the button's default behaviour of
        // closing the dialog.
        dialog.setSecondaryClickListener(v -> unlocked.set(true));
        // The dialog is added through a transaction and the looper idled, so the dialog exists and
        // is shown before getLatestDialog reads it.
        host.getSupportFragmentManager().beginTransaction().add(dialog, ConfirmDialog.class.getSimpleName()).commit();
        AppTest.idle(0);

        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("Who viewed me", ((TextView) shown.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("See everyone who viewed you", ((TextView) shown.findViewById(R.id.tvMessage)).getText().toString());
        assertEquals("Unlock for 10 coins", ((TextView) shown.findViewById(R.id.btnSecondary)).getText().toString());
        // no free unlock on offer: the reward-video button stays hidden
        assertEquals(View.GONE, shown.findViewById(R.id.btnPrimary).getVisibility());

        // a button with a listener leaves closing to it; dismiss closes
        shown.findViewById(R.id.btnSecondary).performClick();
        assertTrue(unlocked.get());
        // The dialog is still open after the secondary click, because its listener did not close
        // it.
        assertTrue(shown.isShowing());
        shown.findViewById(R.id.btnDismiss).performClick();
        AppTest.idle(0);
        // The idle lets the dismissal run before the check.
        assertFalse(shown.isShowing());
    }

    @Test
    public void theUnlockConfirmationsAreRebuiltWhenTheScreenIsRecreated() {
        // The controller is kept, not just its activity, because recreate is needed below.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(new ConfirmDialog("Who viewed me", "See everyone who viewed you", "Unlock for 10 coins", false), "viewed")
                .add(new UnlockFanDialog("Unlock fans", "See everyone who likes you"), "fans")
                .commit();
        AppTest.idle(0);

        // recreate tears the activity down and rebuilds it; the fragment manager restores the
        // dialogs by their tags and class, not through the constructors with texts used above.
        controller.recreate();
        AppTest.idle(0);

        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("viewed") instanceof ConfirmDialog);
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("fans") instanceof UnlockFanDialog);
    }
}
