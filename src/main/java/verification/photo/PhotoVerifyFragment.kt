/*
 * Runs a photo-verification screen whose layout follows the host activity's VerificationViewModel.
 * It shows one of four states from verificationResult, collects camera, media or storage, and
 * audio permissions, launches CameraActivity, and passes the captured photo path to uploadPhoto. A
 * tap goes through startCameraFlow and checkPermissionsAndOpenCamera, then either to the
 * permission launcher, whose result re-enters the same check, or to the camera launcher and
 * onCameraResult. LiveData observers for upload, submit and status errors answer with dialogs,
 * toasts, an activity result or an app relaunch. Both launchers are registered in onCreate;
 * viewModel only exists from onViewCreated on.
 */
package verification.photo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import app.ads2.ActivityCallback
import app.databinding.FragmentVerifyPhotoBinding
import app.dialog.ActionDialogFragment2
import app.dialog.DeleteAccountDialog
import app.util.AppUtils
import app.util.DebouncedClickListener
import app.util.DialogUtils
import app.util.GlideProvider
import app.util.PermissionUtils
import com.innovate.RussianSocial.R
import com.mingle.twine.TwineApplication
import com.mingle.twine.activities.MainActivity
import com.mingle.twine.activities.mymedia.CameraActivity
import com.mingle.twine.activities.verifyaccount.VerifyPhotoActivity
import androidx.activity.result.contract.ActivityResultContracts
import app.viewmodel.VerificationViewModel

class PhotoVerifyFragment : BaseFragment() {
    /**
     * Set in onCreateContentView; every state-rendering method and the click listener read it, so
     * they may only run while the view exists.
     */
    private lateinit var binding: FragmentVerifyPhotoBinding
    /**
     * Assigned in onViewCreated; onResume reads it, which relies on onViewCreated always running
     * before onResume.
     */
    private lateinit var viewModel: VerificationViewModel
    /**
     * Starts CameraActivity; its ActivityResult is delivered to onCameraResult.
     */
    private lateinit var cameraResultLauncher: ActivityResultLauncher<Intent>
    /**
     * Requests the collected permission array; the grant map is delivered to onPermissionsResult.
     */
    private lateinit var cameraPermissionLauncher: ActivityResultLauncher<Array<String>>

