package com.mingle.twine.models.eventbus

/**
 * Posted by LoadUserProfileJob once the requested feed users are in the store; carries every
 * requested id and whether the load was for the blocked-users list.
 */
class LoadFeedUsersDoneEvent(val listIds: Array<String>, val isBlockUserLoad: Boolean)
