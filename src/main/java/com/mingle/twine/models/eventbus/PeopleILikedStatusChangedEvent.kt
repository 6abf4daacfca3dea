/*
 * Event wrapping one updated FeedUser, stored in a private property.
 */
package com.mingle.twine.models.eventbus

import com.mingle.twine.models.FeedUser

class PeopleILikedStatusChangedEvent(private var updatedFeedUser: FeedUser)
