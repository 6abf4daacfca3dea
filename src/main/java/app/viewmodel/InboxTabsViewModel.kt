/*
 * Stores the index of the selected page across configuration changes.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class InboxTabsViewModel(application: Application) : AndroidViewModel(application) {

    var pageIndex: Int = 0
}
