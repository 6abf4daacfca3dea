/*
 * An adapter with empty bodies, so a subclass overrides only the callbacks it needs; SwipeLayout
 * calls one after each settle.
 */
package com.mingle.global.widgets.swipelayout.listener;

import com.mingle.global.widgets.swipelayout.view.SwipeLayout;

/**
 * Told when a swipe layout's end menu has finished opening or closing; override what is needed.
 */
public class SimpleSwipeSwitchListener {
    public void endMenuClosed(SwipeLayout layout) {
    }

    public void endMenuOpened(SwipeLayout layout) {
    }
}
