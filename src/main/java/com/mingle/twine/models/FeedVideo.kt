/*
 * Holds one feed video's id, name, full and thumbnail URLs and its uploader. Every property is a
 * read-only val that defaults to null. equals, hashCode and toString are written out by hand over
 * all five fields.
 */
package com.mingle.twine.models

import java.io.Serializable

class FeedVideo : Serializable {
    val id: Int? = null
    val name: String? = null
    val full_url: String? = null
    val large_thumbnail_url: String? = null
    val user: VideoUser? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeedVideo) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (full_url != other.full_url) return false
        if (large_thumbnail_url != other.large_thumbnail_url) return false
        if (user != other.user) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields hash as 0, and each step multiplies by 31, so field order matters: id 2 with
        // everything else null gives 2 × 31⁴ = 1847042.
        var result = id?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (full_url?.hashCode() ?: 0)
        result = 31 * result + (large_thumbnail_url?.hashCode() ?: 0)
        result = 31 * result + (user?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FeedVideo(id=$id, name=$name, full_url=$full_url, large_thumbnail_url=$large_thumbnail_url, user=$user)"
    }


}
