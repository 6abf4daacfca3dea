package app.util2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Utility class for drawable tinting operations
 */
public class TintUtils {
    
    /**
     * Tints a source drawable with a specific color
     * 
     * @param view The ImageView to apply the tint to
     * @param imgResId The drawable resource ID
     * @param colorId The color to apply
     * @param applyTint Whether to apply the tint
     */
    public static void tintSrcColor(ImageView view, int imgResId, int colorId, boolean applyTint) {
        // The drawable is only wrapped when tinting, and an untinted call sets the unwrapped
        // drawable, so no earlier tint carries over to this view.
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), imgResId);
        
        if (drawable != null) {
            // SRC_IN keeps the drawable's alpha and replaces its colour, so the icon shape
            // survives while every opaque pixel takes the tint.
            if (applyTint) {
                Drawable wrappedDrawable = DrawableCompat.wrap(drawable.mutate());
                DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_IN);
                // colorId is used as a packed ARGB colour here, not a resource id; tintSrcTheme is
                // the variant that resolves a resource.
                DrawableCompat.setTint(wrappedDrawable, colorId);
                
                view.setImageDrawable(wrappedDrawable);
                
                // The tag is only written when empty, so an existing tag is never overwritten and
                // the first tint call wins.
                if (view.getTag() == null) {
                    view.setTag("tintSrcColor#" + colorId);
                }
            } else {
                view.setImageDrawable(drawable);
            }
        }
    }
    
    /**
     * Tints a source drawable with a color resource
     * 
     * @param view The ImageView to apply the tint to
     * @param imgResId The drawable resource ID
     * @param colorId The color resource ID to apply
     * @param applyTint Whether to apply the tint
     */
    public static void tintSrcTheme(ImageView view, int imgResId, int colorId, boolean applyTint) {
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), imgResId);
        
        if (drawable != null) {
            if (applyTint) {
                Drawable wrappedDrawable = DrawableCompat.wrap(drawable.mutate());
                DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_IN);
                // Here colorId is a color resource id resolved via ContextCompat, and an unknown
                // id throws instead of falling back.
                DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(view.getContext(), colorId));
                
                view.setImageDrawable(wrappedDrawable);
                
                if (view.getTag() == null) {
                    view.setTag("tintSrcTheme#" + colorId);
                }
            } else {
                view.setImageDrawable(drawable);
            }
        }
    }
    
    /**
     * Tints a background drawable with a color resource
     * 
     * @param view The View to apply the tint to
     * @param backgroundResId The background drawable resource ID
     * @param colorId The color ID to apply
     */
    public static void tintBackgroundTheme(View view, int backgroundResId, int colorId) {
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), backgroundResId);
        
        if (drawable != null) {
            int color = ContextCompat.getColor(view.getContext(), colorId);
            // This uses setColorFilter on the raw drawable instead of DrawableCompat tinting, so
            // the filter lives on this drawable instance.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            view.setBackground(drawable);
            
            if (view.getTag() == null) {
                view.setTag("tintBackgroundTheme#" + colorId);
            }
        }
    }
    
    /**
     * Gets a theme color by resolving the theme attribute
     * 
     * @param context The context
     * @param colorId The theme attribute to resolve
     * @return The resolved color value
     */
    public static int resolveThemeColor(Context context, int colorId) {
        // A failed lookup returns 0, which is the same as fully transparent black, so callers
        // cannot tell a failure from a real transparent value.
        TypedValue typedValue = new TypedValue();
        
        try {
            Resources.Theme theme = context.getTheme();
            // resolveAttribute's boolean result is ignored, so an attribute missing from the theme
            // returns whatever typedValue.data holds, not an error.
            theme.resolveAttribute(colorId, typedValue, true);
            return typedValue.data;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
    
    /**
     * Gets a tinted drawable with a color resource
     * 
     * @param context The context
     * @param drawableResId The drawable resource ID
     * @param colorId The color resource ID to apply
     * @param applyTint Whether to apply the tint
     * @return The tinted drawable
     */
    public static Drawable getTintedDrawable(Context context, int drawableResId, int colorId, boolean applyTint) {
        // Returns null when the resource cannot be loaded; with applyTint false the untinted
        // drawable is returned as is.
        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        
        if (drawable != null && applyTint) {
            Drawable wrappedDrawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_IN);
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, colorId));
            
            return wrappedDrawable;
        }
        
        return drawable;
    }
    
    /**
     * Gets a tinted drawable, always applying the tint
     * 
     * @param context The context
     * @param drawableResId The drawable resource ID
     * @param colorId The color resource ID to apply
     * @return The tinted drawable
     */
    public static Drawable getThemeTintedDrawable(Context context, int drawableResId, int colorId) {
        return getTintedDrawable(context, drawableResId, colorId, true);
    }
    
    /**
     * Sets a tint color directly on an ImageView
     * 
     * @param imageView The ImageView
     * @param color The tint color
     */
    public static void setTintColor(ImageView imageView, int color) {
        imageView.setColorFilter(color);
    }
}
