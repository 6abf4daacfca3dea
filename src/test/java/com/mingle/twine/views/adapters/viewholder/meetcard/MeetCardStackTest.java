package com.mingle.twine.views.adapters.viewholder.meetcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.appcompat.app.AppCompatActivity;

import com.innovate.RussianSocial.R;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mingle.twine.activities.poweraccount.PowerAccountActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.AppTest;

/** The meet stack's cards: the card on top tells the screen, and the upgrade card leads to the premium offer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MeetCardStackTest {

    @Test
    public void upgradeCardOpensThePremiumOfferAndGivesWayToTheNextCard() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SwipePlaceHolderView stack = new SwipePlaceHolderView(activity);
        activity.setContentView(stack);
        List<Object> tops = new ArrayList<>();
        MeetCardCallback callback = tops::add;
        MeetCardUpgradeAccount first = new MeetCardUpgradeAccount(stack, callback);
        MeetCardUpgradeAccount second = new MeetCardUpgradeAccount(stack, callback);
        stack.addView(first).addView(second);
        assertEquals(1, tops.size());
        assertEquals(2, stack.getChildCount());

        first.btnCool.performClick();
        assertEquals(PowerAccountActivity.class.getName(), AppTest.nextStartedClass(activity));
        // the card leaves half a second later, and the next one reaches the top
        AppTest.idle(1000);
        assertEquals(1, stack.getChildCount());
        assertEquals(2, tops.size());
        assertSame(second, stack.getAllResolvers().get(0));
        second.btnLater.performClick();
        AppTest.idle(1000);
        assertEquals(0, stack.getChildCount());
    }
}
