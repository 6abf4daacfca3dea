/*
 * Edits the profile of the session user through form fields, a switch, tag chips and three list
 * pickers, all feeding a ProfileEditViewModel. Each text watcher, switch change and picker result
 * calls a save method on the view model, and the view model's LiveData streams drive the screen
 * back: field values, error labels and whether the Save menu item is visible. Pressing Save calls
 * notifyAfterChanged. The view model then emits save parts that this fragment sends through the
 * app's service, reporting each outcome through a ProfileSaveListener callback that goes straight
 * back to the view model. FetchingLocationEvent posts from the event bus drive the location icon
 * and its last-update timestamp.
 */
package app.profile

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.CompoundButton
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import app.contract.IntentResultContract
import app.databinding.AbstractProfileEditBinding
import app.di.DaggerActivityComponent
import app.modules.FragmentInjectionModule
import app.session.AppPreferences2
import app.session.UserSession
import app.ui.setMaxLength
import app.util.AppUtils
import app.util.DebouncedClickListener
import app.util.DialogUtils
import app.util2.KeyboardUtils
import app.util2.TintUtils
import app.viewmodel.ProfileEditViewModel
import com.innovate.RussianSocial.R
import com.mingle.twine.TwineApplication
import com.mingle.twine.activities.TwineBaseActivity
import com.mingle.twine.activities.myprofile.AddTagActivity
import com.mingle.twine.activities.selection.ItemsSelectionActivity
import com.mingle.twine.models.Label
import com.mingle.twine.models.TwineConstants
import com.mingle.twine.models.User
import com.mingle.twine.models.UserSetting
import com.mingle.twine.models.eventbus.FetchingLocationEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.UiUtils
import ui.widget.TagViewFactory
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

/**
 * Serves as its own switch listener and as the ProfileSaveListener for the save chain. Both roles
 * reach the view model through viewModel?., so they do nothing until onViewCreated has set it.
 */
@Suppress("DEPRECATION")
class EditProfileFragment : BaseFragment(), CompoundButton.OnCheckedChangeListener, ProfileSaveListener {

    /**
     * Assigned in createContentView; any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: AbstractProfileEditBinding
    /**
     * Null until onViewCreated, so the open* methods and callbacks check it or use safe calls.
     */
    private var viewModel: ProfileEditViewModel? = null

    /**
     * Captured in onCreateOptionsMenu; until then updateMenu has nothing to change.
     */
    private var saveMenuItem: MenuItem? = null

    /**
     * Filled by the Dagger injection in onViewCreated, which must run before the view model lookup
     * there.
     */
    @Inject
    lateinit var viewModelProvider: ViewModelProvider
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One shared Runnable instance, so removeCallbacks in the name watcher can cancel the check
     * still pending.
     */
    private val validateRunnable = Runnable { validateUsername() }
    /**
     * Both launchers are registered in onCreate, because AndroidX only allows
     * registerForActivityResult before the fragment is started.
     */
    private lateinit var addTagResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var selectItemResultLauncher: ActivityResultLauncher<Intent>


