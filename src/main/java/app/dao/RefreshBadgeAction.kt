/*
 * clearAllAsync's success hook; it resets the FeedManager unread count whatever Boolean arrives.
 */
package app.dao

import com.mingle.twine.TwineApplication
import app.util.FeedManager

internal object RefreshBadgeAction : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        FeedManager.getInstance().resetUnread(TwineApplication.getInstance())
    }
}
