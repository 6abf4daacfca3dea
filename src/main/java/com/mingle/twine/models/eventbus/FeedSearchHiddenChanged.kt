package com.mingle.twine.models.eventbus

/**
 * EventBus event: the "hide me from search" setting changed.
 */
class FeedSearchHiddenChanged(val isHidden: Boolean)