    /**
     * All four clickable views share the single debounced clickListener, which tells them apart by
     * reference identity.
     */
    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentVerifyPhotoBinding.inflate(inflater, container, false)
        binding.subtitleOne.setOnClickListener(clickListener)
        binding.titleTwo.setOnClickListener(clickListener)
        binding.buttonTwo.setOnClickListener(clickListener)
        binding.buttonOne.setOnClickListener(clickListener)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Activity-result launchers have to be registered before the fragment is started, which is
        // why this happens in onCreate and not in a click handler.
        cameraResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onCameraResult(it)
        }
        cameraPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { onPermissionsResult(it) }
    }

    override fun onResume() {
        super.onResume()
        // Applies the current loading value on every resume, whatever the host activity is; a null
        // value dismisses the progress indicator.
        setLoadingVisible(viewModel.loading.value)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the host activity, so pendingChannel, photoPath and userIdentifier are shared
        // with that activity rather than owned by this fragment.
        viewModel = requireActivity().run {
            ViewModelProvider(this)[VerificationViewModel::class.java]
        }
        // The two underlined links can appear only for the SCAMMER_LOGIN channel, each behind its
        // own view-model check; every other channel hides both.
        if (viewModel.pendingChannel == VerifyPhotoActivity.ScreenSource.SCAMMER_LOGIN.value) {
            if (viewModel.isChannelHidden()) {
                binding.subtitleOne.visibility = View.VISIBLE
                binding.subtitleOne.paintFlags =
                    binding.subtitleOne.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            } else {
                binding.subtitleOne.visibility = View.GONE
            }
            if (viewModel.isTitleVisible()) {
                binding.titleTwo.visibility = View.VISIBLE
                binding.titleTwo.paintFlags =
                    binding.titleTwo.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            } else {
                binding.titleTwo.visibility = View.GONE
            }
        } else {
            binding.subtitleOne.visibility = View.GONE
            binding.titleTwo.visibility = View.GONE
        }
        // Unlike onResume, this observer toggles progress only when the host is a
        // VerifyPhotoActivity.
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            runWithActivity {
                if (it is VerifyPhotoActivity) {
                    setLoadingVisible(loading)
                }
            }
        }
        // Checks run in the order approved, available, rejected, and the first true one wins; a
        // null result or one matching none renders the not-verified state. For example, isApproved
        // false and isAvailable true shows the verifying card with takenPhotoUrl.
        viewModel.verificationResult.observe(viewLifecycleOwner) {
            if (it?.isApproved() == true) {
                showLoading()
            } else if (it?.isAvailable() == true) {
                showVerifying(it.takenPhotoUrl)
            } else if (it?.isRejected() == true) {
                showRejected(it.responseNote)
            } else {
                showNotVerified()
            }
        }
        // Acts only for the ME channel with a VerifyPhotoActivity host: a non-null throwable shows
        // the upload-failed dialog, while a null emission sets RESULT_OK with an empty Intent for
        // the caller.
        viewModel.uploadError.observe(viewLifecycleOwner) { throwable ->
            if (VerifyPhotoActivity.ScreenSource.ME.value == viewModel.pendingChannel) {
                runWithActivity { activity ->
                    if (activity is VerifyPhotoActivity) {
                        if (throwable != null) {
                            DialogUtils.showMessageDialog(
                                activity,
                                getString(R.string.tw_verify_photo_upload_failed),
                                null
                            )
                        } else {
                            activity.setResult(Activity.RESULT_OK, Intent())
                        }
                    }
                }
            }
        }
        // A null emission is taken as success and relaunches the app; a non-null one is shown as
        // an HTTP error.
        viewModel.submitErrors.observe(viewLifecycleOwner) { throwable ->
            runWithActivity { activity ->
                when (throwable) {
                    null -> AppUtils.relaunch(false, false)
                    else -> AppUtils.showHttpError(activity, throwable)
                }
            }
        }
        // Same null-means-success pattern: the account-deleted toast is shown before relaunching,
        // so it is queued while the activity still exists.
        viewModel.statusErrors.observe(viewLifecycleOwner) { throwable ->
            runWithActivity { activity ->
                if (throwable != null) {
                    AppUtils.showHttpError(activity, throwable)
                } else {
                    Toast.makeText(
                        activity, getString(R.string.tw_account_deleted), Toast.LENGTH_LONG
                    ).show()
                    AppUtils.relaunch(false, false)
                }
            }
        }
    }

    /**
     * The view argument is ignored; confirming the sheet calls requestStatus, whose outcome comes
     * back through the statusErrors observer.
     */
    private fun onPhotoSourceSelected(view: View?) {
        viewModel.requestStatus()
    }

    /**
     * A photo reaches uploadPhoto only with RESULT_OK, non-null data and a non-empty "photo_path"
     * extra; otherwise the result is dropped silently. The "file_name" extra may be null and is
     * passed through unchanged.
     */
    private fun onCameraResult(result: ActivityResult?) {
        val intent = result?.data
        if (result?.resultCode == Activity.RESULT_OK && intent != null) {
            val photoPath = intent.getStringExtra("photo_path")
            if (!photoPath.isNullOrEmpty()) {
                val time = intent.getStringExtra("file_name")
                viewModel.uploadPhoto(photoPath, time)
            }
        }
    }

    /**
     * A single denied entry is enough to show the settings rationale. When everything is granted,
     * the whole check runs again, finds nothing missing and opens the camera.
     */
    private fun onPermissionsResult(permissions: Map<String, Boolean>) {
        if (permissions.containsValue(false)) {
            requestPermissionsFlow()
        } else {
            startCameraFlow()
        }
    }

    private fun startCameraFlow() {
        runWithActivity { activity ->
            checkPermissionsAndOpenCamera(activity)
        }
    }

    /**
     * Every permission follows the same pattern. If it is not granted, it is added to the request
     * list. If PermissionUtils disallows a request and the system offers no rationale, the
     * settings dialog is shown and the method returns. Otherwise, if a request is allowed, false
     * is stored for it through storePermissionFlagAsync.
     */
    private fun checkPermissionsAndOpenCamera(activity: FragmentActivity) {
        val permissionsRequest = ArrayList<String>()
        // check camera permission
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // Permission denied PackageManager.PERMISSION_DENIED
            permissionsRequest.add(Manifest.permission.CAMERA)
            // The early return skips the remaining checks and drops anything already collected, so
            // nothing is requested and the camera is not opened.
            if (!PermissionUtils.isPermissionRequestAllowed(activity, Manifest.permission.CAMERA) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(
                    activity, Manifest.permission.CAMERA
                )
            ) {
                requestPermissionsFlow()
                return
            }
            // Example: CAMERA is not granted but a request is allowed. CAMERA is added, false is
            // stored for it, and checking moves on to storage.
            if (PermissionUtils.isPermissionRequestAllowed(
                    activity, Manifest.permission.CAMERA
                )
            ) {
                PermissionUtils.storePermissionFlagAsync(
                    activity, Manifest.permission.CAMERA, false
                )
            }
        }
        // check storage permission
        val readExternalPermission: String
        // From API 33 on, images and video are checked as two separate permissions; older releases
        // check a single storage permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            readExternalPermission = Manifest.permission.READ_MEDIA_IMAGES
            if (ContextCompat.checkSelfPermission(activity, readExternalPermission)
                != PackageManager.PERMISSION_GRANTED
            ) {
                // Permission denied PackageManager.PERMISSION_DENIED
                permissionsRequest.add(readExternalPermission)
                if (!PermissionUtils.isPermissionRequestAllowed(activity, readExternalPermission) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(
                        activity, readExternalPermission
                    )
                ) {
                    requestPermissionsFlow()
                    return
                }
                if (PermissionUtils.isPermissionRequestAllowed(
                        activity, readExternalPermission
                    )
                ) {
                    PermissionUtils.storePermissionFlagAsync(
                        activity, readExternalPermission, false
                    )
                }
            }
            val readVideoPermission = Manifest.permission.READ_MEDIA_VIDEO
            if (ContextCompat.checkSelfPermission(activity, readVideoPermission)
                != PackageManager.PERMISSION_GRANTED
            ) {
                // Permission denied PackageManager.PERMISSION_DENIED
                permissionsRequest.add(readVideoPermission)
                if (!PermissionUtils.isPermissionRequestAllowed(activity, readVideoPermission) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(
                        activity, readVideoPermission
                    )
                ) {
                    requestPermissionsFlow()
                    return
                }
                if (PermissionUtils.isPermissionRequestAllowed(
                        activity, readVideoPermission
                    )
                ) {
                    PermissionUtils.storePermissionFlagAsync(
                        activity, readVideoPermission, false
                    )
                }
            }
        } else {
            // Example: SDK 30 picks READ_EXTERNAL_STORAGE, while SDK 28 falls below Q and picks
            // WRITE_EXTERNAL_STORAGE.
            readExternalPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Manifest.permission.READ_EXTERNAL_STORAGE
            } else {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            }
            if (ContextCompat.checkSelfPermission(activity, readExternalPermission)
                != PackageManager.PERMISSION_GRANTED
            ) {
                // Permission denied PackageManager.PERMISSION_DENIED
                permissionsRequest.add(readExternalPermission)
                if (!PermissionUtils.isPermissionRequestAllowed(activity, readExternalPermission) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(
                        activity, readExternalPermission
                    )
                ) {
                    requestPermissionsFlow()
                    return
                }
                if (PermissionUtils.isPermissionRequestAllowed(
                        activity, readExternalPermission
                    )
                ) {
                    PermissionUtils.storePermissionFlagAsync(
                        activity, readExternalPermission, false
                    )
                }
            }
        }
        // check record audio permission
        val recordAudioPermission = Manifest.permission.RECORD_AUDIO
        // Audio is checked on every API level, after the media or storage branch.
        if (ContextCompat.checkSelfPermission(activity, recordAudioPermission)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // Permission denied PackageManager.PERMISSION_DENIED
            permissionsRequest.add(recordAudioPermission)
            if (!PermissionUtils.isPermissionRequestAllowed(activity, recordAudioPermission) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(
                    activity, recordAudioPermission
                )
            ) {
                requestPermissionsFlow()
                return
            }
            if (PermissionUtils.isPermissionRequestAllowed(
                    activity, recordAudioPermission
                )
            ) {
                PermissionUtils.storePermissionFlagAsync(activity, recordAudioPermission, false)
            }
        }
        // All missing permissions go out in one request. For example, camera and audio missing on
        // API 34 give a two-element array, and the answer returns through onPermissionsResult.
        if (permissionsRequest.size > 0) {
            cameraPermissionLauncher.launch(permissionsRequest.toTypedArray())
        } else {
            // continue to camera
            val intent = Intent(activity, CameraActivity::class.java)
            // These extra keys and values are read by CameraActivity, so they have to match what
            // that activity expects.
            intent.putExtra("CAMERA_TYPE", 3)
            intent.putExtra("SAMPLE_PHOTO", viewModel.userIdentifier)
            intent.putExtra("SHOW_PREVIEW", true)
            cameraResultLauncher.launch(intent)
        }
    }


    /**
     * Verifying state: cards two and three are shown and cardOne is hidden. The button is disabled
     * with a gray background, so a pending verification cannot be retaken from here.
     */
    private fun showVerifying(photoUrl: String?) {
        binding.containerTwo.visibility = View.VISIBLE
        binding.containerOne.visibility = View.GONE
        binding.cardOne.visibility = View.GONE
        binding.cardThree.visibility = View.VISIBLE
        binding.cardTwo.visibility = View.VISIBLE
        // A null or empty photoUrl falls back to viewModel.photoPath.
        GlideProvider.with(this)
            .load(if (photoUrl.isNullOrEmpty()) viewModel.photoPath else photoUrl)
            .centerCrop()
            .placeholder(R.drawable.tw_image_holder)
            .into(binding.iconOne)
        // iconTwo loads viewModel.userIdentifier as the Glide model, as avatarOne does in the
        // other states.
        GlideProvider.with(this)
            .load(viewModel.userIdentifier)
            .centerCrop()
            .placeholder(R.drawable.tw_image_holder)
            .into(binding.iconTwo)
        binding.subtitleTwo.text = getText(R.string.tw_verify_photo_verifying)
        binding.subtitleTwo.setTextColor(
            ResourcesCompat.getColor(resources, R.color.tw_color_gray4a, null)
        )
        binding.captionTwo.setCompoundDrawablesWithIntrinsicBounds(
            ResourcesCompat.getDrawable(resources, R.drawable.tw_circle_yellow, null),
            null, null, null
        )
        binding.captionTwo.text = getText(R.string.tw_verify_photo_verifying_status)
        binding.buttonTwo.isEnabled = false
        binding.buttonTwo.background = ResourcesCompat.getDrawable(
            resources, R.drawable.tw_shape_round_gray_color_8dp, null
        )
        binding.buttonTwo.text = getString(R.string.tw_verify_photo_button_retake_title)
    }

    /**
     * Not-verified state: only cardOne is shown, with an enabled primary-colored button carrying
     * the first-attempt title.
     */
    private fun showNotVerified() {
        binding.containerTwo.visibility = View.VISIBLE
        binding.containerOne.visibility = View.GONE
        binding.cardThree.visibility = View.GONE
        binding.cardTwo.visibility = View.GONE
        binding.cardOne.visibility = View.VISIBLE
        GlideProvider.with(this)
            .load(viewModel.userIdentifier)
            .centerCrop()
            .placeholder(R.drawable.tw_image_holder)
            .into(binding.avatarOne)
        binding.subtitleTwo.text = getText(R.string.tw_verify_photo_not_yet_verified)
        binding.subtitleTwo.setTextColor(
            ResourcesCompat.getColor(resources, R.color.tw_color_gray4a, null)
        )
        binding.captionTwo.setCompoundDrawablesWithIntrinsicBounds(
            ResourcesCompat.getDrawable(resources, R.drawable.tw_circle_gray, null),
            null, null, null
        )
        binding.captionTwo.text = getText(R.string.tw_verify_photo_not_yet_verified_status)
        binding.buttonTwo.isEnabled = true
        binding.buttonTwo.background = ResourcesCompat.getDrawable(
            resources, R.drawable.tw_shape_round_primary_color_8dp, null
        )
        binding.buttonTwo.text = getString(R.string.tw_verify_photo_button_title)
    }

    /**
     * Rejected state: same card layout as not-verified, but with a pink subtitle, a red status dot
     * and the retake title on an enabled button.
     */
    private fun showRejected(response: String?) {
        binding.containerTwo.visibility = View.VISIBLE
        binding.containerOne.visibility = View.GONE
        binding.cardOne.visibility = View.VISIBLE
        binding.cardThree.visibility = View.GONE
        binding.cardTwo.visibility = View.GONE
        GlideProvider.with(this)
            .load(viewModel.userIdentifier)
            .centerCrop()
            .placeholder(R.drawable.tw_image_holder)
            .into(binding.avatarOne)
        // A non-empty server note is shown verbatim; a null or empty one falls back to the generic
        // rejection text.
        binding.subtitleTwo.text = if (response.isNullOrEmpty()) {
            getText(R.string.tw_verify_photo_rejected)
        } else {
            response
        }
        binding.subtitleTwo.setTextColor(
            ResourcesCompat.getColor(resources, R.color.tw_color_pink, null)
        )
        binding.captionTwo.setCompoundDrawablesWithIntrinsicBounds(
            ResourcesCompat.getDrawable(resources, R.drawable.tw_circle_red, null),
            null, null, null
        )
        binding.captionTwo.text = getText(R.string.tw_verify_photo_rejected_status)
        binding.buttonTwo.isEnabled = true
        binding.buttonTwo.background = ResourcesCompat.getDrawable(
            resources, R.drawable.tw_shape_round_primary_color_8dp, null
        )
        binding.buttonTwo.text = getString(R.string.tw_verify_photo_button_retake_title)
    }

    /**
     * Only true shows progress; false and null both dismiss it.
     */
    private fun setLoadingVisible(visible: Boolean?) {
        if (visible == true) {
            showProgress(false)
        } else {
            dismissProgress()
        }
    }

    /**
     * Reached when a permission is blocked with no rationale, or when any permission in a request
     * result is denied.
     */
    private fun requestPermissionsFlow() {
        runWithActivity { activity ->
            showPermissionRationale(activity)
        }
    }

    /**
     * The dialog has an empty title; the positive choice opens app settings and the negative one
     * does nothing, so the camera flow restarts only on a new tap.
     */
    private fun showPermissionRationale(activity: FragmentActivity) {
        DialogUtils.showChoiceDialog(
            activity,
            "",
            getString(R.string.tw_recommend_user_allow_permissions),
            { openAppSettings(activity, it) },
            { noOpClick(it) }
        )
    }

    private fun openAppSettings(activity: FragmentActivity, view: View?) {
        AppUtils.openAppSettings(activity)
    }

    private fun noOpClick(view: View?) {
        // do nothing
    }

    /**
     * Passes the FragmentActivity supplied by BaseFragment.withActivity to action.
     */
    private fun runWithActivity(action: (activity: FragmentActivity) -> Unit) {
        withActivity { action(it) }
    }


    /**
     * Taps within 300 ms are ignored. Each branch compares against the current binding's views
     * with ===, so a listener attached to a replaced binding's views matches nothing.
     */
    private val clickListener = object : DebouncedClickListener(300L) {
            override fun onSafeClick(v: View?) {
                if (v === binding.subtitleOne) {
                    showConfirmDialog()
                } else if (v === binding.titleTwo) {
                    showPhotoSourceSheet()
                } else if (v === binding.buttonTwo) {
                    startCameraFlow()
                } else if (v === binding.buttonOne) {
                    // Does something only with a VerifyPhotoActivity host. SCAMMER_LOGIN posts an
                    // interstitial callback that opens MainActivity, and any throwable from
                    // posting resets the app. ME or CONVERSATION shows a toast on the
                    // application's current activity and finishes the host. Other channels do
                    // nothing.
                    runWithActivity { activity ->
                        if (activity is VerifyPhotoActivity) {
                            if (viewModel.pendingChannel == VerifyPhotoActivity.ScreenSource.SCAMMER_LOGIN.value) {
                                try {
                                    activity.postInterstitialCallback(MainActivityLauncher(activity))
                                } catch (throwable: Throwable) {
                                    AppUtils.resetApp()
                                }
                            } else if (viewModel.pendingChannel == VerifyPhotoActivity.ScreenSource.ME.value ||
                                viewModel.pendingChannel == VerifyPhotoActivity.ScreenSource.CONVERSATION.value
                            ) {
                                Toast.makeText(
                                    TwineApplication.getInstance().currentActivity,
                                    R.string.tw_verify_photo_verifying, Toast.LENGTH_SHORT
                                ).show()
                                activity.finish()
                            }
                        }
                    }
                }
            }
        }

    /**
     * The dialog's OK listener leads to onPhotoSourceSelected and then requestStatus.
     */
    private fun showPhotoSourceSheet() {
        DeleteAccountDialog.newInstance()
            .apply { setOkListener { v -> onPhotoSourceSelected(v) } }
            .show(childFragmentManager, null)
    }

    /**
     * Confirming calls refreshVerification; the new state arrives through the verificationResult
     * observer.
     */
    private fun showConfirmDialog() {
        ActionDialogFragment2.newInstance()
            .apply {
                listener = object : ActionDialogFragment2.OnActionListener {
                    override fun onAction() {
                        viewModel.refreshVerification()
                    }
                }
            }
            .show(childFragmentManager, null)
    }

    /**
     * Approved state: containerOne replaces containerTwo, and the card visibilities are left as
     * they were.
     */
    private fun showLoading() {
        binding.containerTwo.visibility = View.GONE
        binding.containerOne.visibility = View.VISIBLE
    }

    /**
     * Once the interstitial closes, MainActivity starts with NEW_TASK and CLEAR_TASK, which clears
     * the current task so Back cannot return to the verification screen.
     */
    class MainActivityLauncher(private val activity: FragmentActivity) : ActivityCallback() {

        override fun onClosedAction() {
            val intent = Intent(activity, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            activity.startActivity(intent)
        }
    }
}
