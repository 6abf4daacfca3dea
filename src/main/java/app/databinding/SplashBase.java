/*
 * Binds a splash layout's logo image and animation view: the two-entry slot table drives one tree
 * walk, and the private constructor casts the results into final fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.airbnb.lottie.LottieAnimationView;
import com.innovate.RussianSocial.R;

public class SplashBase extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.imageLogo, 1);
        sViewsWithIds.put(R.id.splashAnimation, 2);
    }

    @NonNull
    public final ImageView imageLogo;

    @NonNull
    public final LottieAnimationView splashAnimation;

    public SplashBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 3 covers slots 0 to 2; the logo fills slot 1 and the animation fills slot 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private SplashBase(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.imageLogo = (ImageView) bindings[1];
        // The layout's splashAnimation view must be a LottieAnimationView, or this cast throws.
        this.splashAnimation = (LottieAnimationView) bindings[2];
        setRootTag(root);
    }
}
