/*
 * Fills a missing token on a server User from preferences, then returns that same instance after
 * changing it in place.
 */
package app.dao

import app.session.AppPreferences2
import com.mingle.twine.TwineApplication
import com.mingle.twine.models.User

/**
 * What the device keeps about the signed-in user beyond the server's answer.
 */
object UserStore {

    /** A user answer without an auth token keeps the one saved on the device. */
    @JvmStatic
    fun applyUserPrefs(user: User): User {
        // Null and empty both count as missing, so a non-empty server token is never replaced.
        if (user.authToken.isNullOrEmpty()) {
            user.authToken = AppPreferences2.getInstance().getAuthToken(TwineApplication.getInstance())
        }
        return user
    }
}
