/*
 * Single-method listener that the meet cards call; implementers must accept null, because cards
 * with no user behind them still report reaching the top.
 */
package com.mingle.twine.views.adapters.viewholder.meetcard;

import com.mingle.twine.models.FeedUser;

import org.jetbrains.annotations.Nullable;

/**
 * Told by each meet card when it reaches the top of the stack: the card's user, or null for a card
 * with no user behind it (ads, reward video, sale and upgrade offers).
 */
public interface MeetCardCallback {
    void onTopCardChanged(@Nullable FeedUser user);
}
