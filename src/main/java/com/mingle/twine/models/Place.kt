/*
 * Holds a place's id, name, country code, coordinates and location text. The vals default to zero
 * and the lateinit strings start unset, so their values must be assigned from outside the
 * constructor. equals, hashCode and toString read every lateinit field, so they throw if name,
 * country_code or location was never assigned.
 */
package com.mingle.twine.models

import java.io.Serializable

class Place : Serializable {
    val id: Int = 0
    lateinit var name: String
    private lateinit var country_code: String
    val longitude = 0f
    val latitude = 0f
    lateinit var location: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Place) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (country_code != other.country_code) return false
        // compareTo, unlike ==, treats NaN as equal to NaN and tells 0.0 from -0.0, matching
        // Float.hashCode below.
        if (longitude.compareTo(other.longitude) != 0) return false
        if (latitude.compareTo(other.latitude) != 0) return false
        if (location != other.location) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + name.hashCode()
        result = 31 * result + country_code.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + latitude.hashCode()
        result = 31 * result + location.hashCode()
        return result
    }

    override fun toString(): String {
        return "Place(id=$id, name=$name, country_code=$country_code, longitude=$longitude, latitude=$latitude, location=$location)"
    }


}
