/*
 * Pages through the signed-in user's blocked user ids, twenty at a time, and exposes the resulting
 * FeedUser list and the loading, empty and error state as LiveData. fetchPage only enqueues a
 * profile job. The list grows when a LoadFeedUsersDoneEvent for a block-user load arrives and the
 * matching users are read from the store. An UnblockUserEvent removes a user from both the list
 * and the loaded ids. The instance registers with EventBus on creation and unregisters in
 * onCleared, and both handlers run on the main thread.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.UserRepository
import app.dao.store
import schedulers.IoScheduler
import app.session.UserSession
import app.util.SingleEventLiveData
import com.mingle.twine.TwineApplication
import com.mingle.twine.models.FeedUser
import com.mingle.twine.models.eventbus.LoadFeedUsersDoneEvent
import com.mingle.twine.models.eventbus.UnblockUserEvent
import com.mingle.twine.net.jobs.LoadUserProfileJob
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FeedUsersViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Only this constructor sets userRepository, so an instance built with the one-argument
     * constructor throws UninitializedPropertyAccessException from blockUser or unblockUser.
     */
    constructor(application: Application, userRepository : UserRepository): this(application) {
        this.userRepository = userRepository
    }

    private lateinit var userRepository : UserRepository
    private val users : MutableLiveData<ArrayList<FeedUser>> = MutableLiveData()
    private val loading : MutableLiveData<Boolean> = MutableLiveData()
    private val empty : MutableLiveData<Boolean> = MutableLiveData()
    private val error : SingleEventLiveData<Throwable> = SingleEventLiveData()
    private val pageSize = 20
    /**
     * Ids already requested, in order. Its size is the offset takeNextIds starts from, so an id
     * must be removed here whenever it should be requested again.
     */
    private val loadedIds : ArrayList<Int> = ArrayList()
    private val disposables : CompositeDisposable = CompositeDisposable()
    private var fetching = false

    init {
        EventBus.getDefault().register(this)
    }

    fun loadInitial() {
        // A non-null list means a page has already been received, so repeated calls do not enqueue
        // another load.
        if (users.value != null)
            return
        fetchPage()
    }

    fun fetchPage(reset: Boolean = false) {

        // A reset sets the list to an empty, non-null value, so the next result is appended rather
        // than replacing it, and paging restarts from offset zero.
        if (reset) {
            loadedIds.clear()
            this.users.value = ArrayList()
        }

        // With no blocked ids, no job is enqueued and the screen is marked empty at once.
        // Otherwise loading stays true until the done-event handler clears it.
        if (currentUserIds().isNotEmpty()) {
            loading.value = true
            fetching = true
            LoadUserProfileJob.enqueueUserProfilesWithBlock(takeNextIds().map { "$it" }, null, forceLoad = false, loadMutualLikes = false, blockUsers = true)
        } else {
            loading.value = false
            empty.value = true
        }
    }

    // Picks the next page of blocked user ids after those already loaded
    private fun takeNextIds() : List<Int> {
        // Takes up to pageSize ids starting at the count already loaded and records each one in
        // loadedIds. With 45 blocked ids and 20 loaded, it returns positions 20 to 39. The next
        // call returns 40 to 44 and skips positions past the end.
        val skip = loadedIds.size
        val ids : ArrayList<Int> = ArrayList()

        for (i in 0..(pageSize - 1)) {
            val n = i + skip
            if (n < 0 || n >= currentUserIds().size) continue
            loadedIds.add(currentUserIds()[n])
            ids.add(currentUserIds()[n])
        }

        return ids
    }

    private fun appendUsers(users : List<FeedUser>?) {
        if (users != null) {

            // Merges only into an existing list. Users already present, by equality, are skipped,
            // and the same list is set again so observers are notified.
            this.users.value?.let {
                for (u in users) {
                    if (!it.contains(u))
                        it.add(u)
                }

                this.users.value = it
            }
        }
    }

    fun retry() {
        // A null value is not equal to false, so retry does nothing until some load has set
        // loading.
        if (loading.value == false)
            fetchPage()
    }

    override fun onCleared() {
        disposables.dispose()
        EventBus.getDefault().unregister(this)
    }

    fun blockUser(u: FeedUser) {

        disposables.add(
            userRepository.blockUser(u.id)
                .doOnSubscribe { loading.value = true }
                .doOnEvent { loading.value = false }
                .subscribe({ error.value = null }, error::setValue)
        )

        // The inbox block is issued right away, whatever the repository call's result, and is
        // skipped when inboxService is null. The application must be a TwineApplication for this
        // cast to succeed.
        val twineApplication = getApplication<TwineApplication>()
        twineApplication.inboxService?.blockInboxUser(u.id, u.inboxUserId)
    }

    fun unblockUser(u: FeedUser) {

        // A success takes the user off the list through the UnblockUserEvent the repository posts.
        disposables.add(
            userRepository.unblockUser(u.id)
                .doOnSubscribe { loading.value = true }
                .doOnEvent { loading.value = false }
                .subscribe({ error.value = null }, error::setValue)
        )
    }

    private fun currentUserIds() : IntArray {
        return UserSession.getInstance().user?.blockedUserIds ?: IntArray(0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UnblockUserEvent) {

        // The status is matched ignoring case, and any other status leaves the list unchanged.
        if (!"unblock_user_success".equals(event.status, true)) {
            return
        }

        // Only the first matching user is removed, and the list is set again to notify observers.
        users.value?.let {
            for (i in 0 until it.size) {
                if (i < 0 || i >= it.size) continue
                val u = it[i]
                if (u.id == event.userId) {
                    it.removeAt(i)
                    users.value = it
                    break
                }
            }
        }

        // Removing the id moves the offset takeNextIds starts from back by one.
        for (i in 0 until loadedIds.size) {
            if (i < 0 || i >= loadedIds.size) continue
            if (loadedIds[i] == event.userId) {
                loadedIds.removeAt(i)
                break
            }
        }

        users.value?.let { empty.value = it.isEmpty() }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoadFeedUsersDoneEvent) {
        // Done events from other profile loads are ignored.
        if (!event.isBlockUserLoad) {
            return
        }

        // Event ids arrive as strings and are converted to Int, so a non-numeric id throws. The
        // lookup runs on the io scheduler, and results are applied on the main thread.
        disposables.add(
            store.findFeedUsersByIntIds(event.listIds.map(String::toInt))
                .subscribeOn(IoScheduler.io())
                .observeOn(IoScheduler.mainThread())
                .subscribe(
                    {
                        this.loading.value = false
                        this.fetching = false

                        // The first page replaces a null list, with a null result treated as
                        // empty. Later pages are merged through appendUsers.
                        if (this.users.value == null)
                            this.users.value = if (it != null) ArrayList(it) else ArrayList()
                        else
                            appendUsers(it)

                        this.users.value?.let { empty.value = it.isEmpty() }
                    },
                    { t ->
                        this.loading.value = false
                        this.fetching = false
                        // The failed ids are taken out of loadedIds so that a later fetchPage
                        // requests them again.
                        loadedIds.removeAll(event.listIds.map(String::toInt))
                        error.value = t
                    }
                )
        )
    }

    fun getLoading(): LiveData<Boolean> = loading

    fun getError(): LiveData<Throwable> = error

    fun getUsers(): LiveData<ArrayList<FeedUser>> = users

    fun getEmpty(): LiveData<Boolean> = empty
}
