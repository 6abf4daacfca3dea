/*
 * Adds an empty bindLoadMore hook and otherwise binds the card exactly like the plain binder.
 */
package com.mingle.twine.views.adapters.viewholder.meetcard;

public class MeetCardFeedUser$LoadMoreViewBinder extends MeetCardFeedUser$ViewBinder {
    public void bindLoadMore(final MeetCardFeedUser meetCardFeedUser) {
    }

    public MeetCardFeedUser$LoadMoreViewBinder(final MeetCardFeedUser meetCardFeedUser) {
        super(meetCardFeedUser);
    }
}
