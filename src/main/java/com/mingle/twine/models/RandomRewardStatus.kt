/*
 * Pairs a discount reward with read and deleted flags, both mutable and exposed to Java as isRead
 * and isDeleted. Equality and hashing cover all three, so flipping a flag changes the hash of an
 * instance already held in a hash-based collection.
 */
package com.mingle.twine.models

class RandomRewardStatus(val discountReward: DiscountReward, @get:JvmName("isRead") var read: Boolean, @get:JvmName("isDeleted") var deleted: Boolean) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RandomRewardStatus) return false

        if (discountReward != other.discountReward) return false
        if (read != other.read) return false
        if (deleted != other.deleted) return false

        return true
    }

    override fun hashCode(): Int {
        var result = discountReward.hashCode()
        result = 31 * result + read.hashCode()
        result = 31 * result + deleted.hashCode()
        return result
    }

    override fun toString(): String {
        return "RandomRewardStatus(discountReward=$discountReward, read=$read, deleted=$deleted)"
    }


}
