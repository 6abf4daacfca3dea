/*
 * Shows the banned screen: code-of-conduct text that opens CodeOfConductActivity when tapped, plus
 * a delete-account button shown only when the view model reports channel settings enabled. The
 * button opens a DeleteAccountDialog whose OK action calls loadChannel on the
 * UserChannelViewModel. The screen then reacts through the view model's loading and error streams.
 * It shows progress while loading and an HTTP error for a non-null throwable. A null error shows a
 * toast and relaunches the app.
 */
package com.mingle.twine.activities.onboarding

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.innovate.RussianSocial.R
import com.mingle.twine.activities.TwineBaseActivity
import com.mingle.twine.activities.settings.CodeOfConductActivity
import app.databinding.BannedBinding
import app.dialog.DeleteAccountDialog
import app.text.TypefaceSpan
import app.util.AppUtils
import app.util.DebouncedClickListener
import app.viewmodel.UserChannelViewModel

class BannedActivity : TwineBaseActivity() {
    private lateinit var binding: BannedBinding
    private lateinit var viewModel: UserChannelViewModel

    private fun showCodeOfConductDialog() {
        val fragment = DeleteAccountDialog.newInstance()
        fragment.setOkListener { onAcceptCodeClick() }
        fragment.show(supportFragmentManager, null)
    }

    private fun onAcceptCodeClick() {
        viewModel.loadChannel()
    }

    override fun setupContent(bundle: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_banned)
        viewModel = ViewModelProvider(this).get(UserChannelViewModel::class.java)
        // Each span covers the whole string, from 0 to its length, so all of the text is
        // underlined, bold, clickable and colored with the view's current text color.
        val builder = SpannableStringBuilder(getString(R.string.code_of_conduct))
        val length = builder.length
        builder.setSpan(UnderlineSpan(), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        builder.setSpan(TypefaceSpan(Typeface.DEFAULT_BOLD), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                startActivity(Intent(getCurrentActivity(), CodeOfConductActivity::class.java))
            }
        }, 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        val currentTextColor = binding.codeOfConductText.currentTextColor
        builder.setSpan(ForegroundColorSpan(currentTextColor), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        binding.codeOfConductText.setMovementMethod(LinkMovementMethod.getInstance())
        binding.codeOfConductText.text = builder
        viewModel.getLoading().observe(this) { loading ->
                if (loading != null && loading) {
                    showProgress(true)
                } else {
                    dismissProgress()
                }
            }
        // A null value is treated as success rather than as no error: it shows the account-deleted
        // toast and relaunches with both flags false.
        viewModel.getError().observe(this) { throwable ->
                if (throwable != null) AppUtils.showHttpError(this, throwable)
                else {
                    Toast.makeText(this, getString(R.string.tw_account_deleted), Toast.LENGTH_LONG).show()
                    AppUtils.relaunch(false, false)
                }
            }
        if (viewModel.isChannelSettingEnabled()) {
            binding.deleteAccountButton.visibility = View.VISIBLE
            binding.deleteAccountButton.setOnClickListener(clickListener)
        } else binding.deleteAccountButton.visibility = View.GONE
    }

    private val clickListener: DebouncedClickListener = object : DebouncedClickListener(300) {
        override fun onSafeClick(v: View?) {
            if (v == binding.deleteAccountButton) showCodeOfConductDialog()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, BannedActivity::class.java))
        }
    }
}
