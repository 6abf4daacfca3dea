/*
 * Extends FeedUser with a profile photo URL and a highlight flag. Both are kept in snake_case
 * private fields and exposed through read-only camelCase getters.
 */
package com.mingle.twine.models

class VideoUser : FeedUser() {

    private val profile_photo_url: String? = null

    val profilePhotoUrl: String?
        get() = profile_photo_url

    private val is_highlighted: Boolean = false

    val isHighlighted: Boolean
        get() = is_highlighted

    /**
     * Compares only profile_photo_url, so is_highlighted and any FeedUser state are ignored. Two
     * users whose URLs are both null compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoUser) return false

        if (profile_photo_url != other.profile_photo_url) return false

        return true
    }

    override fun hashCode(): Int {
        // A null URL hashes to 0, matching equals treating two nulls as equal.
        return profile_photo_url?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "VideoUser(profile_photo_url=$profile_photo_url)"
    }


}
