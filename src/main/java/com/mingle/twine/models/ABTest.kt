/*
 * Empty serializable type with no fields or behaviour of its own.
 */
package com.mingle.twine.models

import java.io.Serializable

class ABTest : Serializable
