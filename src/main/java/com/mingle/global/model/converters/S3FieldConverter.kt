/*
 * Class whose only member is an empty companion object.
 */
package com.mingle.global.model.converters

class S3FieldConverter {

    companion object
}
