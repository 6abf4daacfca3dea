/*
 * Backs a profile edit screen that works on an editable User taken from the repository: the save*
 * methods change its fields, and updateUserAndChannelChangeState then re-checks name, contact and
 * age and compares the object field by field with UserSession's user2. The resulting profile and
 * settings change flags feed the save-enabled state and decide which single LiveData the fetch and
 * save callbacks, and notifyAfterChanged, publish next: hidden status, settings or profile.
 * EventBus subscriptions, registered in the constructor and removed in onCleared, copy
 * notification settings and a few text fields from the session user into the edited object. The
 * remaining helpers turn stored ethnicity, language and religion values into display text using
 * the user's channelSetting lists.
 */
package app.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.UserRepository
import app.session.AppPreferences2
import app.session.UserSession
import app.date.DateParser
import app.util.AppUtils
import app.util.LocaleManager
import com.mingle.twine.models.Label
import com.mingle.twine.models.User
import com.mingle.twine.models.UserSetting
import com.mingle.twine.models.eventbus.UserInfoUpdatedEvent
import com.mingle.twine.models.eventbus.UserSetttingUpdatedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProfileEditViewModel : AndroidViewModel {

    // Flags tracking validation state and changes against the session user
    private var isAgeInvalid : Boolean = false
    /**
     * Reset and recomputed by updateUserAndChannelChangeState; the callbacks use these two flags
     * to choose which LiveData to publish.
     */
    private var isSettingsChanged : Boolean = false
    private var isProfileChanged : Boolean = false
    private var isContactInvalid : Boolean = false

    /**
     * Updated only when the name is non-null, so setting a null name keeps the previous result.
     */
    private var isNameInvalid: Boolean = false

    private val userRepository: UserRepository
    private val interestsData = MutableLiveData<ArrayList<String>>()
    private val hiddenData = MutableLiveData<HiddenData>()
    private val settingData = MutableLiveData<UserSetting>()
    private val saveEnabled = MutableLiveData<Boolean>()
    private val profileData = MutableLiveData<User>()
    private val errorMessage = MutableLiveData<String>()
    private val userData = MutableLiveData<User>()
    private val lifestyleData = MutableLiveData<User>()
    private val labelsData = MutableLiveData<User>()
    private val ageInvalidData = MutableLiveData<Boolean>()
    private val contactInvalidData = MutableLiveData<Boolean>()

    /**
     * Never null: when the repository returns nothing, an empty User is used instead.
     */
    private var user: User
    /**
     * Set together with user.labels everywhere it changes; isLabelChanged compares it with the
     * session user's labels.
     */
    private var labels: ArrayList<Label>? = null

    // LiveData instance to check if the email field contents are valid
    val isContactInvalidData: LiveData<Boolean>
        get() = contactInvalidData

    // LiveData instance to check if the age field contents are valid
    val isAgeInvalidData: LiveData<Boolean>
        get() = ageInvalidData

    // LiveData instance to give updates when the labels change
    val isLabelsData: MutableLiveData<User>
        get() = labelsData

    // LiveData instance to  give updates to any UI component that renders the user contents
    val isUserData: MutableLiveData<User>
        get() = userData

    // For data that should be shown as text (Channels - religion, ethnicity etc.)
    val isLifestyleData: MutableLiveData<User>
        get() = lifestyleData

    val isErrorMessage: MutableLiveData<String>
        get() = errorMessage

    // LiveData user instance to give updates to any UI component that renders the user contents
    // These UI components are related to profile info such as email, about, education etc.
    val isProfileData: MutableLiveData<User>
        get() = profileData

    // Allows saving if :
    // 1. If inputs are valid
    // 2. If any changes in the user inputs ( profile or settings ) OR
    // 3. If any changes in the user object from that in the session
    val isSaveEnabledData: MutableLiveData<Boolean>
        get() = saveEnabled

    // Gives updates to the names of the current user's labels
    val isInterestsData: MutableLiveData<ArrayList<String>>
        get() = interestsData

    // LiveData instance to give updates to the hidden status of the current user instance
    val isHiddenData: MutableLiveData<HiddenData>
        get() = hiddenData

    val isSettingData: MutableLiveData<UserSetting>
        get() = settingData

    constructor(application: Application, userRepository: UserRepository) : super(application) {
        this.userRepository = userRepository
        this.user = userRepository.copyUserWithSettings() ?: User()
        this.labels = this.user.labels
        // Event handlers are called on the main thread until onCleared unregisters this instance.
        EventBus.getDefault().register(this)
    }

    fun getLabels(): ArrayList<Label>? {
        return this.user.labels
    }

    /**
     * Returns the spoken-language list, not the labels.
     */
    val interests: ArrayList<String>?
        get() {
            return this.user.ispeakLanguages
        }

    val primaryChannel: String?
        get() {

            return this.user.religion
        }

    val secondaryChannel: String?
        get() {

            return this.user.religionSeriousness
        }

    // get the ethnicity value of the current user
    val channelValue: String?
        get() {
            return this.user.ethnicity
        }


    private val isLabelChanged: Boolean
        get() {
            // Without a session user, labels never count as changed.
            val currentUser = UserSession.getInstance().user2 ?: return false
            // True when exactly one side is null or empty, for example session labels empty and
            // two labels picked here.
            if (AppUtils.isNullOrEmpty(currentUser.labels) && !AppUtils.isNullOrEmpty(this.labels) || !AppUtils.isNullOrEmpty(
                    currentUser.labels
                ) && AppUtils.isNullOrEmpty(this.labels)
            ) {
                return true
            } else if (!AppUtils.isNullOrEmpty(currentUser.labels) && !AppUtils.isNullOrEmpty(this.labels)) {

                // Order is ignored, so [A, B] against [B, A] counts as unchanged. When both sides
                // are empty the method falls through to false.
                return !AppUtils.listsEqualIgnoreOrder(currentUser.labels, this.labels)
            }


            return false
        }

    private val isAgeValid: Boolean
        get() {
            // Age is the current year minus yearOfBirth, and both bounds are inclusive. If the
            // user enters 30, saveAge stores the current year minus 30, and 30 is checked against
            // the min and max ages from AppPreferences2.
            return DateParser.getCurrentYear() - user.yearOfBirth >= AppPreferences2.getInstance()
                .getMinAge(getApplication<Application>()) && DateParser.getCurrentYear() - user.yearOfBirth <= AppPreferences2.getInstance()
                .getMaxAge(getApplication<Application>())
        }

    // An empty email is only invalid when the channel requires email
    private val isContactValid: Boolean
        get() {
            // A non-empty email must pass isValidEmail, whatever the channel settings say.
            if (!TextUtils.isEmpty(user.email)) {
                if (!AppUtils.isValidEmail(user.email)) {
                    return false
                }
            } else {
                val user2 = UserSession.getInstance().user2
                if (user2?.channelSetting != null && user2.channelSetting!!.isEmailEnabled()) {
                    return false
                }
            }
            return true
        }

    val isDifferentUserToFetch: Boolean
        get() {
            val currentSessionUser = UserSession.getInstance().user2
            // Returns false only when a session user exists and its hidden flag matches the edited
            // one; a missing session user gives true.
            if (currentSessionUser != null && currentSessionUser.isFeedSearchHidden == this.user.isFeedSearchHidden) {
                return false
            }
            return true
        }

    fun onUserFetched(success: Boolean, errorMessage: String){
        if (success){
            // When checkUser returns true, the callback ends without changing or publishing
            // anything.
            if (UserSession.getInstance().checkUser()){
                return
            }
            val user2 = UserSession.getInstance().user2
            if (user2 != null) {
                // Labels are copied from the session user before recomputing, so afterwards they
                // no longer count as a change.
                this.user.labels = user2.labels
                this.user.labelIds = user2.labelIds
                this.labels = user2.labels
                updateUserAndChannelChangeState()
                // Only one LiveData is published per call, in this order of priority: hidden
                // status, then settings, then profile.
                if (isDifferentUserToFetch){
                    hiddenData.setValue(HiddenData(this.user.id, this.user.isFeedSearchHidden))
                } else if (isSettingsChanged){
                    settingData.setValue(this.user.userSetting)
                } else if (isProfileChanged){
                    profileData.setValue(this.user)
                }
            }
        } else {
            this.errorMessage.setValue(errorMessage)
        }
    }

    fun onSettingsFetched(success: Boolean, errorMessage: String ){
        if (success){
            if (isSettingsChanged){
                settingData.setValue(this.user.userSetting)
            } else if (isProfileChanged) {
                profileData.setValue(this.user)
            } else {
                // With nothing left to save, the edited object is reloaded from the repository and
                // published through userData.
                resetUser()
            }
        } else {
            this.errorMessage.setValue(errorMessage)
        }
    }

    fun onFieldSaved(success: Boolean, errorMessage: String) {
        if (success){
            // A single field save only recomputes the flags and the save state.
            updateUserAndChannelChangeState()
        } else {
            this.errorMessage.setValue(errorMessage)
        }
    }

    fun onProfileSaved(success: Boolean, errorMessage: String) {
        if (success){
            // If the profile still differs from the session user, the edited object is published
            // through profileData again; otherwise the flags are recomputed.
            if (isProfileChanged){
                profileData.setValue(this.user)
            } else {
                updateUserAndChannelChangeState()
            }
        } else {
            this.errorMessage.setValue(errorMessage)
        }
    }

    fun resetUser() {
        // Discards every edit. The change flags are cleared directly instead of being compared
        // again, and updateSaveEnabled runs before userData is published.
        this.user = userRepository.copyUserWithSettings() ?: User()
        this.isProfileChanged = false
        this.isSettingsChanged = false
        this.labels = this.user.labels
        updateSaveEnabled()
        userData.setValue(this.user)
    }


    fun saveAboutYou(aboutYou: String) {
        if (!TextUtils.isEmpty(aboutYou)) {
            doSaveAboutYou(aboutYou)
        } else {
            val ay = aboutYou ?: ""
           doSaveAboutYou(ay)
        }
    }

    private fun doSaveAboutYou(aboutYou: String) {

        this.user.aboutYou = aboutYou
        updateUserAndChannelChangeState()
    }

    fun doSaveEducation(education: String) {
        this.user.education= education
        updateUserAndChannelChangeState()
    }

    fun saveEducation(education: String) {
        if (!TextUtils.isEmpty(education)) {
            doSaveEducation(education.orEmpty())
        } else {
            val ay = education  ?: ""
            doSaveEducation(ay)
        }
    }

    fun saveAge(ageStr: String) {
        if (!TextUtils.isEmpty(ageStr)) {
            try {
                // For input "30", yearOfBirth becomes the current year minus 30. Blank or
                // non-numeric input stores 0, which isAgeValid then treats as an age equal to the
                // current year.
                val age = ageStr.toInt()
                doSaveYearOfBirth(DateParser.getCurrentYear() - age)
            } catch (ex: NumberFormatException) {
                doSaveYearOfBirth(0)
            }

        } else {
            doSaveYearOfBirth(0)
        }
    }

    fun doSaveYearOfBirth(year: Int) {
        this.user.yearOfBirth = year
        updateUserAndChannelChangeState()
    }

    fun saveFirstName(firstName: String?) {
        this.user.name = firstName
        updateUserAndChannelChangeState()
    }

    fun saveBooleanSetting(isEnabled: Boolean) {
        // Does nothing to the settings when userSetting is null, but still recomputes the state.
        this.user.userSetting?.showOnline = isEnabled
        updateUserAndChannelChangeState()
    }

    fun saveOptionalText(optionalValue: String?) {
        // The optional text is stored as the email; null is stored as an empty string.
        this.user.email = optionalValue ?: ""
        updateUserAndChannelChangeState()
    }

    private fun doSaveOccupation(occupation: String) {
        this.user.occupation = occupation
        updateUserAndChannelChangeState()
    }

    fun saveOccupation(occupation: String) {
        if (!TextUtils.isEmpty(occupation)) {
            doSaveOccupation(occupation.orEmpty())
        } else {
            val ay = occupation  ?: ""
            doSaveOccupation(ay)
        }
    }

    fun saveLabels(labels: ArrayList<Label>?) {
        this.user.labels = labels
        this.labels = labels
        // Published before the comparison, so observers of labelsData see the new labels even when
        // validation fails.
        labelsData.setValue(this.user)
        updateUserAndChannelChangeState()
    }

    fun saveEthnicity(newEthnicity: String) {
        this.user.ethnicity = newEthnicity
        // Ethnicity, languages and religion all publish lifestyleData before the state is
        // recomputed.
        lifestyleData.setValue(this.user)
        updateUserAndChannelChangeState()
    }

    fun saveInterests(items: ArrayList<String>) {
        this.user.ispeakLanguages = items
        lifestyleData.setValue(this.user)
        updateUserAndChannelChangeState()
    }

    fun saveReligion(newReligion: String, seriousness: String?) {
        this.user.religion = newReligion
        this.user.religionSeriousness = seriousness
        lifestyleData.setValue(this.user)
        updateUserAndChannelChangeState()
    }


    // Recomputes the validation flags and compares the edited user with the session user
    fun updateUserAndChannelChangeState() {
        // With no session user there is nothing to compare against, so the profile counts as
        // changed.
        val sessionUser = UserSession.getInstance().user2
        // Both flags start from false, so each call reflects only the differences that exist right
        // now.
        isProfileChanged = false
        isSettingsChanged = false

        if (user.name != null) {
            // The name is invalid when it is empty or shorter than MIN_USERNAME_LENGTH or longer
            // than MAX_USERNAME_LENGTH characters.
            isNameInvalid = (TextUtils.isEmpty(user.name) || user.name!!.length < User.MIN_USERNAME_LENGTH || user.name!!.length > User.MAX_USERNAME_LENGTH)
        }

        isContactInvalid = !isContactValid
        isAgeInvalid = !isAgeValid

        if (sessionUser == null) {
            isProfileChanged = true
            ageInvalidData.setValue(isAgeInvalid)
            contactInvalidData.setValue(isContactInvalid)
            updateSaveEnabled()
            return
        }

        // Text fields count as changed when exactly one side is empty, or when both are non-empty
        // and differ ignoring case. Null and "" both count as empty, and "anna" against "Anna"
        // counts as unchanged.
        if (!TextUtils.isEmpty(sessionUser.name) && TextUtils.isEmpty(user.name) || TextUtils.isEmpty(
                sessionUser.name
            ) && !TextUtils.isEmpty(user.name) || !TextUtils.isEmpty(sessionUser.name) && !TextUtils.isEmpty(
                user.name
            ) && !sessionUser.name.equals(user.name, true)
        ) {
            isProfileChanged = true
        }
        if (!TextUtils.isEmpty(sessionUser.email) && TextUtils.isEmpty(user.email) || TextUtils.isEmpty(
                sessionUser.email
            ) && !TextUtils.isEmpty(user.email) || !TextUtils.isEmpty(sessionUser.email) && !TextUtils.isEmpty(
                user.email
            ) && !sessionUser.email.equals(user.email, true)
        ) {
            isProfileChanged = true
        }
        // Compared exactly, so storing 0 through saveAge counts as a change unless the session
        // also holds 0.
        if (sessionUser.yearOfBirth != user.yearOfBirth) {
            isProfileChanged = true
        }
        if (!TextUtils.isEmpty(sessionUser.gender) && TextUtils.isEmpty(user.gender) || TextUtils.isEmpty(
                sessionUser.gender
            ) && !TextUtils.isEmpty(user.gender) || !TextUtils.isEmpty(sessionUser.gender) && !TextUtils.isEmpty(
                user.gender
            ) && !sessionUser.gender.equals(user.gender, true)
        ) {
            isProfileChanged = true
        }
        if (!TextUtils.isEmpty(sessionUser.religion) && TextUtils.isEmpty(user.religion) || TextUtils.isEmpty(
                sessionUser.religion
            ) && !TextUtils.isEmpty(user.religion) || !TextUtils.isEmpty(sessionUser.religion) && !TextUtils.isEmpty(
                user.religion
            ) && !sessionUser.religion.equals(user.religion, true)
        ) {
            isProfileChanged = true
        }
        if (!TextUtils.isEmpty(sessionUser.religionSeriousness) && TextUtils.isEmpty(user.religionSeriousness) || TextUtils.isEmpty(
                sessionUser.religionSeriousness
            ) && !TextUtils.isEmpty(user.religionSeriousness) || !TextUtils.isEmpty(sessionUser.religionSeriousness) && !TextUtils.isEmpty(
                user.religionSeriousness
            ) && !sessionUser.religionSeriousness.equals(user.religionSeriousness, true)
        ) {
            isProfileChanged = true
        }
        if (!TextUtils.isEmpty(sessionUser.aboutYou) && TextUtils.isEmpty(user.aboutYou) || TextUtils.isEmpty(
                sessionUser.aboutYou
            ) && !TextUtils.isEmpty(user.aboutYou) || !TextUtils.isEmpty(sessionUser.aboutYou) && !TextUtils.isEmpty(
                user.aboutYou
            ) && !sessionUser.aboutYou.equals(user.aboutYou, true)
        ) {
            isProfileChanged = true
        }
        if (!TextUtils.isEmpty(sessionUser.education) && TextUtils.isEmpty(user.education) || TextUtils.isEmpty(
                sessionUser.education
            ) && !TextUtils.isEmpty(user.education) || !TextUtils.isEmpty(sessionUser.education) && !TextUtils.isEmpty(
                user.education
            ) && !sessionUser.education.equals(user.education, true)
        ) {
            isProfileChanged = true
        }
        if (!TextUtils.isEmpty(sessionUser.occupation) && TextUtils.isEmpty(user.occupation) || TextUtils.isEmpty(
                sessionUser.occupation
            ) && !TextUtils.isEmpty(user.occupation) || !TextUtils.isEmpty(sessionUser.occupation) && !TextUtils.isEmpty(
                user.occupation
            ) && !sessionUser.occupation.equals(user.occupation, true)
        ) {
            isProfileChanged = true
        }
        // Languages are compared the same way as labels, ignoring order.
        if (!AppUtils.isNullOrEmpty(sessionUser.ispeakLanguages) && AppUtils.isNullOrEmpty(user.ispeakLanguages) || AppUtils.isNullOrEmpty(
                sessionUser.ispeakLanguages
            ) && !AppUtils.isNullOrEmpty(user.ispeakLanguages) || !AppUtils.isNullOrEmpty(sessionUser.ispeakLanguages) && !AppUtils.isNullOrEmpty(
                user.ispeakLanguages
            ) && !AppUtils.listsEqualIgnoreOrder(sessionUser.ispeakLanguages, user.ispeakLanguages)
        ) {
            isProfileChanged = true
        }
        if (isLabelChanged) {
            isProfileChanged = true
        }
        // Settings present on only one side count as changed.
        if (sessionUser.userSetting?.showOnline != user.userSetting?.showOnline) {
            isSettingsChanged = true
        }
        if (sessionUser.userSetting?.pushEnabled != user.userSetting?.pushEnabled) {
            isSettingsChanged = true
        }
        if (sessionUser.userSetting?.profileVisible != user.userSetting?.profileVisible) {
            isSettingsChanged = true
        }
        // When the session has no ethnicity, a chosen value counts as a change only if it differs,
        // ignoring case, from the first available ethnicity. That first entry is also what
        // getSelectedDisplayName falls back to for display.
        if (TextUtils.isEmpty(sessionUser.ethnicity) && !TextUtils.isEmpty(user.ethnicity)) {
            // This branch expects the edited user to have a channelSetting.
            val availableEthnicities = user.channelSetting!!.availableEthnicities
            if (!AppUtils.isNullOrEmpty(availableEthnicities) && !user.ethnicity.equals(
                    availableEthnicities!![0].value, true
                )
            ) {
                isProfileChanged = true
            }
        } else if (!TextUtils.isEmpty(sessionUser.ethnicity) && TextUtils.isEmpty(user.ethnicity) || !TextUtils.isEmpty(
                sessionUser.ethnicity
            ) && !TextUtils.isEmpty(user.ethnicity) && !sessionUser.ethnicity.equals(
                user.ethnicity,
                true
            )
        ) {
            isProfileChanged = true
        }
        // Validation results are published only after every flag has been set.
        ageInvalidData.setValue(isAgeInvalid)
        contactInvalidData.setValue(isContactInvalid)
        updateSaveEnabled()
    }

   fun notifyAfterChanged() {

       // Checks labels first and publishes their names as interestsData. If labels changed but the
       // list is null, nothing is published at all.
       if (isLabelChanged) {
           if (labels != null) {
               val labelStrings =  labels!!.map { it.name }
               interestsData.setValue(ArrayList(labelStrings))
           }
       } else if (isDifferentUserToFetch) {
           hiddenData.setValue(HiddenData(user.id, user.isFeedSearchHidden))
       }else if (isSettingsChanged) {
           settingData.setValue(this.user.userSetting)
       } else if (isProfileChanged) {
           profileData.setValue(this.user)
       }
    }

    override fun onCleared() {
        super.onCleared()
        // Unregisters only when this instance is still registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Holds a user id and its hidden flag. Equality uses both fields, so repeating the same values
     * gives an equal object. The hash for id 5 with the hidden flag set is 31 × 5 + 1 = 156.
     */
    class HiddenData(val id: Int, val isHidden: Boolean) {

        override fun equals(obj: Any?): Boolean {
            if (this === obj) {
                return true
            }
            return if (obj !is HiddenData) {
                false
            } else this.id == obj.id && this.isHidden == obj.isHidden
        }

        override fun hashCode(): Int {
            return 31 * this.id + if (isHidden) 1 else 0
        }

        override fun toString(): String {
            return "FeedSearchHiddenData(id=$id, isHidden=$isHidden)"
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserSetttingUpdatedEvent) {
        // Copies push and the four notification switches from the session user into the edited
        // settings, leaving showOnline and profileVisible edits alone. It neither recomputes the
        // flags nor publishes anything.
        if (this.user.userSetting != null) {
            val currentUser = UserSession.getInstance().user2
            if (currentUser != null && currentUser.userSetting != null) {
                this.user.userSetting!!.pushEnabled = currentUser.userSetting!!.pushEnabled
                this.user.userSetting!!.messageNotifications =
                    currentUser.userSetting!!.messageNotifications
                this.user.userSetting!!.emailNotifications =
                    currentUser.userSetting!!.emailNotifications
                this.user.userSetting!!.smsNotifications = currentUser.userSetting!!.smsNotifications
                this.user.userSetting!!.matchNotifications =
                    currentUser.userSetting!!.matchNotifications
            }
        }
    }


     fun getSelectedDisplayName(user: User): String {

         // Looks up this view model's edited ethnicity in the list of the user passed in. With no
         // match it returns the first entry's name, and with an empty or missing list it returns
         // "".
         if (user.channelSetting?.availableEthnicities == null) {
             return ""
         }

         var displayName = ""

         for(ethnicity in user.channelSetting!!.availableEthnicities!!) {
             if(ethnicity.value.equals(this.user.ethnicity,true)) {
                displayName = ethnicity.name
                break
             }
         }

         if(!TextUtils.isEmpty(displayName)) {
             return displayName
         } else if(user.channelSetting!!.availableEthnicities!!.size > 0) {
             return user.channelSetting!!.availableEthnicities!![0].name
         }

         return ""
    }

    // gets a string representation of the current interest from the current user
    fun getInterestsText(user: User): String? {

        // Each stored language is turned into a display name with LocaleManager and joined with ",
        // ". A null or empty list gives "".
        if (!AppUtils.isNullOrEmpty(user.ispeakLanguages)) {

            val labels : ArrayList<String> = ArrayList();

           for (s in user.ispeakLanguages!!) {
               labels.add(LocaleManager.getDisplayName(s))
           }

           return TextUtils.join(", ", labels);
        }

        return ""
    }

    // Builds a display label from the user's religion and religion seriousness
    fun buildChannelLabel(user: User): String {

        // Appends the first matching religion name, then a space and the first matching
        // seriousness name, giving for example "X Y". When only the seriousness matches, the
        // result starts with a space; with no channelSetting it is "".
        var channelDisplayName: StringBuilder = StringBuilder()

        val setting = user.channelSetting

        if (setting != null) {

            var primaryValue: String = ""
            var secondaryValue: String = ""

            for (channel in setting.availableReligions) {
                if(channel.value.equals(user.religion, true)) {
                    primaryValue = channel.name
                    channelDisplayName.append(primaryValue)
                    break
                }
            }

            for(channel in setting!!.availableReligionSeriousnesses) {
                if(channel.value.equals(user.religionSeriousness, true)) {
                    secondaryValue = channel.name
                    channelDisplayName.append(" ").append(secondaryValue)
                    break
                }
            }
        }

        return channelDisplayName.toString()
    }

    val isSaveEnabled: Boolean
        get() = !isNameInvalid && !isContactInvalid && !isAgeInvalid && (isProfileChanged || isSettingsChanged || isDifferentUserToFetch)

    fun updateSaveEnabled() {
            saveEnabled.setValue(isSaveEnabled)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserInfoUpdatedEvent) {
        // Copies email, aboutYou, occupation and education from the session user without
        // recomputing the flags or the save state.
        val currentUser = UserSession.getInstance().user2
        if (currentUser != null) {
            this.user.email = currentUser.email
            this.user.aboutYou = currentUser.aboutYou
            this.user.occupation = currentUser.occupation
            this.user.education = currentUser.education
        }
    }

   fun updateUserRef(){
       // Publishes the current edited object again without changing it.
       userData.setValue(this.user)
   }
}
