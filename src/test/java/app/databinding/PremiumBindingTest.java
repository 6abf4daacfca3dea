/*
 * Inflates the power account layout through data binding under AppTheme and checks the generated
 * binding. The object is checked to be a PremiumBinding while typed as PagerHomeBinding, and its
 * fields are checked to be the very views with the matching ids. Its two retry includes are
 * checked to sit in different parents. Idling the main looper must then run the rebind that
 * inflation scheduled.
 */
package app.databinding;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.test.core.app.ApplicationProvider;

import com.innovate.RussianSocial.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PremiumBindingTest {

    /** The power account screen's layout as PowerAccountActivity binds it: views and included layouts. */
    @Test
    public void powerAccountLayoutBindsItsViewsAndIncludes() {
        // Wrapping with AppTheme lets the layout's theme attributes resolve during inflation.
        Context context = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(),
                R.style.AppTheme);
        // A null parent with attach false inflates the layout alone, as an activity's root would
        // be.
        PagerHomeBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.activity_power_account, null, false);

        assertTrue(binding instanceof PremiumBinding);
        View root = binding.getRoot();
        // getBinding on the root returns the same object, so the binding is attached to its root
        // view.
        assertSame(binding, DataBindingUtil.getBinding(root));
        assertSame(root.findViewById(R.id.vpFeatures), binding.viewPager);
        assertSame(root.findViewById(R.id.tvContinue), binding.subtitleText);
        assertSame(root.findViewById(R.id.layoutPurchaseItems), binding.tagsLayout);

        // the two retry layouts are distinct includes: one in the frame, one in the content layout
        ViewGroup firstParent = (ViewGroup) binding.firstSelector.getRoot().getParent();
        ViewGroup secondParent = (ViewGroup) binding.secondSelector.getRoot().getParent();
        assertTrue(firstParent != binding.contentLayout);
        assertSame(binding.contentLayout, secondParent);
        assertSame(firstParent, binding.scrollMode.getRoot().getParent());
        // Fields of the included bindings must also be the views found inside their own
        // containers.
        assertSame(binding.firstSelector.container.findViewById(R.id.button), binding.firstSelector.button);
        assertSame(binding.scrollMode.containerLayout.findViewById(R.id.learnMore), binding.scrollMode.learnMore);

        // the rebind that inflation scheduled runs and leaves nothing pending
        shadowOf(Looper.getMainLooper()).idle();
        // hasPendingBindings must be false once the looper has run the scheduled rebind.
        assertFalse(binding.hasPendingBindings());
    }
}