    /**
     * Fields come from the published user, but tag chips are rebuilt from the session's user.
     */
    private fun updateUI(user: User) {
        updateProfileUserInfo(user)
        updateTagUI(UserSession.getInstance().user)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupListeners() {
        // Without a session user nothing is wired: the tag row and location icon keep their layout
        // visibility and the tag row gets no click handler.
        val me = UserSession.getInstance().user ?: return

        mBinding.layoutContent.setOnTouchListener { v, event -> hideKeyboardOnTouch(v, event) }
        mBinding.layoutTags.setOnClickListener { view -> onTagsClicked(view) }

        if (me.channelSetting.isLabelEnabled()) {
            mBinding.layoutTags.visibility = View.VISIBLE
        } else {
            mBinding.layoutTags.visibility = View.GONE
        }

        // The icon is shown only when more than REFRESH_LOCATION_TIME ms have passed since the
        // stamp that updateLocationIcon writes. Otherwise its visibility is left as the layout set
        // it.
        val lastTime = AppPreferences2.getInstance().getUpdatedLocationTime(context)
        val oldTime = System.currentTimeMillis() - lastTime
        if (oldTime > TwineConstants.REFRESH_LOCATION_TIME) mBinding.ivLocation.visibility = View.VISIBLE
    }

    /**
     * Returns false so the touch is not consumed and the content layout still handles it after the
     * keyboard is hidden.
     */
    private fun hideKeyboardOnTouch(v: View, event: MotionEvent): Boolean {
        runWithActivity { hideKeyboard(it) }
        return false
    }

    private fun hideKeyboard(act: FragmentActivity) {
        KeyboardUtils.hideKeyboard(act)
    }

    private fun onTagsClicked(v: View) {
        runWithActivity { openAddTag(it) }
    }

    /**
     * The current labels go out under "EXTRA_LABELS", the same key onAddTagResult reads the edited
     * list back from.
     */
    private fun openAddTag(act: FragmentActivity) {
        if (viewModel != null) {
            val intent = Intent(act, AddTagActivity::class.java)
            intent.putExtra("EXTRA_LABELS", viewModel?.getLabels())
            addTagResultLauncher.launch(intent)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun onAddTagResult(result: ActivityResult) {
        val data = result.data
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            val labels =
                data.getSerializableExtra("EXTRA_LABELS") as ArrayList<Label>?
            viewModel?.saveLabels(labels)
        }
    }

    /**
     * The picker echoes back the KEY_TYPE it was opened with. The default -1 matches no branch, so
     * a result without a type is ignored. The values 1, 6 and 7 are the ones the open* methods
     * below send.
     */
    private fun onItemSelectionResult(result: ActivityResult) {
        val data = result.data
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            when (data.getIntExtra(ItemsSelectionActivity.KEY_TYPE, -1)) {
                1 -> {
                    // Only the first value is required; seriousness may be null and is passed on
                    // as is.
                    val religion = data.getStringExtra(ItemsSelectionActivity.KEY_NEW_RELIGION)
                    val seriousness = data.getStringExtra(ItemsSelectionActivity.KEY_NEW_RELIGION_SERIOUSNESS)
                    if (religion != null) {
                        viewModel?.saveReligion(religion, seriousness)
                    }
                }

                6 -> {
                    val ethnicity = data.getStringExtra(ItemsSelectionActivity.KEY_NEW_ETHNICITY)
                    if (ethnicity != null) {
                        viewModel?.saveEthnicity(ethnicity)
                    }
                }

                7 -> {
                    val labels = data.getStringArrayListExtra(ItemsSelectionActivity.KEY_NEW_USER_SPEAK_LANGUAGES)
                    if (labels != null) {
                        viewModel?.saveInterests(labels)
                    }
                }
            }
        }
    }

    /**
     * Opens the picker with type 6 and the view model's channelValue as the current choice. The
     * answer arrives in onItemSelectionResult's 6 branch.
     */
    private fun openLabelSelection() {
        if (viewModel != null) {
            val intent = Intent(context, ItemsSelectionActivity::class.java)
            val b = Bundle()
            b.putInt(ItemsSelectionActivity.KEY_TYPE, 6)
            b.putString(ItemsSelectionActivity.KEY_CURRENT_ETHNICITY, viewModel?.channelValue)
            intent.putExtras(b)
            selectItemResultLauncher.launch(intent)
        }
    }

    /**
     * Opens the picker with type 7 and the current interests list. The answer comes back as a
     * string list and is saved through saveInterests.
     */
    private fun openSkillSelection() {
        if (viewModel != null) {
            val intent = Intent(context, ItemsSelectionActivity::class.java)
            val b = Bundle()
            b.putInt(ItemsSelectionActivity.KEY_TYPE, 7)
            b.putStringArrayList(ItemsSelectionActivity.KEY_CURRENT_USER_SPEAK_LANGUAGES, viewModel?.interests)
            intent.putExtras(b)
            selectItemResultLauncher.launch(intent)
        }
    }

    /**
     * Opens the picker with type 1 and two current values. The result's two strings go to
     * saveReligion.
     */
    private fun openTagSelection() {
        if (viewModel != null) {
            val intent = Intent(context, ItemsSelectionActivity::class.java)
            val b = Bundle()
            b.putInt(ItemsSelectionActivity.KEY_TYPE, 1)
            b.putString(ItemsSelectionActivity.KEY_CURRENT_RELIGION, viewModel?.primaryChannel)
            b.putString(ItemsSelectionActivity.KEY_CURRENT_RELIGION_SERIOUSNESS, viewModel?.secondaryChannel)
            intent.putExtras(b)
            selectItemResultLauncher.launch(intent)
        }
    }

    /**
     * Filters the name field to allowed characters, saves it to the view model on every change,
     * and schedules a debounced length check.
     */
    private val usernameWatcher: TextWatcher = object : TextWatcher {
        // Caret position taken before each edit, so the caret can be put back after the text is
        // rewritten programmatically.
        private var selectionEnd = 0
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            this.selectionEnd = mBinding.etName.getSelectionEnd()
        }

        override fun afterTextChanged(s: Editable?) {
            // Cancelled on every change, so validation runs only once the text has stayed
            // unchanged for 200 ms after a non-empty edit.
            handler.removeCallbacks(validateRunnable);
            val tempString = mBinding.etName.getText().toString()
            if (!TextUtils.isEmpty(tempString)) {
                // Detached while rewriting, since setText would otherwise call this same
                // afterTextChanged again.
                mBinding.etName.removeTextChangedListener(this)

                // Name can only contain a few characters
                if (!isValidName(tempString)) {
                    // Strips everything but letters, spaces, hyphens and apostrophes, e.g. "Ann1"
                    // becomes "Ann".
                    mBinding.etName.setText(tempString.replace("[^\\p{L}\\ \\-\\']".toRegex(), ""))
                    // Trace for typing "1" after "Ann": the caret was 3 before the edit and the
                    // cleaned length is 3. Since 3 < 3 fails, the second branch puts the caret at
                    // the end, 3.
                    if (this.selectionEnd < mBinding.etName.getText().toString().length) {
                        mBinding.etName.setSelection(this.selectionEnd)
                    } else if (mBinding.etName.getText().toString().length > 0) {
                        mBinding.etName.setSelection(mBinding.etName.getText().toString().length)
                    }
                }
                mBinding.etName.addTextChangedListener(this)

                // Saved trimmed, so trailing spaces in the field never reach the view model.
                viewModel?.saveFirstName(mBinding.etName.text.toString().trim())

                // Schedule validation after user stops typing
                handler.postDelayed(validateRunnable, 200);
            } else {
                // An emptied field clears the first name and schedules no validation. The error
                // text was already blanked in onTextChanged.
                viewModel?.saveFirstName(null)
            }
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Blanks the name error on every keystroke; validateUsername may set it again after
            // the delay.
            mBinding.tvNameError.setText("")
            // A two-character insertion of ". " is swapped for two spaces. Example: "Ann" with ".
            // " inserted at start 3 becomes "Ann  ". Index errors from subSequence are caught and
            // only printed.
            if (count == 2 && s != null) {
                try {
                    if (s.subSequence(start, start.plus(2)).toString() == ". ") {
                        val a = StringBuilder()
                        mBinding.etName.setText(
                            a.append(s.subSequence(0, start)).append("  ")
                                .append(s.subSequence(start.plus(2), s.length))
                        )
                        // The check is <= here but < in afterTextChanged, so a caret equal to the
                        // new length is kept as is.
                        if (this.selectionEnd <= mBinding.etName.getText().toString().length) {
                            mBinding.etName.setSelection(this.selectionEnd)
                        } else if (mBinding.etName.getText().toString().length > 0) {
                            mBinding.etName.setSelection(mBinding.etName.getText().toString().length - 1)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The age text is saved raw, untrimmed; whether it is valid comes back through
     * isAgeInvalidData.
     */
    private val ageWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            viewModel?.saveAge(mBinding.etAge.text.toString());
        }

    }

    private val displayNameWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            viewModel?.saveAboutYou(mBinding.etAboutYou.text.toString().trim())
        }
    }

    private val surnameWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            viewModel?.saveEducation(mBinding.etEducation.text.toString().trim())
        }
    }

