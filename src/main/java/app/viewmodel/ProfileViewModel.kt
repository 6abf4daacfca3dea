/*
 * Holds profile state and publishes it through LiveData: the user, their settings, feed-search
 * visibility and error messages. A working copy of the user comes from the repository at
 * construction and again on loadUser. Media lists, toggles and reward counts read the live user
 * from UserSession instead. Setters update their private flag first and then post a derived value,
 * so they must be called on the main thread.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsLogger
import app.api.UserRepository
import app.session.UserSession
import com.mingle.twine.models.User
import com.mingle.twine.models.UserMedia
import com.mingle.twine.models.UserSetting
import java.util.ArrayList

class ProfileViewModel(
    application: Application,
    private val userRepository: UserRepository,
) : AndroidViewModel(application) {
    val settingLiveData = MutableLiveData<UserSetting>()
    val errorLiveData = MutableLiveData<String>()
    val userLiveData = MutableLiveData<User>()
    val otherUserLiveData = MutableLiveData<User>()
    val hiddenDataLiveData = MutableLiveData<FeedSearchHiddenData>()

    /**
     * Falls back to an empty User when the repository returns null, and loadUser does the same.
     */
    private var user: User = userRepository.copyUserWithSettings() ?: User()
    private var settingEnabled = false
    private var feedSearchHidden = false

    /**
     * Approved videos are listed before approved photos, and a primary item is moved to the front;
     * for example, videos [v1] and photos [p1, p2 primary] give [p2, v1, p1].
     */
    fun getApprovedMedia(): ArrayList<UserMedia> {
        val approved = arrayListOf<UserMedia>()
        val user = UserSession.getInstance().user ?: return approved

        user.videos?.forEach { video ->
            if (video.status.equals("approved", ignoreCase = true)) {
                // On an empty list, appending already puts the item first, so only a non-empty
                // list needs the insert at index 0.
                if (approved.size != 0 && video.id == user.primaryVideoId) {
                    approved.add(0, video)
                } else {
                    approved.add(video)
                }
            }
        }

        user.photos?.forEach { photo ->
            if (photo.status.equals("approved", ignoreCase = true)) {
                if (approved.size != 0 && photo.id == user.primaryPhotoId) {
                    approved.add(0, photo)
                } else {
                    approved.add(photo)
                }
            }
        }
        return approved
    }

    fun loadUser() {
        user = userRepository.copyUserWithSettings() ?: User()
        feedSearchHidden = user.isFeedSearchHidden
        settingEnabled = user.userSetting?.isEnabled ?: false
        userLiveData.value = user
    }

    fun setHiddenInFeedSearch(isHidden: Boolean) {
        feedSearchHidden = isHidden
        // Nothing is posted when there is no session user, although the flag still changes.
        UserSession.getInstance().user?.let { hiddenDataLiveData.value = FeedSearchHiddenData(it.id, feedSearchHidden) }
    }

    fun setSettingEnabled(isEnabled: Boolean) {
        settingEnabled = isEnabled
        UserSession.getInstance().user?.let { user ->
            val setting = user.userSetting.copy()
            setting.isEnabled = settingEnabled
            settingLiveData.value = setting
        }
        // Logged on every call, even when there is no session user.
        AnalyticsLogger.logVerifiedChatToggled(isEnabled)
    }

    fun postCurrentUser() {
        userLiveData.value = user
    }

    /**
     * Reads the session user's availableRewardCount and returns 0 when there is no session user.
     */
    fun getUserValue(): Int {
        val session = UserSession.getInstance().user
        return if (session != null) {
            session.availableRewardCount
        } else {
            0
        }
    }

    /**
     * Posts only on failure, so a valid result leaves errorLiveData unchanged; the two methods
     * below work the same way.
     */
    fun postValidationError(isValid: Boolean, errorMessage: String) {
        if (!isValid) {
            errorLiveData.value = errorMessage
        }
    }

    fun postRequestError(isValid: Boolean, errorMessage: String) {
        if (!isValid) {
            errorLiveData.value = errorMessage
        }
    }

    fun postSaveError(isValid: Boolean, errorMessage: String) {
        if (!isValid) {
            errorLiveData.value = errorMessage
        }
    }

    /**
     * Sets credits on this view model's own copy of the user, not on the session user.
     */
    fun setUserValue(value: Int) {
        this.user.credits = value
    }

    /**
     * Instances are equal when both id and isHidden match; for id 5 and hidden true the hash is
     * 31*5+1 = 156.
     */
    class FeedSearchHiddenData(val id: Int, val isHidden: Boolean) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FeedSearchHiddenData) return false

            if (id != other.id) return false
            if (isHidden != other.isHidden) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id
            result = 31 * result + if (isHidden) 1 else 0
            return result
        }

        override fun toString(): String {
            return "FeedSearchHiddenData(id=$id, isHidden=$isHidden)"
        }
    }

}
