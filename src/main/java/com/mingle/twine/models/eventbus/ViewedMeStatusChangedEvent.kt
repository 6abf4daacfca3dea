/*
 * Event wrapping one updated FeedUser, kept in a private property.
 */
package com.mingle.twine.models.eventbus

import com.mingle.twine.models.FeedUser

class ViewedMeStatusChangedEvent(private var updatedFeedUser: FeedUser)
