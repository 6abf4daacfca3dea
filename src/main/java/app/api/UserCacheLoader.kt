/*
 * Wraps a user in a Single that runs UserStore.applyUserPrefs on the IO scheduler, so it can serve
 * as a flatMapSingle mapper.
 */
package app.api

import app.dao.UserStore
import com.mingle.twine.models.User
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.schedulers.Schedulers

internal object UserCacheLoader : (User) -> SingleSource<out User> {

    override fun invoke(it: User): SingleSource<out User> =
        Single.fromCallable { loadUserCopy(it) }.subscribeOn(Schedulers.io())

    private fun loadUserCopy(user: User): User = UserStore.applyUserPrefs(user)
}
