/*
 * Declares only an empty companion object, with no Room type converters.
 */
package com.mingle.twine.models.converters

class ArrayListReportSubReasonConverter {
    companion object {
    }
}
