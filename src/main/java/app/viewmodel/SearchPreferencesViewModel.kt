/*
 * Holds an editable copy of the signed-in user's search filters (looking-for gender, distance, age
 * range, a country-limit flag and a country list) and exposes each one to the screen as LiveData.
 * Each setter changes the copy, re-posts the matching LiveData and then recomputes whether saving
 * is allowed by comparing the copy with the session user. saveUser sends the copy through the
 * repository and announces the change on EventBus. The secondary constructor must be used because
 * it sets the repository and registers for events, and loadUser must run before the setters, which
 * do nothing to a null copy.
 */
package app.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsLogger
import app.api.UserRepository
import app.session.AppPreferences2
import app.session.UserSession
import app.ui.emitNull
import app.util.AppUtils
import app.util.FeedManager
import app.util.LocaleManager
import app.util.SingleEventLiveData
import com.mingle.twine.models.Country
import com.mingle.twine.models.User
import com.mingle.twine.models.eventbus.FeedUserFilterChanged
import com.mingle.twine.models.eventbus.PowerAccountUpdatedEvent
import com.mingle.twine.models.eventbus.UpdateLookingForGenderEvent
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

class SearchPreferencesViewModel(application: Application) :
    AndroidViewModel(application) {
    private val _genders = MutableLiveData<DisplayableGender>()
    private val _distances = MutableLiveData<DisplayableDistance>()
    private val _ageRange = MutableLiveData<Age>()
    private val _loading = MutableLiveData<Boolean>()
    /**
     * Set to null after a successful save and to the throwable when the update fails.
     */
    private val _errors = SingleEventLiveData<Throwable>()
    private val _canSave = MutableLiveData<Boolean>()
    /**
     * Carries no value; emitNull is used only as a signal that the screen should redraw.
     */
    private val _refreshEvent = MutableLiveData<Void>()
    private val _needsRefresh = MutableLiveData<Boolean>()
    private val _verified = MutableLiveData<Boolean>()
    private var genderOptions: List<Gender> = emptyList()
    private var distanceOptions: List<Distance> = emptyList()
    private val disposables = CompositeDisposable()
    /**
     * Null until loadUser runs; every setter writes here, and the session user is left untouched
     * until saveUser.
     */
    private var editableUser: User? = null
    /**
     * Fixed mile labels for the listed kilometre options; any other distance falls back to
     * division in distanceToMiles.
     */
    private val milesByDistance = mapOf(
        50 to 25,
        100 to 50,
        150 to 100,
        400 to 250,
        800 to 500
    )
    private val minAgeConfig: Int
    private val maxAgeConfig: Int

    /**
     * The age bounds are read once at construction and are used both to clamp loaded ages and to
     * judge unset ages as unchanged.
     */
    init {
        maxAgeConfig = AppPreferences2.getInstance().getMaxAge(getApplication())
        minAgeConfig = AppPreferences2.getInstance().getMinAge(getApplication())
    }

    /**
     * Only the secondary constructor assigns this, so an instance built with the primary
     * constructor throws UninitializedPropertyAccessException on first use.
     */
    private lateinit var userRepository: UserRepository

    // MARK: - Public API
    constructor(application: Application, userRepository: UserRepository) : this(application) {
        this.userRepository = userRepository
        // This registration is paired with the unregister call in onCleared, and it lets onEvent
        // receive PowerAccountUpdatedEvent.
        EventBus.getDefault().register(this)
    }

    fun loadUser() {
        editableUser = userRepository.copyUserWithSettings()

        editableUser?.let { user ->
            val providerGenders = user.channelSetting?.availableLookingFor ?: emptyList()
            // With fewer than two genders on offer there is nothing to choose from, so an empty
            // list is posted; matching against lookingFor ignores case.
            genderOptions = if (providerGenders.size < 2) {
                emptyList()
            } else {
                providerGenders.map { item ->
                    Gender(
                        item,
                        AppUtils.lookingForGenderToCode(item),
                        item.equals(editableUser?.lookingFor, ignoreCase = true)
                    )
                }
            }
            // forceRefresh is true on load and false for the user's own picks, so the receiver can
            // tell a full reload from a selection.
            _genders.value = DisplayableGender(true, genderOptions)

            val distances = user.channelSetting?.feedFilterDistancesMyCountry
            distanceOptions = if (distances.isNullOrEmpty()) {
                emptyList()
            } else {
                // Elvis binds tighter than ==, so an unset distance is compared against -1 and no
                // listed option is marked.
                distances.map { item ->
                    Distance(
                        item,
                        item == editableUser?.lookingForDistance ?: -1
                    )
                }
            }
            _distances.value = DisplayableDistance(true, distanceOptions)

            // Stored ages are clamped into the configured bounds, e.g. stored 16..80 with bounds
            // 18..70 posts 18..70; a null age takes the bound itself.
            val minAge = editableUser?.lookingForMinAge ?: minAgeConfig
            val maxAge = editableUser?.lookingForMaxAge ?: maxAgeConfig
            _ageRange.value =
                Age(max(minAge, minAgeConfig), min(maxAge, maxAgeConfig))

            _refreshEvent.emitNull()
            _needsRefresh.value = isLookingForInvalid()
            _verified.value = editableUser?.isFeedIgnoreLimitedCountries
        }
    }

    /**
     * Unlike loadUser, this method does not clamp the values; they are stored exactly as the
     * caller passes them.
     */
    fun setAgeRange(minAge: Int, maxAge: Int) {
        editableUser?.lookingForMinAge = minAge
        editableUser?.lookingForMaxAge = maxAge
        _ageRange.value = Age(minAge, maxAge)
        updateSaveState()
    }

    fun selectDistance(distance: Int) {
        editableUser?.lookingForDistance = distance
        // The Distance objects are changed in place, and the same list instance is posted again
        // inside a new wrapper.
        distanceOptions.forEach { it.selected = it.distance == distance }
        _distances.value = DisplayableDistance(false, distanceOptions)
        updateSaveState()
    }

    fun selectGender(selectedGender: String) {
        // The gender is only applied when the channel setting lists available genders, but the
        // save state is recomputed either way.
        editableUser?.channelSetting?.availableLookingFor?.let {
            editableUser?.lookingFor = selectedGender
            genderOptions.forEach { item ->
                item.selected = item.gender == selectedGender
            }
            _genders.value = DisplayableGender(false, genderOptions)
        }
        updateSaveState()
    }

    fun setFlag(show: Boolean) {
        editableUser?.isFeedIgnoreLimitedCountries = show
        _verified.value = show
        updateSaveState()
    }

    fun setLookingForCountries(lookingForCountries: List<Country>) {
        // Only the country codes are kept; they are later turned into names by getLookingForText.
        editableUser?.lookingForCountries = ArrayList(lookingForCountries.map { it.countryCode })
        updateSaveState()
        _refreshEvent.emitNull()
        _needsRefresh.value = isLookingForInvalid()
    }

    fun saveUser() {
        val user = editableUser ?: return
        // This is captured before the request is made, so the decision to post
        // UpdateLookingForGenderEvent uses the comparison from the moment save was requested.
        val genderChanged = genderChanged()

        disposables.add(
            userRepository
                .updateUser(user)
                .doOnSubscribe { _loading.value = true }
                .doOnEach { _loading.value = false }
                .subscribe(
                    {
                        if (genderChanged) {
                            EventBus.getDefault().post(UpdateLookingForGenderEvent())
                        }

                        EventBus.getDefault().post(FeedUserFilterChanged())
                        FeedManager.getInstance().loadFeedUsers(true)
                        _errors.value = null
                    },
                    { _errors.value = it }
                )
        )

        // Analytics are logged as soon as the request is subscribed, without waiting for its
        // outcome, and the distance is always labelled in km.
        val distanceName = String.format(Locale.US, "%d%s", user.lookingForDistance, "km")
        val ageRangeName = String.format(Locale.US, "%d-%d", user.lookingForMinAge, user.lookingForMaxAge)
        AnalyticsLogger.logUpdateFilter(distanceName, ageRangeName)
    }

    override fun onCleared() {
        disposables.clear()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PowerAccountUpdatedEvent?) {
        // loadUser replaces editableUser with a fresh copy, so any unsaved edits are lost when
        // this event arrives.
        loadUser()
        _refreshEvent.emitNull()
    }

    // MARK: - Helpers
    private fun updateSaveState() {
        // Without a session user there is nothing to compare against, so _canSave keeps its
        // previous value.
        val currentUser = UserSession.getInstance().user ?: return

        _canSave.value = when {
            genderChanged() -> true
            else ->
                currentUser.lookingForDistance != editableUser?.lookingForDistance ||
                        ageRangeChanged() ||
                        flagChanged() ||
                        countriesChanged() ||
                        powerAccountChanged()
        }
    }

    /**
     * mUser is the session user and currentUser is the edited copy; listOfNotNull plus the size
     * check yields false unless both exist.
     */
    private fun ageRangeChanged(): Boolean {
        return listOfNotNull(UserSession.getInstance().user, editableUser)
            .takeIf { it.size == 2 }
            ?.let { (mUser, currentUser) ->
                // An unset age on the session user only differs when the edited age is not the configured bound
                val minAgeChanged = if (mUser.lookingForMinAge == null) {
                    currentUser.lookingForMinAge != null && currentUser.lookingForMinAge != minAgeConfig
                } else {
                    mUser.lookingForMinAge != currentUser.lookingForMinAge
                }
                // Example with maxAgeConfig 70: session max null and edited max 70 is not a
                // change, but edited max 65 is.
                minAgeChanged || if (mUser.lookingForMaxAge == null) {
                    currentUser.lookingForMaxAge != null && currentUser.lookingForMaxAge != maxAgeConfig
                } else {
                    mUser.lookingForMaxAge != currentUser.lookingForMaxAge
                }
            } ?: false
    }

    /**
     * Compares the flag that setFlag writes.
     */
    private fun powerAccountChanged(): Boolean {
        return listOfNotNull(UserSession.getInstance().user, editableUser)
            .takeIf { it.size == 2 }
            ?.let { (mUser, currentUser) ->
                mUser.isFeedIgnoreLimitedCountries != currentUser.isFeedIgnoreLimitedCountries
            } ?: false
    }

    /**
     * Order is ignored, so [US, CA] and [CA, US] count as equal.
     */
    private fun countriesChanged(): Boolean {
        return listOfNotNull(UserSession.getInstance().user, editableUser)
            .takeIf { it.size == 2 }
            ?.let { (mUser, currentUser) ->
                !AppUtils.listsEqualIgnoreOrder(
                    mUser.lookingForCountries,
                    currentUser.lookingForCountries
                )
            } ?: false
    }

    private fun genderChanged(): Boolean {
        return listOfNotNull(UserSession.getInstance().user, editableUser)
            .takeIf { it.size == 2 }
            ?.let { (mUser, currentUser) ->
                mUser.lookingFor != currentUser.lookingFor
            } ?: false
    }

    /**
     * A null lookingGlobally on the session user is treated like false, so only a true value in
     * the copy counts as a change.
     */
    private fun flagChanged(): Boolean {
        return listOfNotNull(UserSession.getInstance().user, editableUser)
            .takeIf { it.size == 2 }
            ?.let { (mUser, currentUser) ->
                if (mUser.lookingGlobally == null) {
                    currentUser.lookingGlobally != null && currentUser.lookingGlobally != false
                } else {
                    mUser.lookingGlobally != currentUser.lookingGlobally
                }
            } ?: false
    }

    fun distanceToMiles(distance: Int): Int {
        // Example: 150 maps to 100 through the table, while 200 is not in the table and gives 200
        // / 1.6 = 125.
        return milesByDistance[distance] ?: (distance / 1.6).toInt()
    }

    fun getMaxAgeConfig(): Int = maxAgeConfig

    fun getMinAgeConfig(): Int = minAgeConfig

    fun hasCountriesSet(): Boolean {
        val countries = editableUser?.channelSetting?.limitedCountries
        return !countries.isNullOrEmpty()
    }

    /**
     * A missing copy is reported as unavailable.
     */
    fun isUnavailable(): Boolean = editableUser?.isPowerAccountExpired() ?: true

    fun hasOtherPreferences(): Boolean {
        val countries = editableUser?.channelSetting?.availableCountries
        return !countries.isNullOrEmpty()
    }

    /**
     * When a copy exists, its own list is returned, so changes to it affect editableUser directly.
     */
    fun getLookingFor(): java.util.ArrayList<String> {
        return editableUser?.lookingForCountries ?: java.util.ArrayList()
    }

    fun getLookingForText(): String {
        editableUser?.run {
            when {
                // If the account is expired or no countries are chosen, the user's own country
                // name is shown, but only when the channel has no limited countries and a country
                // code is present; otherwise the method falls through to the empty string.
                isPowerAccountExpired() || AppUtils.isNullOrEmpty(lookingForCountries) -> {
                    if (!hasCountriesSet() && !TextUtils.isEmpty(countryCode)) {
                        return Locale(
                            "",
                            countryCode
                        ).getDisplayCountry(Locale(LocaleManager.getLanguage(getApplication())))
                    }
                }
                else -> return TextUtils.join(
                    ", ",
                    lookingForCountries.map {
                        Locale("", it).getDisplayCountry(
                            Locale(
                                LocaleManager.getLanguage(
                                    getApplication()
                                )
                            )
                        )
                    })
            }
        }
        return ""
    }

    /**
     * A null country list is never invalid. Otherwise, a missing own country code makes it
     * invalid, and an unavailable account makes it valid. A list holding exactly the user's own
     * country is valid; anything else, such as [US, CA] for a US user, is invalid.
     */
    private fun isLookingForInvalid(): Boolean {
        editableUser?.let {
            it.lookingForCountries?.let { countries ->
                when {
                    TextUtils.isEmpty(editableUser?.countryCode) -> return true
                    isUnavailable() -> return false
                    countries.size == 1 && countries.contains(editableUser?.countryCode) -> return false
                    else -> return true
                }
            }
        }
        return false
    }

    fun getAgeRange(): LiveData<Age> = _ageRange

    fun getCanSave(): LiveData<Boolean> = _canSave

    fun getDistances(): LiveData<DisplayableDistance> = _distances

    fun getErrors(): LiveData<Throwable> = _errors

    fun getGenders(): LiveData<DisplayableGender> = _genders

    fun getLoading(): LiveData<Boolean> = _loading

    fun getRefreshEvent(): LiveData<Void> = _refreshEvent

    /**
     * Unlike the other getters, this one returns the mutable type, so callers can write to it.
     */
    fun getNeedsRefresh(): MutableLiveData<Boolean> = _needsRefresh

    fun getVerified(): MutableLiveData<Boolean> = _verified

    data class Age(val minAge: Int, val maxAge: Int)
    data class DisplayableDistance(val forceRefresh: Boolean, val distances: List<Distance>)
    data class DisplayableGender(val forceRefresh: Boolean, val genders: List<Gender>)
    /**
     * selected is a var and is changed in place by the select methods; since it is part of the
     * data class, it also takes part in equality.
     */
    data class Distance(val distance: Int, var selected: Boolean)
    data class Gender(val gender: String, val displayGenderResId: Int, var selected: Boolean)
}
