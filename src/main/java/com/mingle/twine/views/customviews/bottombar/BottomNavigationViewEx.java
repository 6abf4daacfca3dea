/*
 * Wraps nearly every accessor and setter of the base bottom navigation view in a try/catch, so
 * failures in the base class are not passed on to callers. Each wrapper returns a fallback
 * instead: null for views, labels, arrays and the listener, this for chainable setters, and 0 for
 * int getters. Callers must therefore check for null and cannot tell a fallback 0 from a real one.
 * getNavigationMenuView is the one override without such a guard.
 */
package com.mingle.twine.views.customviews.bottombar;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import bottomnav.BottomNavigationViewBase;

public class BottomNavigationViewEx extends BottomNavigationViewBase {
    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnNavigationItemSelectedListener(BottomNavigationView.OnNavigationItemSelectedListener listener) {
        // A failure while registering is only printed, so the listener may silently not be
        // attached.
        try {
            super.setOnNavigationItemSelectedListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public TextView getLabelAt(int itemId) {
        // Returns null when the base lookup fails, for example for an item the base cannot
        // resolve.
        try {
            return super.getLabelAt(itemId);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public com.google.android.material.navigation.NavigationBarItemView getItemViewAt(int itemId) {
        try {
            return super.getItemViewAt(itemId);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public TextView getSecondaryLabelAt(int itemId) {
        try {
            return super.getSecondaryLabelAt(itemId);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public BottomNavigationViewBase setCurrentItem(int itemId) {
        try {
            // On failure the selection is left unchanged, and this is returned so chained calls
            // still continue.
            return super.setCurrentItem(itemId);
        } catch (Exception e) {
            return this;
        }
    }

    @Override
    public int getCurrentItem() {
        try {
            // A fallback of 0 looks the same as a real selection result of 0.
            return super.getCurrentItem();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        try {
            // With a fallback of 0, a loop over the items simply runs no times.
            return super.getItemCount();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getItemHeight() {
        try {
            return super.getItemHeight();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public com.google.android.material.navigation.NavigationBarItemView[] getNavigationItemViews() {
        try {
            // Callers iterating this array must check for null first.
            return super.getNavigationItemViews();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public com.google.android.material.navigation.NavigationBarMenuView getNavigationMenuView() {
        // Unlike the other overrides, this passes any exception straight on to the caller.
        return super.getNavigationMenuView();
    }

    @Override
    public BottomNavigationView.OnNavigationItemSelectedListener getOnNavigationItemSelectedListener() {
        try {
            return super.getOnNavigationItemSelectedListener();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public BottomNavigationViewBase setScaleUp(boolean scaleUp) {
        try {
            // Chained setters keep working because this is returned even when the base call fails.
            return super.setScaleUp(scaleUp);
        } catch (Exception e) {
            return this;
        }
    }

    @Override
    public BottomNavigationViewBase setTypeface(Typeface typeface) {
        try {
            return super.setTypeface(typeface);
        } catch (Exception e) {
            return this;
        }
    }
}
