/*
 * Helpers for LiveData signals that carry no value, and for EditText length caps.
 */
package app.ui

import android.text.InputFilter
import android.widget.EditText

import androidx.lifecycle.MutableLiveData

fun MutableLiveData<Void>.emitNull() = setValue(null)

fun EditText.setMaxLength(maxLength: Int) {
    // Assigning the array replaces every existing input filter rather than adding to them.
    filters = arrayOf(InputFilter.LengthFilter(maxLength))
}
