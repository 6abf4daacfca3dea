/*
 * Declares the data operations DbRepository reaches through TwineRoomDatabase.dao(), covering
 * charms, notifications, users, feed users and file upload rows. getAllFeedUsers and findFeedUsers
 * return RxJava Singles and observeFeedUser returns LiveData. Every other method returns its value
 * or write result directly, so it runs on whichever thread calls it, and DbRepository's blocking
 * helpers rely on that.
 */
package app.dao

import androidx.lifecycle.LiveData
import com.mingle.twine.models.Charm
import com.mingle.twine.models.FeedUser
import com.mingle.twine.models.FileUploadData
import com.mingle.twine.models.Notification
import com.mingle.twine.models.User
import io.reactivex.Single

interface TwineDao {

    val user: User

    fun insertCharms(charms: List<Charm>): List<Long>

    fun getNotifications(): List<Notification>?

    fun insertUser(user: User): Long

    fun deleteUsersById(ids: List<Int>)

    fun clearCache()

    fun clearAllUsers()

    fun getNotificationById(id: Long): Notification?

    fun getNotificationList(): List<Notification>?

    fun getNotificationCount(): Long

    fun deleteCharm(charm: Charm)

    fun insertNotification(user: Notification): Long

    fun getCharmById(id: Int): Charm?

    fun deleteNotificationsBefore(timestamp: Long)

    fun updateCharm(user: Charm): Long

    /**
     * Returns an Int, which neither deleteNotificationBlocking nor deleteNotificationAndRefresh
     * reads.
     */
    fun deleteNotificationById(id: Long): Int

    fun getFileUploads(): List<FileUploadData>?

    fun deleteNotificationsByIds(ids: List<Long>)

    fun insertFileUpload(fileUploadData: FileUploadData): Long

    fun updateFileUpload(fileUploads: FileUploadData)

    fun insertFeedUser(user: FeedUser)

    fun insertFeedUsers(users: List<FeedUser>): List<Long>

    fun updateFeedUser(user: FeedUser): Long

    fun observeFeedUser(userId: Int): LiveData<FeedUser>

    fun getFeedUserById(userId: String): FeedUser?

    fun getAllFeedUsers(): Single<List<FeedUser>>

    /**
     * Takes String ids; DbRepository.findFeedUsersByIntIds converts Int ids to strings before
     * calling it.
     */
    fun findFeedUsers(userIds: List<String>): Single<List<FeedUser>>

}
