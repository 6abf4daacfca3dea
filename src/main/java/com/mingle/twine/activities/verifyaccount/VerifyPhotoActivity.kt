/*
 * Shows the photo-verification flow. setupContent builds VerificationViewModel, sets up the
 * toolbar, ties the title to the verification result and places PhotoVerifyFragment in the content
 * area. The launching screen, read from the intent, decides whether the close button appears and
 * is passed to the view model as a pending channel. For a user who is already verified and whose
 * last result is missing or rejected, a code-of-conduct panel hides the app bar and content until
 * its button brings them back. createIntent builds the launch intent and logs an analytics event.
 */
package com.mingle.twine.activities.verifyaccount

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
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsLogger
import app.databinding.AppBarMainBinding
import app.ads2.ActivityCallback
import app.util.DebouncedClickListener
import app.viewmodel.VerificationViewModel
import com.mingle.twine.activities.settings.CodeOfConductActivity
import com.mingle.twine.activities.TwineBaseActivity
import com.mingle.twine.models.response.VerificationResult
import app.text.TypefaceSpan
import verification.photo.PhotoVerifyFragment
import com.innovate.RussianSocial.R

class VerifyPhotoActivity : TwineBaseActivity() {

    private lateinit var binding: AppBarMainBinding
    private lateinit var viewModel: VerificationViewModel

    /**
     * Read again from the intent on each access. It is null when the extra is absent or is not a
     * ScreenSource.
     */
    val fromScreen: ScreenSource?
        get() = intent?.getSerializableExtra(KEY_FROM_SCREEN) as? ScreenSource

    private var homeMenuItem: MenuItem? = null

    override fun setupContent(savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this)[VerificationViewModel::class.java]
        binding = DataBindingUtil.setContentView(this, R.layout.activity_verify_photo)

        setupToolbar()
        viewModel.verificationResult.observe(this) {
            // The checks run in order, so a result flagged both approved and rejected clears the
            // title. A null result falls through to the default title.
            if (it?.isApproved == true) {
                binding.titleText.text = null
            } else if (it?.isAvailable == true) {
                binding.titleText.text = getText(R.string.tw_verify_photo_title_verifying)
            } else if (it?.isRejected == true) {
                binding.titleText.text = getText(R.string.tw_verify_photo_title_do_it_again)
            } else {
                binding.titleText.text = getText(R.string.tw_verify_photo_title)
            }
        }
        // This runs once, with the value held at setup. Later results only reach the title
        // observer above, not the panel logic.
        updateVerificationState(viewModel.verificationResult.value)

        // If no source was passed, no pending channel is set.
        fromScreen?.let { viewModel.setPendingChannel(it.value) }
        // replace removes any fragment already in layoutContent, including one restored after
        // recreation, so copies never stack.
        supportFragmentManager.beginTransaction()
            .replace(R.id.layoutContent, PhotoVerifyFragment(), PhotoVerifyFragment::class.java.simpleName)
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Returning true marks the close tap as handled after going back.
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val result = super.onPrepareOptionsMenu(menu)
        homeMenuItem = menu.findItem(android.R.id.home)
        return result
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)

        supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.ic_word_close_light)
            // A SCAMMER_LOGIN launch hides the close button. A null source still shows it.
            setDisplayHomeAsUpEnabled(fromScreen != ScreenSource.SCAMMER_LOGIN)
            setDisplayShowTitleEnabled(false)
        }
    }

    private fun updateVerificationState(verificationResult: VerificationResult?) {
        // Example: isVerified true with a null result shows the panel. isVerified true with a
        // pending, non-rejected result keeps the normal screen.
        if (viewModel.isVerified && (verificationResult == null || verificationResult.isRejected)) {
            binding.appBar.visibility = View.GONE
            binding.contentFrame.visibility = View.GONE
            binding.toolbarContent.codeOfConductLayout.visibility = View.VISIBLE

            val text = getString(R.string.code_of_conduct)
            val ssb = SpannableStringBuilder(text)
            val end = ssb.length

            // Every span covers the whole string, from 0 to its length.
            ssb.setSpan(UnderlineSpan(), 0, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            ssb.setSpan(TypefaceSpan(Typeface.DEFAULT_BOLD), 0, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            // A tap goes through postInterstitialCallback. CodeOfConductActivity starts only from
            // onClosedAction.
            ssb.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    postInterstitialCallback(object : ActivityCallback() {
                        override fun onClosedAction() {
                            startActivity(Intent(this@VerifyPhotoActivity, CodeOfConductActivity::class.java))
                        }
                    })
                }
            }, 0, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            val color = binding.toolbarContent.codeOfConductText.currentTextColor
            ssb.setSpan(ForegroundColorSpan(color), 0, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

            // Without LinkMovementMethod, the TextView would not pass taps on to the
            // ClickableSpan.
            binding.toolbarContent.codeOfConductText.movementMethod = LinkMovementMethod.getInstance()
            binding.toolbarContent.codeOfConductText.text = ssb
            binding.toolbarContent.codeOfConductButton.setOnClickListener(debouncedClickListener)

        } else {
            binding.appBar.visibility = View.VISIBLE
            binding.contentFrame.visibility = View.VISIBLE
            binding.toolbarContent.codeOfConductLayout.visibility = View.GONE
        }
    }

    /**
     * This property is set when the activity is constructed, before setupContent runs, so it
     * already exists when updateVerificationState attaches it.
     */
    private val debouncedClickListener = object : DebouncedClickListener(300) {
        override fun onSafeClick(v: View?) {
            when (v) {
                binding.toolbarContent.codeOfConductButton -> {
                    // Restores the same visibility as the non-panel branch of
                    // updateVerificationState.
                    binding.appBar.visibility = View.VISIBLE
                    binding.contentFrame.visibility = View.VISIBLE
                    binding.toolbarContent.codeOfConductLayout.visibility = View.GONE
                }
            }
        }
    }

    enum class ScreenSource constructor(val value: String) {
        ME("me"), CONVERSATION("conversation"), SCAMMER_LOGIN("scammer_login")
    }

    companion object ActivityLauncher {

        private const val KEY_FROM_SCREEN = "from_screen"

        /**
         * Logs the open event every time an intent is built, whether or not it is started. The
         * enum is stored as a Serializable extra, which fromScreen reads back.
         */
        @JvmStatic
        fun createIntent(context: Context, fromScreen: ScreenSource?): Intent {
            AnalyticsLogger.logVerifyByPhotoOpen(fromScreen?.value)
            val intent = Intent(context, VerifyPhotoActivity::class.java)
            intent.putExtra(KEY_FROM_SCREEN, fromScreen)
            return intent
        }
    }
}
