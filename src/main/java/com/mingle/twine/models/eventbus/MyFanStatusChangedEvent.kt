/*
 * Event wrapping one updated FeedUser; the property is private to this class.
 */
package com.mingle.twine.models.eventbus

import com.mingle.twine.models.FeedUser

class MyFanStatusChangedEvent(private var updatedFeedUser: FeedUser)
