/*
 * Event holding a mutable list of liked feed user ids.
 */
package com.mingle.twine.models.eventbus

class FeedUsersLikedEvent(
    var userIds: List<Int>
)
