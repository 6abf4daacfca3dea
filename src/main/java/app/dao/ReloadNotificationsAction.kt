/*
 * insertNotificationAsync's success hook; it posts ReloadNotifications on the default EventBus and
 * ignores the inserted row's Long.
 */
package app.dao

import com.mingle.twine.models.eventbus.ReloadNotifications
import org.greenrobot.eventbus.EventBus

internal object ReloadNotificationsAction : (Long) -> Unit {
    override fun invoke(p1: Long) {
        EventBus.getDefault().post(ReloadNotifications())
    }
}
