/*
 * Declares an AndroidViewModel subclass with no state or behavior of its own.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class SettingsViewModel(application: Application) : AndroidViewModel(application)
