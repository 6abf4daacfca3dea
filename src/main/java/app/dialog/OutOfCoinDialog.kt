/*
 * Shows a non-cancellable dialog for users who are short of coins, offering Google Play coin
 * packages plus rewards for watching an ad or doing a survey. Creating the view builds a
 * BillingManager, and its onReady callback drives the purchase path: resolve a purchase country
 * code, fetch the server's coin packages, query Play for their details, then render one row per
 * visible package. A tapped row launches the billing flow, and onPurchasesUpdated2 verifies each
 * returned purchase before queuing it for server processing. Reward buttons are rebuilt from
 * UserSession whenever an EventBus reload event arrives. The `cause` argument feeds analytics and
 * picks the say-hi flow.
 */
package app.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.databinding.DialogOutOfCoinBinding
import app.databinding.ItemCoinPackageBinding
import app.analytics.AnalyticsLogger
import app.api.ApiManager
import app.billing.BillingManager
import app.billing.BillingUtils
import app.rx.SchedulerProvider
import app.session.AppPreferences2
import app.session.UserSession
import app.util.AppUtils
import app.util.DateUtils2
import app.util.DebouncedClickListener
import app.util.PendingNavigator
import ads.AppodealManager
import ads.SurveyManager
import app.ads2.ActivityCallback
import app.ads2.RewardedAdCallback
import com.appodeal.ads.Appodeal
import com.google.android.gms.common.util.CollectionUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.innovate.RussianSocial.R
import com.mingle.twine.TwineApplication
import com.mingle.twine.models.CreditProduct
import com.mingle.twine.models.IapTransaction
import com.mingle.twine.models.eventbus.ReloadRewardSurveyEvent
import com.mingle.twine.models.eventbus.ReloadRewardVideoEvent
import com.mingle.twine.net.jobs.IapProcessJob
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OutOfCoinDialog : BaseDialogFragment() {
    /**
     * Lets the opener react when a say-hi ad finishes; onClose runs just before the dialog
     * dismisses itself.
     */
    interface AdRewardListener {
        fun onClose()
    }
    private lateinit var binding: DialogOutOfCoinBinding
    /**
     * Read from the "cause" argument in onCreate; sent with every out-of-coins analytics event and
     * compared with "say_hi" to choose between the video and say-hi buttons.
     */
    private var cause: String? = null
    /**
     * Created in createContentView and destroyed and nulled in onDismiss, so billing callbacks
     * that arrive after dismissal return early.
     */
    private var billingHelper: BillingManager? = null
    /**
     * Server packages from loadProducts, kept so renderCoinPackages can pair each one with its
     * Play details.
     */
    private var creditProducts: List<CreditProduct>? = null
    /**
     * Play details of the last non-empty query; recordPurchase and renderCoinPackages look
     * products up here by id.
     */
    private var productDetails: List<ProductDetails>? = null
    /**
     * Becomes true only once billing reports ready; until then startPurchase logs the tap but
     * launches nothing.
     */
    private var purchasing = false
    /**
     * Row icons by package position; renderCoinPackages gives every row past the third the last
     * icon.
     */
    private val coinIcons = intArrayOf(
        R.drawable.ic_coin_large,
        R.drawable.ic_coin_medium,
        R.drawable.ic_coin_small
    )
    private val disposables = CompositeDisposable()
    private val surveyManager = SurveyManager()

    var callback: AdRewardListener? = null

    /**
     * Turns each survey outcome reported by SurveyManager into a long toast; registered in
     * onResume and unregistered in onDestroyView.
     */
    private val surveyCallback: SurveyManager.SurveyCallback = object : SurveyManager.SurveyCallback {
        override fun onNotEligible() {
            Toast.makeText(context, getString(R.string.tw_reward_survey_not_eligible), Toast.LENGTH_LONG).show()
        }

        override fun onNotAvailable() {
            Toast.makeText(context, getString(R.string.tw_reward_survey_not_available), Toast.LENGTH_LONG).show()
        }

        override fun onCompleted() {
            Toast.makeText(context, getString(R.string.tw_reward_survey_completed), Toast.LENGTH_LONG).show()
        }

        override fun onInitializing() {
            Toast.makeText(context, getString(R.string.tw_reward_survey_is_initializing), Toast.LENGTH_LONG).show()
        }

        override fun onUserNotEligible() {
            Toast.makeText(context, getString(R.string.tw_reward_survey_user_not_eligible), Toast.LENGTH_LONG).show()
        }
    }

    private val purchaseListener = object : BillingManager.BillingListener {
        override fun onReady() {
            // Moves to the UI thread before touching fragment state, and stops if the dialog was
            // dismissed (billingHelper nulled) in the meantime.
            requireActivity().runOnUiThread(Runnable {
                billingHelper ?: return@Runnable
                // Unlocks startPurchase now that billing can launch a flow.
                purchasing = true
                loadCountryCodeForPurchase()
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY)))
                    .subscribe({ code -> loadProducts(code) }, { })
            })
        }

        // Handles every purchase the billing client reports; a non-OK code ends the whole batch
        // after the first non-null purchase.
        override fun onPurchasesUpdated2(responseCode: Int, purchases: List<Purchase?>) {
            val billingHelper = billingHelper ?: return
            val user = UserSession.getInstance().user2 ?: return
            for (purchase in purchases) {
                if (purchase != null) {
                    when (responseCode) {
                        BillingClient.BillingResponseCode.OK -> {
                            // only handle purchases made for the signed-in user
                            val accountIdentifiers = purchase.accountIdentifiers
                            // startPurchase passes AppUtils.md5 of the user id as the account id,
                            // so a purchase whose stored id is absent, empty or different from
                            // that value is skipped.
                            if (accountIdentifiers == null
                                || TextUtils.isEmpty(accountIdentifiers.obfuscatedAccountId)
                                || AppUtils.md5(user.id.toString() + "") != accountIdentifiers.obfuscatedAccountId
                            ) {
                                continue
                            }
                            // Analytics first, then one "consumable" transaction per product id in
                            // the purchase, so a multi-product purchase queues several jobs.
                            recordPurchase(purchase)
                            for (productId in purchase.products) {
                                submitIapTransaction("consumable", purchase.packageName, productId, purchase.purchaseToken, purchase.orderId)
                            }
                            // Refreshes the helper's purchase state before the dialog closes.
                            billingHelper.queryPurchases()
                            dismissAllowingStateLoss()
                        }

                        else -> {
                            // A user cancel shows no alert; any other code shows the error text
                            // with the code appended, for example the message followed by 7.
                            if (responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
                                AlertDialog.Builder(activity)
                                    .setMessage(getString(R.string.tw_plus_error_purchasing) + responseCode)
                                    .setNeutralButton(getString(R.string.tw_ok), null as DialogInterface.OnClickListener?)
                                    .create()
                                    .show()
                            }

                            // Every non-OK code is recorded, user cancels included.
                            FirebaseCrashlytics.getInstance()
                                .recordException(Exception("Google billing purchase fail with error code: $responseCode"))
                            return
                        }
                    }
                }
            }
        }

        override fun onConsumed(purchaseToken: String?, billingResult: BillingResult?) {
        }
    }

    private val viewClickListener = ViewClickListener()

    /**
     * Routes taps on all four buttons through one listener, matching the tapped view by identity;
     * the 300 is passed to DebouncedClickListener.
     */
    private inner class ViewClickListener : DebouncedClickListener(300) {
        override fun onSafeClick(view: View?) {
            if (view === binding.cancelButton) {
                AnalyticsLogger.logOutOfCoins("cancel", cause)
                dismissAllowingStateLoss()
            } else if (view === binding.sayHiConfirmButton) {
                // The say-hi confirm button only appears for the say-hi flow, see
                // updateSayHiReward.
                showRewardVideoAd()
            } else if (view === binding.sayHiButton) {
                val activity = activity
                if (activity != null) {
                    // The plain video button goes through RewardVideoCallback, which grants the
                    // video reward rather than a say-hi.
                    AppodealManager.showRewardedVideo(activity, RewardVideoCallback(activity))
                }
            } else if (view === binding.surveyButton) {
                surveyManager.startSurvey()
                AnalyticsLogger.logOutOfCoins("do_a_survey", cause)
            }
        }

        // Holds the activity itself because the dialog dismisses when playback starts, so later
        // callbacks cannot rely on the fragment being attached.
        private inner class RewardVideoCallback(private val activity: FragmentActivity) : RewardedAdCallback() {
            override fun onPlaybackStartedAction() {
                AnalyticsLogger.logOutOfCoins("watch_ad", cause)
                // The dialog closes as soon as the ad starts; the reward is applied later by
                // onRewardedVideoFinished.
                dismissAllowingStateLoss()
            }

            override fun onRewardedVideoFinished(d: Double, str: String?) {
                // The next rewardable time is now plus the session's credit duration, treated as
                // milliseconds; a duration of 3,600,000 makes the next video available an hour
                // later.
                val currentTimeMillis = System.currentTimeMillis() + UserSession.getInstance().getCreditDuration()
                UserSession.getInstance().user2.nextVideoRewardableTimeUtc = DateUtils2.formatUtc(Date(currentTimeMillis))
                // Tells every subscriber, including this dialog while registered, to rebuild its
                // reward views from the updated user.
                EventBus.getDefault().post(ReloadRewardVideoEvent())
                Toast.makeText(activity, activity.getString(R.string.tw_reward_video_complete), Toast.LENGTH_LONG).show()
            }

            override fun onRewardedVideoLoaded(z: Boolean) {
                EventBus.getDefault().post(ReloadRewardVideoEvent())
            }

            override fun onPlaybackFinishedAction() {
                Toast.makeText(getActivity(), getText(R.string.tw_reward_video_is_initializing), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Hides the section and divider first so that each update method below re-shows them only if
     * its button is shown.
     */
    private fun updateRewardViews() {
        binding.rewardsSection.visibility = View.GONE
        binding.rewardsDivider.visibility = View.GONE
        val user = UserSession.getInstance().user2
        if (user?.channelSetting?.creditRules != null) {
            // Picks the female() rules for users looking for males and others() for everyone else.
            val rules = if (user.isLookingForMales) user.channelSetting.creditRules.female() else user.channelSetting.creditRules.others()
            // Video and survey rewards are offered only while the user is below the required
            // credits; for example 3 credits against 5 required shows them, 5 against 5 does not.
            if (user.credits < rules.requiredCredits) {
                updateVideoReward()
                updateSurveyReward()
            }
            // Say-hi is checked regardless of the credit balance.
            updateSayHiReward()
        }
    }

    private fun updateVideoReward() {
        val user = UserSession.getInstance().user2
        // In the say-hi flow for channel-option-F users the confirm button takes this button's
        // place, so it stays hidden.
        if (user == null || !user.isVideoRewardable || ("say_hi" == cause && user.isChannelOptionF)) {
            binding.sayHiButton.visibility = View.GONE
            return
        }

        // Starts caching ads now so one is likely loaded by the time the button is tapped.
        AppodealManager.cacheAds(requireActivity())
        binding.rewardsSection.visibility = View.VISIBLE
        binding.rewardsDivider.visibility = View.VISIBLE
        binding.sayHiButton.visibility = View.VISIBLE
        // The label shows how many credits a watched video grants.
        binding.sayHiCountText.text = UserSession.getInstance().getCreditAmount().toString()
        binding.sayHiButton.setOnClickListener(viewClickListener)
    }

    private fun updateSurveyReward() {
        val user = UserSession.getInstance().user2
        if (user == null || !user.isSurveyRewardable) {
            binding.surveyButton.visibility = View.GONE
            return
        }
        binding.rewardsSection.visibility = View.VISIBLE
        binding.rewardsDivider.visibility = View.VISIBLE
        binding.surveyButton.visibility = View.VISIBLE
        binding.surveyButton.setOnClickListener(viewClickListener)
    }

    private fun updateSayHiReward() {
        val user = UserSession.getInstance().user2
        // Shown only when the dialog was opened with cause "say_hi" for a channel-option-F user;
        // unlike the other rewards it does not reveal the divider.
        if (user == null || !user.isChannelOptionF || "say_hi" != cause) {
            binding.sayHiConfirmButton.visibility = View.GONE
            return
        }

        AppodealManager.cacheAds(requireActivity())
        binding.rewardsSection.visibility = View.VISIBLE
        binding.sayHiConfirmButton.visibility = View.VISIBLE
        binding.sayHiConfirmButton.setOnClickListener(viewClickListener)
    }

    /**
     * Runs after the country code is known; the code picks the server's price list for "coin"
     * packages.
     */
    private fun loadProducts(countryCode: String) {
        ApiManager.getInstance()
            .getRichPackagesAvailable(countryCode, "coin")
            .flatMap { creditProducts ->
                this.creditProducts = creditProducts
                // Only visible packages are queried, each with its origin product id when present;
                // a visible "a" with origin "b" plus a hidden "c" yields ["a", "b"].
                val productIds = creditProducts
                    .filter { it.isVisible }
                    .flatMap { product ->
                        buildList {
                            add(product.productId)
                            if (!TextUtils.isEmpty(product.originProductId)) {
                                add(product.originProductId)
                            }
                        }
                    }

                queryProductsByType("inapp", productIds)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY)))
            .subscribe(
                { productDetailsList ->
                    if (productDetailsList.isNotEmpty()) {
                        // An empty Play result leaves the loading view up and the previous details
                        // in place.
                        productDetails = productDetailsList
                        renderCoinPackages()
                    }
                },
                { err -> AppUtils.showHttpError(context, err) }
            )
    }

    /**
     * Derives the purchase country from the currency of the first returned product, saving the
     * currency and any country found into preferences.
     */
    private fun resolveCountryCode(productDetailsList: List<ProductDetails>): Single<String> {
        // Stays "US" when the list is empty; the user's own country code is only consulted when a
        // product exists but its currency maps to no country.
        var countryCodeObservable = Single.just("US")

        if (!CollectionUtils.isEmpty(productDetailsList)) {
            val productDetails = productDetailsList[0]
            val currencyCode = BillingUtils.getCurrencyCode(productDetails)
            val countryCode = AppUtils.getSingleEntryName(currencyCode)
            AppPreferences2.getInstance().setGooglePlayCurrency(TwineApplication.getInstance(), currencyCode, countryCode)

            if (countryCode.isNotEmpty()) {
                AppPreferences2.getInstance().setCountryCodeForPurchase(activity, countryCode)
                countryCodeObservable = Single.just(countryCode)
            } else {
                if (UserSession.getInstance().user2 != null && !TextUtils.isEmpty(UserSession.getInstance().user2.countryCode)) {
                    countryCodeObservable = Single.just(UserSession.getInstance().user2.countryCode)
                }
            }
        }

        return countryCodeObservable
    }

    /**
     * Returns the first detail whose product id matches, or null for a null or empty id or list.
     */
    private fun findProductDetails(productId: String?, productDetailsList: List<ProductDetails>?): ProductDetails? {
        if (productId.isNullOrEmpty() || productDetailsList.isNullOrEmpty()) {
            return null
        }

        return productDetailsList.find { it.productId == productId }
    }

    /**
     * Uses the stored purchase country when there is one; otherwise asks Play for the user's
     * default package, first as a subscription and then as an in-app product, and resolves the
     * country from the returned currency.
     */
    private fun loadCountryCodeForPurchase(): Single<String> {
        val user = UserSession.getInstance().user2
        return Single.fromCallable {
            AppPreferences2.getInstance().getCountryCodeForPurchase(activity)}
            .flatMap { code ->
                if (code.isEmpty()) {
                    // no stored code: derive it from the currency of a subscription, else of an in-app product
                    return@flatMap queryProductsByType("subs", listOfNotNull(user?.defaultRichPackage?.productId))
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap {
                            if (!CollectionUtils.isEmpty(it)) {
                                return@flatMap resolveCountryCode(it)
                            }

                            // No subscription details came back, so the same id is tried as an
                            // in-app product; an empty result here ends in "US" via
                            // resolveCountryCode.
                            return@flatMap queryProductsByType("inapp", listOfNotNull(user?.defaultRichPackage?.productId))
                                .observeOn(AndroidSchedulers.mainThread())
                                .flatMap { resolveCountryCode(it) }
                        }
                } else {
                    return@flatMap Single.just(code)
                }
            }
            .compose(SchedulerProvider.ioToMain())
    }

    /**
     * Logs one coin-package purchase per product in the purchase that has loaded details; nothing
     * is logged before loadProducts has filled productDetails.
     */
    private fun recordPurchase(purchase: Purchase?) {
        if (purchase == null) return

        if (productDetails != null) {
            for (productId in purchase.products) {
                val matchingDetail = findProductDetails(productId, productDetails)
                if (matchingDetail != null) {
                    AnalyticsLogger.logBuyCoinPackage(matchingDetail.productId, "get_coin_dialog")
                }
            }
        }
    }

    /**
     * Say-hi reward for channel-option-F users: prefers a loaded rewarded ad, falls back to a
     * loaded interstitial, and otherwise only shows the initializing toast.
     */
    private fun showRewardVideoAd() {
        val user = UserSession.getInstance().user2
        if (user != null && user.isChannelOptionF) {
            if (user.hasRemainingSayHiToSend()) {
                if (AppodealManager.isRewardedLoaded()) {
                    AppodealManager.showRewardedAd(requireActivity(), object : RewardedAdCallback() {
                        // Closing a rewarded ad early keeps the dialog open and does not notify
                        // the callback.
                        override fun onRewardedVideoClosed(finished: Boolean) {
                            if (finished) {
                                callback?.onClose()
                                dismissAllowingStateLoss()
                            }
                        }

                        override fun onPlaybackFinishedAction() {
                            Toast.makeText(requireContext(), getText(R.string.tw_reward_video_is_initializing), Toast.LENGTH_SHORT).show()
                        }

                        override fun onPlaybackStartedAction() {
                        }
                    }, "send_hi")
                } else if (AppodealManager.isInterstitialLoaded()) {
                    AppodealManager.showInterstitial(requireActivity(), object : ActivityCallback() {
                        override fun onInterstitialClosed() {
                            // Puts a fresh ActivityCallback in as the interstitial callbacks
                            // before notifying the opener and closing.
                            Appodeal.setInterstitialCallbacks(ActivityCallback())
                            callback?.onClose()
                            dismissAllowingStateLoss()
                        }

                        override fun onFinishedAction() {
                            Toast.makeText(requireContext(), getText(R.string.tw_reward_video_is_initializing), Toast.LENGTH_SHORT).show()
                        }

                        override fun onStartedAction() {
                        }
                    })
                } else {
                    Toast.makeText(requireContext(), getText(R.string.tw_reward_video_is_initializing), Toast.LENGTH_SHORT).show()
                }
            } else {
                // The user has no say-hi sends left, so no ad is offered.
                Toast.makeText(requireContext(), getString(R.string.tw_say_hi_free_out_of), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Launches the Play flow for a tapped package, tagging it with AppUtils.md5 of the user id so
     * onPurchasesUpdated2 can match the purchase back to this user.
     */
    private fun startPurchase(productDetails: ProductDetails?) {
        if (productDetails == null) {
            return
        }
        // The check is logged even when billing is not ready yet.
        AnalyticsLogger.logCheckCoinPackage(productDetails.productId, "ooc_popup")
        if (!purchasing) {
            return
        }
        val user = UserSession.getInstance().user2 ?: return
        billingHelper?.launchBillingFlow(activity, productDetails, AppUtils.md5(user.id.toString()))
    }

    /**
     * Adapts the helper's callback query to an RxJava Observer: a null list becomes an empty one,
     * each answer is one onNext followed by onComplete, and a synchronous throw becomes onError.
     */
    private fun queryPurchases(skuType: String, idList: List<String>, observer: Observer<in List<ProductDetails>>) {
        try {
            billingHelper?.queryProducts(skuType, idList) { _, productDetailsList ->
                if (productDetailsList != null) {
                    observer.onNext(productDetailsList)
                } else {
                    observer.onNext(emptyList())
                }
                observer.onComplete()
            }
        } catch (th: Throwable) {
            observer.onError(th)
        }
    }

    /**
     * Wraps queryPurchases as a Single that yields the one list the query emits.
     */
    private fun queryProductsByType(skuType: String, idList: List<String>): Single<List<ProductDetails>> {
        return Single.fromObservable<List<ProductDetails>> { observer ->
            queryPurchases(skuType, idList, observer)
        }
    }

    /**
     * Adds one row per visible package to the container; the icon index counts hidden packages
     * too, so the row at position 4 uses the last icon.
     */
    private fun renderCoinPackages() {
        val context = context ?: return
        val creditProducts = this.creditProducts ?: return
        // Rows are appended, never cleared, so each call adds a full new set.
        for (i in creditProducts.indices) {
            val creditProduct = creditProducts[i]
            if (creditProduct.isVisible) {
                val itemCoinPackageBinding = ItemCoinPackageBinding.inflate(LayoutInflater.from(context), binding.coinPackagesContainer, false)
                itemCoinPackageBinding.coinIcon.setImageResource(if (i < coinIcons.size) coinIcons[i % coinIcons.size] else coinIcons[coinIcons.size - 1])

                val productDetails = findProductDetails(creditProduct.productId, productDetails)
                // The Play-formatted local price is used when details were found for this package
                // id.
                if (productDetails != null) {
                    itemCoinPackageBinding.priceText.text = BillingUtils.formatPrice(productDetails)
                } else {
                    // fall back to the price sent by the server
                    itemCoinPackageBinding.priceText.text = creditProduct.price
                }

                itemCoinPackageBinding.coinAmountText.text = creditProduct.coin.toString()
                val user = UserSession.getInstance().user2
                // The extra-coin badge shows only for a known user whose power account has not
                // expired, e.g. "+50".
                if (user == null || user.isPowerAccountExpired) {
                    itemCoinPackageBinding.extraCoinContainer.visibility = View.GONE
                } else {
                    itemCoinPackageBinding.extraCoinContainer.visibility = View.VISIBLE
                    itemCoinPackageBinding.extraCoinText.text = String.format(Locale.ROOT, "+%s", creditProduct.extraCoin.toString())
                }
                if (creditProduct.label.isNullOrEmpty()) {
                    itemCoinPackageBinding.labelText.visibility = View.GONE
                } else {
                    itemCoinPackageBinding.labelText.visibility = View.VISIBLE
                    itemCoinPackageBinding.labelText.text = creditProduct.label
                }
                // The tag carries the server package for code that reads it back from the price
                // view.
                itemCoinPackageBinding.priceText.tag = creditProduct

                // Without Play details the row shows a price but cannot be bought.
                if (productDetails != null) {
                    itemCoinPackageBinding.root.setOnClickListener { startPurchase(productDetails) }
                }
                binding.coinPackagesContainer.addView(itemCoinPackageBinding.root)
            }
        }
        // Hidden only after the rows exist, so the spinner covers the whole load chain.
        binding.loadingView.visibility = View.GONE
    }

    /**
     * Shows a waiting image dialog and queues an IapProcessJob for the server to verify and credit
     * the purchase.
     */
    fun submitIapTransaction(type: String, package_name: String, product_id: String, product_token: String, transaction_id: String) {
        ImageDialogFragment.showWithRightImage(getString(R.string.tw_plus_wait_verify), R.drawable.tw_in_app_transaction_icon, null)
        val iapTransaction = IapTransaction()
        iapTransaction.packageName = package_name
        iapTransaction.productId = product_id
        iapTransaction.transactionId = transaction_id
        iapTransaction.type = type
        iapTransaction.productToken = product_token
        // The country is taken from stored preferences, then the user's country code, then "US".
        iapTransaction.countryCode = if (!TextUtils.isEmpty(AppPreferences2.getInstance().getCountryCodeForPurchase(activity))) AppPreferences2.getInstance().getCountryCodeForPurchase(activity) else if (UserSession.getInstance().user2 != null && !TextUtils.isEmpty(UserSession.getInstance().user2.countryCode)) UserSession.getInstance().user2.countryCode else "US"
        IapProcessJob.enqueueTransaction(iapTransaction)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // A missing argument gives an empty cause, which matches no flow-specific branch.
        cause = arguments?.getString("cause", "")
        // A non-null bundle means the fragment is being recreated, and the dialog is handed to
        // PendingNavigator.
        if (bundle != null) {
            PendingNavigator.getInstance().enqueue(this, false)
        }
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        // The back key is swallowed and cancelling is disabled, so the dialog closes only through
        // its buttons or the purchase and ad flows.
        val dialog = object : Dialog(requireActivity(), R.style.OutOfCoinsDialogStyle) {
            override fun onBackPressed() {
            }
        }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * Undoes the registrations made in createContentView and onResume so no events reach a
     * destroyed view.
     */
    override fun onDestroyView() {
        disposables.clear()
        surveyManager.unregister()
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onDismiss(dialogInterface: DialogInterface) {
        // Ends the billing connection; nulling the field makes late billing callbacks exit early.
        billingHelper?.destroy()
        billingHelper = null
        super.onDismiss(dialogInterface)
    }

    /**
     * Both reload events arrive on the main thread and rebuild the reward buttons from the current
     * user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(reloadRewardVideoEvent: ReloadRewardVideoEvent?) {
        updateRewardViews()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(reloadRewardSurveyEvent: ReloadRewardSurveyEvent?) {
        updateRewardViews()
    }

    override fun onResume() {
        super.onResume()
        // Registers again on every resume; onDestroyView unregisters.
        surveyManager.register(activity, surveyCallback)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        AnalyticsLogger.logCheckCoinPackageList("ooc_popup")
        AnalyticsLogger.logOutOfCoins("get coins", cause)
        // Sets the reward buttons from the current session before any reload event arrives.
        updateRewardViews()
    }

    /**
     * Inflates the layout and registers for EventBus before building BillingManager, whose onReady
     * starts the purchase chain.
     */
    override fun createContentView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.dialog_out_of_coin, viewGroup, false)
        EventBus.getDefault().register(this)
        binding.cancelButton.setOnClickListener(viewClickListener)
        // The application is passed rather than the activity itself.
        billingHelper = BillingManager(activity?.application, purchaseListener)
        return binding.root
    }

    companion object {
        @JvmStatic
        fun newInstance(cause: String): OutOfCoinDialog {
            val outOfCoinDialog = OutOfCoinDialog()
            val bundle = Bundle()
            bundle.putString("cause", cause)
            outOfCoinDialog.arguments = bundle
            return outOfCoinDialog
        }
    }
}
