/*
 * Loads notifications from the local store on a background scheduler and exposes them to the UI as
 * LiveData, along with loading, empty and unread flags. The first load comes from loadIfNeeded.
 * Later reloads come from refreshNotifications or from a ReloadNotifications event on the default
 * EventBus, which this object registers with on creation and leaves in onCleared. Each load
 * replaces the whole list and then recomputes hasUnread and isEmpty from it. Marking notifications
 * read removes them from the store, and all background work sits in one CompositeDisposable so
 * that clearing it cancels pending work.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import schedulers.MainScheduler
import app.dao.store
import app.rx.SchedulerProvider
import schedulers.IoScheduler
import app.util.FeedManager
import app.util.SingleEventLiveData
import com.mingle.twine.models.Notification
import com.mingle.twine.models.eventbus.ReloadNotifications
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NotificationsViewModel(application: Application) : AndroidViewModel(application) {

	private val _notifications = MutableLiveData<List<Notification>>()
	val notifications: LiveData<List<Notification>> get() = _notifications
	/**
	 * True when any notification in the current list is unread, and false for an empty or missing
	 * list.
	 */
	val hasUnread = MutableLiveData<Boolean>()
	val selectedNotification = SingleEventLiveData<Notification>()
	private val _isLoading = MutableLiveData<Boolean>()
	val isLoading: LiveData<Boolean> get() = _isLoading
	private val _isEmpty = MutableLiveData<Boolean>()
	val isEmpty: LiveData<Boolean> get() = _isEmpty

	private val disposables = CompositeDisposable()

	init {
		EventBus.getDefault().register(this)
	}

	private fun fetchNotifications() {
		// Loading is set true on subscribe and back to false on either success or error through
		// doOnEvent.
		val task = Single.fromCallable { store.getNotificationList() }
			.compose(SchedulerProvider.io())
			.doOnSubscribe { _isLoading.value = true }
			.doOnEvent { _, _ -> _isLoading.value = false }

		disposables.add(
			task.subscribe({ notificationList ->
				if (notificationList != null && notificationList.isNotEmpty()) {
					// Paid users outside a sale get the list as is. In every other case the list
					// is copied, and users without a paid subscription lose entries whose info
					// type equals who_viewed_me, ignoring case. Example: a free user with three
					// notifications, one typed WHO_VIEWED_ME, keeps two.
					if (!FeedManager.getInstance().isSaleActive && FeedManager.getInstance().hasPaidSubscription()) {
						_notifications.value = notificationList
					} else {
						val filteredNotifications = ArrayList<Notification>()
						for (notification in notificationList) {
							if (!FeedManager.getInstance().hasPaidSubscription() && "who_viewed_me".equals(notification.getInfo()?.type, ignoreCase = true)) {
								// remove notifications for free user of type: who_viewed_me
								continue
							} else {
								filteredNotifications.add(notification)
							}
						}
						_notifications.value = filteredNotifications
					}
				} else {
					// A null or empty result becomes an empty list, so isEmpty turns true and
					// loadIfNeeded will not fetch again.
					_notifications.value = listOf()
				}
				hasUnread.value = notifications.value?.any { !it.isRead } ?: false
				_isEmpty.value = notifications.value.isNullOrEmpty()
			}, { it.printStackTrace() })
		)
	}

	fun loadIfNeeded() {
		// Any earlier result, even an empty list, counts as loaded and skips the fetch.
		if (notifications.value != null) {
			return
		}

		fetchNotifications()
	}

	fun refreshNotifications() {
		// Old notifications are deleted before the list is read, both on the IO scheduler, and the
		// result arrives on the main scheduler; this path keeps the list unfiltered.
		val task = Single.fromCallable { store.deleteOldNotificationsBlocking() }
			.subscribeOn(IoScheduler.get())
			.map { store.getNotificationList() }
			.observeOn(MainScheduler.get())
			.doOnSubscribe { _isLoading.value = true }
			.doOnEvent { _, _ -> _isLoading.value = false }

		disposables.add(
			task.subscribe({ notificationList ->
				if (notificationList != null && notificationList.isNotEmpty()) {
					_notifications.value = notificationList
				} else {
					_notifications.value = listOf()
				}
				hasUnread.value = notifications.value?.any { !it.isRead } ?: false
				_isEmpty.value = notifications.value.isNullOrEmpty()
			}, { it.printStackTrace() })
		)
	}

	fun markAsRead(notification: Notification) {
		// Already-read notifications are ignored. Otherwise the notification is removed from the
		// store, and only after that succeeds is it flagged read, published to
		// selectedNotification, and hasUnread recomputed.
		if (!notification.isRead) {
			val task = Completable
				.fromAction {
					store.deleteNotificationAndRefresh(notification.id)
				}
				.compose(SchedulerProvider.io<Any>())

			disposables.add(
				task.subscribe({
					notification.isRead = true
					selectedNotification.value = notification
					hasUnread.value = notifications.value?.any { !it.isRead } ?: false
				}, { it.printStackTrace() })
			)
		}
	}

	/** Marks every listed notification read: they leave the store, which then reloads the list. */
	fun markAllRead() {
		// If the list was never loaded, nothing is sent to the store.
		val ids = notifications.value?.map { it.id } ?: return
		disposables.add(Completable.fromAction { store.deleteNotifications(ids) }
			.compose(SchedulerProvider.io<Any>())
			.subscribe({ hasUnread.value = false }, { it.printStackTrace() }))
	}

	override fun onCleared() {
		disposables.clear()
		EventBus.getDefault().unregister(this)
	}

	/**
	 * The MAIN thread mode delivers this on the main thread, and each event runs the same filtered
	 * fetch as the first load.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onEvent(event: ReloadNotifications) {
		fetchNotifications()
	}
}
