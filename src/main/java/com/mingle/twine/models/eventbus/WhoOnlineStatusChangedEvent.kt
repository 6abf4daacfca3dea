/*
 * Event carrying one updated FeedUser in a private, reassignable property.
 */
package com.mingle.twine.models.eventbus

import com.mingle.twine.models.FeedUser

class WhoOnlineStatusChangedEvent(private var updatedFeedUser: FeedUser)
