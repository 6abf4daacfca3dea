/*
 * Drives a stepped report flow and sends the finished report for one of two kinds of target. A
 * start method sets the target and loads the configured reasons. selectReason then moves to step
 * 1, and selectSubReason either moves to step 2 for free text or sends at once. sendReport builds
 * the report from the chosen reason, sub-reason and optional text. A target given by targetId and
 * reportId goes through ApiManager, while a feed user id goes through the application's inbox
 * service.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsLogger
import app.api.ApiManager
import app.base.BaseViewModel
import app.event.Event
import app.util2.Logger
import app.rx.SchedulerProvider
import app.util.FeedManager
import com.mingle.twine.TwineApplication
import com.mingle.twine.models.ReportReason
import com.mingle.twine.models.ReportSubReason
import com.mingle.twine.models.eventbus.RemoveFeedUserEvent
import com.mingle.twine.models.requests.ReportUser
import app.session.UserSession
import com.uber.autodispose.autoDispose
import org.greenrobot.eventbus.EventBus

class ReportViewModel(application: Application) : BaseViewModel(application) {

	private val _reasons = MutableLiveData<List<ReportReason>>(listOf())
	val reasons: LiveData<List<ReportReason>> get() = _reasons
	private val _selectedReason = MutableLiveData<ReportReason>()
	val selectedReason: LiveData<ReportReason> get() = _selectedReason
	/**
	 * Step starts at 0; selectReason sets 1, a free-text sub-reason sets 2, and previousStep steps
	 * back but never below 0.
	 */
	private val _step = MutableLiveData<Event<Int>>(Event(0))
	val step: LiveData<Event<Int>> get() = _step
	private val _canSubmit = MutableLiveData<Event<Boolean>>(Event(false))
	val canSubmit: LiveData<Event<Boolean>> get() = _canSubmit

	// event emitters
	private val _sending = MutableLiveData<Event<Boolean>>(Event(false))
	val sending: LiveData<Event<Boolean>> get() = _sending
	private val _reportSuccess = MutableLiveData<Event<Boolean>>(Event(false))
	val reportSuccess: LiveData<Event<Boolean>> get() = _reportSuccess
	private val _reportError = MutableLiveData<Event<Throwable?>>(Event(null))
	val reportError: LiveData<Event<Throwable?>> get() = _reportError

	/**
	 * Set only by selectSubReason, so calling sendReport before it throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var _currentReportSubReason: ReportSubReason
	/**
	 * Minus one means unset: hasReportTarget needs both targetId and reportId set, and isFeedUser
	 * needs feedUserId set.
	 */
	private var targetId = -1
	private var reportId = -1
	private var feedUserId = -1L

	/**
	 * The posted event carries only the target id, for subscribers that drop that user.
	 */
	private fun postRemoveFeedUser(targetId: Int, reportId: Int) {
		val e = RemoveFeedUserEvent()
		e.userId = targetId

		EventBus.getDefault().post(e)
	}

	private var freeText = ""

	fun startFeedUserReport(feedUserId: Long) {
		// Clearing the user target makes sendReport take the feed-user branch.
		this.targetId = -1
		this.reportId = -1
		this.feedUserId = feedUserId
		_reasons.value = UserSession.getInstance().user2.channelSetting.userReportReasons

		// When exactly one reason is configured, it is chosen automatically and the
		// flow jumps to step 1.
		if (!reasons.value.isNullOrEmpty() && !hasMultipleReasons()) {
			selectReason(reasons.value!![0])
		}
	}

	fun startReport(targetId: Int, reportId: Int) {
		// reset data
		this.feedUserId = -1L
		this.targetId = targetId
		this.reportId = reportId

		_reasons.value = UserSession.getInstance().user2.channelSetting.userReportReasons
	}

	fun previousStep(): Unit {
		// A missing step counts as 0, so nothing changes.
		val i = step.value?.content ?: 0

		if (i > 0) {
			_step.value = Event(i - 1)
		}
	}

	fun setFreeText(text: String) {
		this.freeText = text
		// Submit is enabled only for non-empty text, so an empty string gives false.
		_canSubmit.value = Event(text.isNotEmpty())
	}

	fun selectReason(reason: ReportReason) {
		_selectedReason.value = reason
		_step.value = Event(1)
	}

	fun selectSubReason(subReason: ReportSubReason) {
		_currentReportSubReason = subReason

		// Sub-reasons without free text skip step 2 and send immediately with an empty text.
		if (subReason.allowFreeText) {
			_step.value = Event(2)
		} else {
			sendReport(false)
		}
	}

	fun sendReport(includeFreeText: Boolean) {
		// The user target is checked first, and if neither target is set the call does nothing.
		if (hasReportTarget()) {
			val category = _currentReportSubReason.category
			// Requires selectReason to have run, or the !! throws.
			val reason = selectedReason.value!!.description
			val subReason = _currentReportSubReason.description
			val text = if (includeFreeText) freeText else ""

			AnalyticsLogger.logFlag(category, reason, subReason, text)

			val data = ReportUser(getApplication(), targetId, category, reason, subReason, text)

			// Sending is set true on subscribe and false in doFinally, covering success and error,
			// and the subscription is bound to this view model through autoDispose.
			ApiManager.getInstance().reportUser(targetId, data)
				.doOnSubscribe { _sending.value = Event(true) }
				.doFinally { _sending.value = Event(false) }
				.autoDispose(this)
				.subscribe({
					// On success, points are added, the user leaves the feed cache, the removal
					// event is posted, and success is published last.
					UserSession.getInstance().addPoints(targetId)
					FeedManager.getInstance().removeFeedUser(targetId)

					postRemoveFeedUser(targetId, reportId)

					_reportSuccess.value = Event(true)
				}, {
					_reportError.value = Event(it)
					Logger.logError(it)
				})
		} else if (isFeedUser()) {
			val category = _currentReportSubReason.category
			val reason = selectedReason.value!!.description
			val subReason = _currentReportSubReason.description
			val text = if (includeFreeText) freeText else ""

			val inboxService = TwineApplication.getInstance().inboxService
			// The inbox service must be non-null here. On success, the last sync time is recorded
			// for this feed user.
			inboxService!!.fetchInboxPage(feedUserId, category, reason, subReason, text)
				.compose(SchedulerProvider.io<Any>())
				.doOnSubscribe { _sending.value = Event(true) }
				.doFinally { _sending.value = Event(false) }
				.autoDispose(this)
				.subscribe({
					TwineApplication.getInstance().inboxService?.setLastSyncTime(feedUserId)
					_reportSuccess.value = Event(true)
				}, {
					_reportError.value = Event(it)
				})
		}
	}

	/**
	 * Elvis binds tighter than the comparison: a missing list gives 0 > 1, which is false, and
	 * three reasons give true.
	 */
	fun hasMultipleReasons() = reasons.value?.size ?: 0 > 1

	private fun isFeedUser() = feedUserId != -1L

	private fun hasReportTarget() = targetId != -1 && reportId != -1

	companion object
}