    private val titleWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            viewModel?.saveOccupation(mBinding.etOccupation.text.toString().trim())
        }
    }

    private val locationWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            viewModel?.saveOptionalText(
                mBinding.etEmail.text.toString()
                    .lowercase(Locale.ROOT)
                    .trim()
            )
        }
    }

    /**
     * Needs at least one character, all of them letters of any script (\p{L}), spaces, hyphens or
     * apostrophes.
     */
    private fun isValidName(name: String): Boolean {
        return name.matches("^[\\p{L}\\ \\-\\']+$".toRegex())
    }

    private fun validateUsername() {
        // Runs from the delayed handler, so it first returns if the fragment is no longer attached
        // to a live activity.
        if (getActivity() == null || requireActivity().isFinishing || !isAdded || isDetached || isRemoving) return
        try {
            val username = mBinding.etName.getText().toString().trim()
            if (TextUtils.isEmpty(username)) {
                mBinding.tvNameError.setText("");
            } else if (username.length < User.MIN_USERNAME_LENGTH) {
                mBinding.etName.isSelected = true
                if (mBinding.tvNameError.text == null || mBinding.tvNameError.text.length == 0) mBinding.tvNameError.setText(
                    R.string.tw_setting_username_too_short
                )
                mBinding.tvNameError.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the label's space, so the form does not shift
                // as the error toggles.
                mBinding.tvNameError.visibility = View.INVISIBLE
                mBinding.etName.isSelected = false
            }
            // Every validation, whatever its outcome, asks the view model to recompute its change
            // state.
            refreshLocation()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Tints the location icon and the switch with the primary color before the view model exists,
     * using only the binding.
     */
    private fun showLocationLoading() {
        TintUtils.tintSrcTheme(
            mBinding.ivLocation,
            R.drawable.tw_rotate_ic,
            R.color.tw_primaryColor,
            true
        )

        AppUtils.tintSwitch(
            context, mBinding.switchSetting,
            R.color.tw_primaryColor
        )
    }

    private fun updateLocationText() {
        val locationName = AppPreferences2.getInstance()
            .getLocationName(context?.applicationContext)
        mBinding.tvLocation.setText(locationName)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = AbstractProfileEditBinding.inflate(inflater, container, false)
        // Needed so the fragment receives onCreateOptionsMenu and onOptionsItemSelected.
        setHasOptionsMenu(true)
        // Runs before the view model exists, so it relies only on the session and preferences.
        setupListeners()
        return mBinding.root
    }

    private fun updateMenu(enabled: Boolean?) {
        // A null emission counts as disabled and hides Save.
        saveMenuItem?.isVisible = enabled ?: false
    }

    /**
     * Reports false until the view model is set.
     */
    fun isFormValid(): Boolean {
        return viewModel?.isSaveEnabled ?: false;
    }

    /**
     * Only the settings switch is handled; the change reaches the view model through
     * saveBooleanSetting.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (viewModel == null) return
        if (buttonView == mBinding.switchSetting) viewModel?.saveBooleanSetting(isChecked)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addTagResultLauncher = registerForActivityResult(IntentResultContract()) { result ->
            onAddTagResult(
                result
            )
        }
        selectItemResultLauncher =
            registerForActivityResult(IntentResultContract()) { result ->
                onItemSelectionResult(
                    result
                )
            }
    }

    /**
     * Save starts hidden and becomes visible only when isSaveEnabledData emits true.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.tw_activity_edit_profile, menu)
        val saveItem = menu.findItem(R.id.action_save)
        if (saveItem != null) {
            saveMenuItem = saveItem
            saveItem.setVisible(false)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Always returns the base class's answer, even after handling Save.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.action_save) {
            KeyboardUtils.hideKeyboard(activity)
            activity?.getCurrentFocus()?.clearFocus()
            viewModel?.notifyAfterChanged()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Uses only the binding, so it can run before injection.
        showLocationLoading()

        // Fills viewModelProvider, which the next statement reads. Reading it first would throw
        // because it is lateinit.
        DaggerActivityComponent
            .builder()
            .component(TwineApplication.getInstance().appComponent)
            .build()
            .viewComponent(FragmentInjectionModule(this)).injectEditProfile(this)

        viewModel = viewModelProvider[ProfileEditViewModel::class.java]
        // Observers are bound to viewLifecycleOwner, so they stop with the view and a recreated
        // view registers fresh ones.
        viewModel?.isSaveEnabledData?.observe(viewLifecycleOwner) { enabled -> updateMenu(enabled) }
        // These four observers start the save parts: labels, search visibility, settings and user
        // fields. Each is answered through a different ProfileSaveListener method.
        viewModel?.isInterestsData?.observe(viewLifecycleOwner) { submitLabels(it) }
        viewModel?.isHiddenData?.observe(viewLifecycleOwner) {
            onItemHiddenChanged(
                it.id,
                it.isHidden
            )
        }
        viewModel?.isUserData?.observe(viewLifecycleOwner) { updateUI(it) }
        viewModel?.isSettingData?.observe(viewLifecycleOwner) { updateUserSetting(it) }
        viewModel?.isProfileData?.observe(viewLifecycleOwner) { updateUser(it) }
        // Empty messages are ignored, so only non-empty errors open a dialog.
        viewModel?.isErrorMessage?.observe(viewLifecycleOwner) { errorMessage ->
            if (errorMessage.isNotEmpty()) {
                DialogUtils.showMessageDialog(context, errorMessage, null)
            }
        }
        // The age error text is filled only while empty, built from the min and max ages stored in
        // preferences at that moment.
        viewModel?.isAgeInvalidData?.observe(viewLifecycleOwner) { ageInvalid ->
            if (!ageInvalid) {
                mBinding.tvAgeError.visibility = View.INVISIBLE
                mBinding.etAge.isSelected = false
            } else {
                mBinding.tvAgeError.visibility = View.VISIBLE
                mBinding.etAge.isSelected = true
                if (mBinding.tvAgeError.text.isNullOrEmpty()) {
                    mBinding.tvAgeError.text = getString(
                        R.string.tw_setting_invalid_user_age,
                        AppPreferences2.getInstance()
                            .getMinAge(context),
                        AppPreferences2.getInstance()
                            .getMaxAge(context)
                    )
                }
            }
        }
        viewModel?.isContactInvalidData?.observe(viewLifecycleOwner) { invalid ->
            if (!invalid) {
                mBinding.etEmail.isSelected = false
                mBinding.tvEmailError.visibility = View.INVISIBLE
            } else {
                mBinding.tvEmailError.visibility = View.VISIBLE
                mBinding.etEmail.isSelected = true
            }
        }
        viewModel?.isLifestyleData?.observe(viewLifecycleOwner) { updateProfileUserInfo(it) }
        viewModel?.isLabelsData?.observe(viewLifecycleOwner) { updateTagUI(it) }
        // updateUserRef is called after every observer is registered, so each observer receives the
        // published data.
        viewModel?.updateUserRef()

        // The watchers and click handlers are attached only now, after the observers and the
        // updateUserRef call.
        bindInputListeners()
        // Caps the name field at 40 characters.
        mBinding.etName.setMaxLength(40)
    }

    /**
     * The save steps the view model publishes one at a time (labels, search visibility, settings,
     * profile fields). Each sends its part and answers through its ProfileSaveListener step, and
     * the view model then publishes the next part still changed.
     */
    private fun submitLabels(names: ArrayList<String>) {
        // An empty answer (labels off for the channel) also completes, so the save goes on.
        userRepository().updateLabels(names)
            .subscribe({}, { onUserFetched(false, errorText(it)) }, { onUserFetched(true, "") })
    }

    /**
     * Answers through onSettingsFetched, whether the call succeeds or fails.
     */
    private fun onItemHiddenChanged(id: Int, hidden: Boolean) {
        userRepository().updateFeedSearchHidden(id, hidden)
            .subscribe({ onSettingsFetched(true, "") }, { onSettingsFetched(false, errorText(it)) })
    }

    /**
     * Answers through onProfileSaved.
     */
    private fun updateUserSetting(setting: UserSetting) {
        userRepository().updateUserSetting(setting)
            .subscribe({ onProfileSaved(true, "") }, { onProfileSaved(false, errorText(it)) })
    }

    /**
     * Answers through onFieldSaved.
     */
    private fun updateUser(user: User) {
        userRepository().updateUser(user)
            .subscribe({ onFieldSaved(true, "") }, { onFieldSaved(false, errorText(it)) })
    }

    /**
     * Looked up from the app component on every call rather than kept in a field.
     */
    private fun userRepository() = TwineApplication.getInstance().appComponent.service()

    /**
     * A null message from the parser becomes an empty string, which the error observer then
     * ignores.
     */
    private fun errorText(e: Throwable): String =
        TwineApplication.getInstance().errorParser.getMessage(e) ?: ""

    /**
     * Each callback forwards to the view model method of the same name. Before onViewCreated the
     * answer is dropped.
     */
    override fun onUserFetched(success: Boolean, errorMessage: String) {
        viewModel?.onUserFetched(success, errorMessage)
    }

    override fun onSettingsFetched(success: Boolean, errorMessage: String) {
        viewModel?.onSettingsFetched(success, errorMessage)
    }

    override fun onFieldSaved(success: Boolean, errorMessage: String) {
        viewModel?.onFieldSaved(success, errorMessage)
    }

    override fun onProfileSaved(success: Boolean, errorMessage: String) {
        viewModel?.onProfileSaved(success, errorMessage)
    }

    /**
     * While the icon is visible and a fetch is running, the rotate animation is (re)started.
     * Otherwise the icon is hidden and the current time is stored, which restarts the
     * REFRESH_LOCATION_TIME wait that setupListeners checks. The location text is refreshed in
     * both cases.
     */
    private fun updateLocationIcon(
        context: Context,
        loadingView: View,
        fetching: Boolean
    ) {
        if (loadingView.visibility == View.VISIBLE && fetching) {
            if (loadingView.animation == null || !loadingView.animation.hasEnded()) {
                loadingView.clearAnimation()
                loadingView.startAnimation(
                    AnimationUtils.loadAnimation(
                        context,
                        R.anim.rotate
                    )
                )
            }
        } else {
            loadingView.clearAnimation()
            loadingView.visibility = View.GONE
            AppPreferences2.getInstance()
                .setUpdatedLocationTime(
                    context,
                    System.currentTimeMillis()
                )
        }
        updateLocationText()
    }

    /**
     * Called after each name validation to have the view model recompute the user and channel
     * change state.
     */
    private fun refreshLocation() {
        viewModel?.updateUserAndChannelChangeState();
    }

    private fun bindInputListeners() {
        // The name watcher is added first, before the inputType change and the other listeners.
        mBinding.etName.addTextChangedListener(this.usernameWatcher)
        // Replacing inputType drops any class set in the layout, so the text class is set here too.
        mBinding.etName.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        // Each remaining field gets its own watcher, and every tappable row shares one
        // clickListener.
        mBinding.etAge.addTextChangedListener(ageWatcher)
        mBinding.etAboutYou.addTextChangedListener(displayNameWatcher)
        mBinding.etEducation.addTextChangedListener(surnameWatcher)
        mBinding.etOccupation.addTextChangedListener(titleWatcher)
        mBinding.etEmail.addTextChangedListener(locationWatcher)
        mBinding.layoutReligion.setOnClickListener(clickListener)
        mBinding.switchSetting.setOnCheckedChangeListener(this)
        mBinding.layoutLocation.setOnClickListener(clickListener)
        mBinding.ivLocation.setOnClickListener(clickListener)
        mBinding.layoutSpeakLanguages.setOnClickListener(clickListener)
        mBinding.layoutEthnicity.setOnClickListener(clickListener)
        mBinding.layoutName.setOnClickListener(clickListener)
        mBinding.layoutEmail.setOnClickListener(clickListener)
        mBinding.layoutAge.setOnClickListener(clickListener)
        mBinding.layoutAboutYou.setOnClickListener(clickListener)
        mBinding.layoutEducation.setOnClickListener(clickListener)
        mBinding.layoutOccupation.setOnClickListener(clickListener)
    }

    /**
     * Dispatches by view identity; a view not listed does nothing. Row taps focus their field
     * through UiUtils.showKeyboard.
     */
    private val clickListener = object : DebouncedClickListener(300) {
        override fun onSafeClick(v: View?) {
            when (v) {
                mBinding.layoutReligion -> openTagSelection()
                mBinding.layoutLocation -> setActivityFlags()
                mBinding.ivLocation -> setActivityFlags()
                mBinding.layoutSpeakLanguages -> openSkillSelection()
                mBinding.layoutEthnicity -> openLabelSelection()
                mBinding.layoutAge -> UiUtils.showKeyboard(context, mBinding.etAge)
                mBinding.layoutAboutYou -> UiUtils.showKeyboard(context, mBinding.etAboutYou)
                mBinding.layoutEducation -> UiUtils.showKeyboard(context, mBinding.etEducation)
                mBinding.layoutOccupation -> UiUtils.showKeyboard(context, mBinding.etOccupation)
                mBinding.layoutName -> UiUtils.showKeyboard(context, mBinding.etName)
                mBinding.layoutEmail -> UiUtils.showKeyboard(context, mBinding.etEmail)
            }
        }
    }

    /**
     * Only a TwineBaseActivity host can start a location request; for any other host, location
     * taps do nothing.
     */
    private fun setActivityFlags() {
        val activity = getActivity()
        if (activity is TwineBaseActivity) {
            activity.setAllowFragmentState(true);
            activity.requestLocation(true);
        }
    }

    /**
     * Returns early if the activity is gone or finishing. When the watchers are attached, each
     * setText here also runs them, writing the shown values back to the view model.
     */
    private fun bindUserFields(user: User) {
        val act = activity
        if (act == null || act.isFinishing) {
            return
        }

        mBinding.etName.setText(user.name)
        val email =
            if (TextUtils.isEmpty(user.email)) "" else user.email
        mBinding.etEmail.setText(email)
        // The age is derived from the current year: a birth year 30 below it shows 30. A year of 0
        // or less leaves the field untouched.
        if (user.getYearOfBirth() > 0) {
            val currentYear = Calendar.getInstance().get(Calendar.YEAR)
            val userAge = currentYear - user.getYearOfBirth()
            mBinding.etAge.setText(userAge.toString())
        }

        if (!TextUtils.isEmpty(user.aboutYou)) {
            mBinding.etAboutYou.setText(user.aboutYou)
        } else {
            mBinding.etAboutYou.setText("")
        }

        if (!TextUtils.isEmpty(user.education)) {
            mBinding.etEducation.setText(user.education)
        } else {
            mBinding.etEducation.setText("")
        }

        if (!TextUtils.isEmpty(user.occupation)) {
            mBinding.etOccupation.setText(user.occupation)
        } else {
            mBinding.etOccupation.setText("")
        }

        // Without a setting the switch keeps its previous state.
        val setting = user.getUserSetting()
        if (setting != null) {
            mBinding.switchSetting.isChecked = setting.isEnabled()
        }
        if (UserSession.getInstance().user != null) {
            updateLocationText()
        }
    }

    /**
     * Binds the text fields first, then the interests text, the selected display name and the
     * channel label.
     */
    private fun updateProfileUserInfo(user: User) {
        bindUserFields(user);
        bindTitle(user);
        bindLocationInfo(user);
        bindAbout(user);
    }

    private fun bindAbout(user: User) {
        // Also returns while detached, so a late emission does not write to the labels.
        if (!isAdded || getActivity() == null) {
            return
        }
        mBinding.tvChannelLabel.text = viewModel?.buildChannelLabel(user)
    }

    /**
     * Returns without changes if there is no activity, no channelSetting, or no available label
     * list.
     */
    private fun updateTagUI(user: User) {
        if (getActivity() == null) {
            return
        }
        if (user.channelSetting == null || user.channelSetting.getAvailableLabels() == null) {
            return
        }
        // Removes every child except the last one, which stays as the trailing element of the tag
        // row.
        while (mBinding.flexTags.childCount > 1) {
            mBinding.flexTags.removeViewAt(0)
        }
        var currentLabelCount = 0
        if (user.labels != null) {
            currentLabelCount = user.labels.size
            for (label in user.getLabels()) {
                label.isAdded = true
                val tagView: View = TagViewFactory.createTagView(context, label)
                tagView.tag = label
                // Inserting at childCount - 1 places each chip before that trailing child, keeping
                // it at the end.
                mBinding.flexTags.addView(
                    tagView,
                    mBinding.flexTags.childCount - 1,
                    tagView.getLayoutParams()
                )
            }
        }

        val tags = user.channelSetting.getAvailableLabels()
        // Every available label is marked not added, while the user's own labels were marked added
        // above.
        for (i in tags.indices) {
            val tag = user.channelSetting.getAvailableLabels().get(i)
            tag.isAdded = false
        }
        // The hint shows for 1 to 5 labels and hides above 5. With 0 labels only the text changes
        // and visibility stays as it was.
        if (currentLabelCount in 1..5) {
            mBinding.tvTagHint.visibility = View.VISIBLE
            mBinding.tvTagHint.setText(R.string.tw_edit_profile_enter_tag)
        } else if (currentLabelCount > 0) {
            mBinding.tvTagHint.visibility = View.GONE
            mBinding.tvTagHint.setText(R.string.tw_edit_profile_enter_tag)
        } else {
            mBinding.tvTagHint.setText(R.string.add_tag)
        }
    }

    private fun bindTitle(user: User) {
        val interestsText = viewModel?.getInterestsText(user)
        mBinding.tvInterests.text = interestsText
    }

    private fun bindLocationInfo(editableUser: User) {
        runWithActivity {
            mBinding.tvSelectedDisplayName.text = viewModel?.getSelectedDisplayName(editableUser)
        }
    }

    /**
     * Delivered on the main thread, so the icon can be changed directly. It is skipped when no
     * activity is attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FetchingLocationEvent) {
        runWithActivity { updateLocationIcon(it, mBinding.ivLocation, event.isFetching()) }
    }

    companion object
}
