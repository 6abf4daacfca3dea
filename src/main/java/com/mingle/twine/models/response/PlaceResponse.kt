/*
 * cities is nullable, so callers must allow for a response without it.
 */
package com.mingle.twine.models.response

import com.mingle.twine.models.Place

data class PlaceResponse(var cities: List<Place>?)
