/*
 * Hosts a single EditProfileFragment under a toolbar with an up arrow and no title. It creates the
 * fragment on a fresh start and recovers it by its class-name tag after recreation. Back with a
 * valid form opens a choice dialog whose first choice finishes the activity and whose second does
 * nothing; otherwise back behaves normally. Permission results for request code 2 continue into
 * the location flow only when nothing was denied.
 */
package com.mingle.twine.activities.myprofile

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.innovate.RussianSocial.R
import com.mingle.twine.activities.TwineBaseActivity
import com.mingle.twine.services.ForegroundOnlyLocationService
import app.databinding.MyProfileBinding
import app.profile.EditProfileFragment
import app.util.DialogUtils

class MyProfileActivity : TwineBaseActivity() {
    private lateinit var binding: MyProfileBinding
    private var profileFragment: EditProfileFragment? = null

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
        }
    }

    override fun setupContent(bundle: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_my_profile)
        // A null bundle means a fresh start; on recreation the fragment manager restores the
        // fragment itself, so adding one here would stack a second copy in the container.
        if (bundle == null) {
            profileFragment = EditProfileFragment()
            supportFragmentManager.beginTransaction().add(R.id.container, profileFragment!!, EditProfileFragment::class.java.simpleName).commit()
        } else {
            val fragmentByTag = supportFragmentManager.findFragmentByTag(EditProfileFragment::class.java.simpleName)
            // The is-check also rejects a different fragment type stored under the same tag,
            // leaving profileFragment null.
            profileFragment = if (fragmentByTag != null && fragmentByTag is EditProfileFragment) {
                fragmentByTag
            } else {
                null
            }
        }
        setupToolbar()
    }

    override fun onBackPressed() {
        // A null profileFragment gives null rather than true, so back falls through to the default
        // handling.
        if (profileFragment?.isFormValid() == true) {
            DialogUtils.showChoiceDialog(
                this,
                "",
                getString(R.string.tw_edit_profile_save_notification),
                { onSaveClick() },
                { onDiscardClick() }
            )
        } else super.onBackPressed()
    }

    private fun onSaveClick() {
        finish()
    }

    private fun onDiscardClick() {}

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 2) {
            // Any denied entry returns early without calling super; an empty grantResults array
            // contains no denials and so continues into the location branch.
            for (result in grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    return
                }
            }
            val applicationContext = applicationContext
            if (!ForegroundOnlyLocationService.isRunning(applicationContext)) {
                showLocationFragment()
            } else {
                requestLocation(true)
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun requiresLocationService(): Boolean {
        return true
    }
}
