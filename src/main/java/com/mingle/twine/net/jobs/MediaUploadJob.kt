/*
 * Uploads photos, videos and verification photos to presigned S3 posts in the background, then
 * reports each finished upload to the API. Each enqueue method serializes a FileUploadData to JSON
 * in the work input. doWork decodes it, records it in the store and in the process-wide started
 * set, and dispatches by action; a request without an action resumes whatever uploads are still
 * stored. Upload callbacks delete their record, and on success they call processPendingUploads so
 * the next stored upload starts. TwineApplication's isInitialized flag is set to true when an
 * upload begins and reset to false when it fails or its follow-up API call ends.
 */
package com.mingle.twine.net.jobs

import app.analytics.AnalyticsLogger
import android.content.Context
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.widget.Toast
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.api.ApiManager
import com.innovate.RussianSocial.R
import com.mingle.global.model.response.S3PreSignedPost
import com.mingle.twine.TwineApplication
import com.mingle.twine.models.FileUploadData
import com.mingle.twine.models.User
import com.mingle.twine.models.eventbus.UploadVerifyPhotoEvent
import com.mingle.twine.models.requests.Base
import com.mingle.twine.models.response.VerificationResult
import app.util2.Logger
import app.util2.MediaTypes
import app.dao.store
import org.greenrobot.eventbus.EventBus
import observers.VoidObserver
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import schedulers.IoScheduler
import app.session.UserSession
import app.util.AppUtils
import app.util.JsonUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Collections

class MediaUploadJob(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {
    /**
     * Toasts must be shown on the main thread, and the video path's callbacks run without
     * observeOn(mainThread), so the verify callbacks post their toasts through this handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Tells the API that the photo is stored under filePath. Either outcome clears isInitialized,
     * and success also shows the waiting-for-approval toast.
     */
    private fun verifyPhoto(photoId: Int, filePath: String) {
        val base = Base(applicationContext)
        ApiManager.getInstance().markPhotoUploaded(photoId, filePath, base)
            .subscribe(object : VoidObserver() {
                private fun showWaitingToast() {
                    Toast.makeText(
                        TwineApplication.getInstance().applicationContext,
                        R.string.tw_setting_upload_photo_waiting_approved,
                        Toast.LENGTH_SHORT
                    ).show()
                }

                override fun onComplete() {
                    TwineApplication.getInstance().isInitialized = false
                    try {
                        mainHandler.post { showWaitingToast() }
                    } catch (t: Throwable) {
                        Logger.error(t)
                    }
                }

                override fun onError(throwable: Throwable) {
                    TwineApplication.getInstance().isInitialized = false
                    Logger.error(throwable)
                }
            })
    }

    /**
     * Same flow as verifyPhoto, with the video endpoint and the video toast text.
     */
    private fun verifyVideo(videoId: Int, filePath: String) {
        val base = Base(applicationContext)
        ApiManager.getInstance().markVideoUploaded(videoId, filePath, base)
            .subscribe(object : VoidObserver() {
                private fun showWaitingToast() {
                    Toast.makeText(
                        TwineApplication.getInstance().applicationContext,
                        R.string.tw_setting_upload_video_waiting_approved,
                        Toast.LENGTH_SHORT
                    ).show()
                }

                override fun onComplete() {
                    TwineApplication.getInstance().isInitialized = false
                    try {
                        mainHandler.post { showWaitingToast() }
                    } catch (t: Throwable) {
                        Logger.error(t)
                    }
                }

                override fun onError(throwable: Throwable) {
                    TwineApplication.getInstance().isInitialized = false
                    Logger.error(throwable)
                }
            })
    }

    // e is null when the verify photo upload succeeded
    private fun handleUploadError(data: FileUploadData?, e: Throwable?) {
        // Serves both outcomes of a verify photo upload, since the event carries the error or
        // null. The record is deleted before processPendingUploads runs, so the finished item also
        // leaves the started set. showHttpError then receives the same, possibly null, error.
        TwineApplication.getInstance().isInitialized = false
        EventBus.getDefault().post(UploadVerifyPhotoEvent(e))
        store.deleteUpload(data)
        processPendingUploads()
        AppUtils.showHttpError(applicationContext, e)
    }

    /**
     * Starts every stored upload of a known type in turn, except those already started; unknown
     * types are left in the store untouched.
     */
    private fun processPendingUploads() {
        val pendingUploads = store.pendingUploads
        if (pendingUploads != null && pendingUploads.isNotEmpty()) {
            // A started upload that has left the store is finished; one still in it is in flight.
            started.retainAll(pendingUploads.map { it.filename }.toSet())
            for (i in pendingUploads.indices) {
                // add returns false for a filename already in the set, so an upload started by
                // doWork or by an earlier pass is not started twice. For example, with A and B
                // stored and A still running, only B is started.
                if (!started.add(pendingUploads[i].filename)) continue
                // 0 = photo, 1 = video, 3 = verify photo
                when (pendingUploads[i].type) {
                    0 -> uploadPhotoFile(pendingUploads[i])
                    1 -> uploadVideoFile(pendingUploads[i])
                    3 -> uploadVerifyPhoto(pendingUploads[i])
                }
            }
        }
    }

    /**
     * Uses only the first presigned post, sending its form fields plus the local file under the
     * "file" key. The record is deleted on either outcome, but only success goes on to verifyPhoto
     * and to the next pending upload.
     */
    private fun uploadPhotoFile(d: FileUploadData?) {
        if (d == null) {
            return
        }
        try {
            TwineApplication.getInstance().isInitialized = true
            val s3 = d.s3PreSignedPosts[0]
            val url = s3.url
            val file = File(d.fullLocalPath)
            val body = file.asRequestBody(MediaTypes.imageJpgType())
            // fields!! throws when the post has no fields. The catch below then logs the error and
            // clears isInitialized, and the record stays stored.
            val m_fields: MutableMap<String, RequestBody> = MediaTypes.mapRequestData(s3.fields!!.toMap())
            // Add the file field
            m_fields["file"] = body

            // Observed on the main thread, so the callbacks below run there.
            ApiManager.getInstance().uploadMediaToS3(url, m_fields)
                .subscribeOn(IoScheduler.io())
                .observeOn(IoScheduler.mainThread())
                .subscribe(object : VoidObserver() {
                    override fun onComplete() {
                        verifyPhoto(d.id, d.filename)
                        store.deleteUpload(d)
                        processPendingUploads()
                    }

                    override fun onError(throwable: Throwable) {
                        store.deleteUpload(d)
                        TwineApplication.getInstance().isInitialized = false
                        AppUtils.showHttpError(applicationContext, throwable)
                    }
                })
        } catch (throwable: Throwable) {
            Logger.error(throwable)
            TwineApplication.getInstance().isInitialized = false
        }
    }

    /**
     * Does nothing when user2 is null, leaving any record stored. Unlike the plain photo path, a
     * setup error thrown here goes through handleUploadError, so the record is deleted and the
     * queue moves on.
     */
    private fun uploadVerifyPhoto(data: FileUploadData?) {
        val user = UserSession.getInstance().user2 ?: return
        if (data != null) {
            try {
                TwineApplication.getInstance().isInitialized = true
                val s3 = data.s3PreSignedPosts[0]
                val url = s3.url
                val file = File(data.fullLocalPath)
                val body = file.asRequestBody(MediaTypes.imageJpgType())
                val fieldsMap: MutableMap<String, RequestBody> = MediaTypes.mapRequestData(s3.fields!!.toMap())
                // Add the file field
                fieldsMap["file"] = body
                ApiManager.getInstance().uploadMediaToS3(url, fieldsMap)
                    .subscribeOn(IoScheduler.io())
                    .observeOn(IoScheduler.mainThread())
                    .subscribe(VerifyPhotoCallback(data, user, this))
            } catch (throwable: Throwable) {
                Logger.error(throwable)
                handleUploadError(data, throwable)
            }
        }
    }

    /**
     * Holds the record, the user captured at start and the job, so that both outcomes end in
     * handleUploadError. On success the user is first marked with an available verification result
     * and saved. The analytics event gets an empty screen name when fromScreen is null.
     */
    private class VerifyPhotoCallback(
        private val data: FileUploadData,
        private val user: User,
        private val job: MediaUploadJob
    ) : VoidObserver()  {

        override fun onComplete() {
            AnalyticsLogger.logVerifyByPhotoUploaded(data.fromScreen ?: "")
            user.verificationResult = VerificationResult.createAvailable()
            UserSession.getInstance().saveUser(user)
            job.handleUploadError(data, null)
        }

        override fun onError(throwable: Throwable) {
            job.handleUploadError(data, throwable)
        }
    }

    private fun uploadVideoFile(d: FileUploadData?) {
        if (d == null) {
            return
        }
        try {
            TwineApplication.getInstance().isInitialized = true
            // Posts are told apart by the content type in their fields: one containing "image"
            // receives the thumbnail, and one containing "video" receives the file. Posts without
            // a content type are ignored, and a later match replaces an earlier one.
            var s3Image: S3PreSignedPost? = null
            var s3Video: S3PreSignedPost? = null
            for (s3 in d.s3PreSignedPosts) {
                if (s3.fields != null && s3.fields?.contentType != null) {
                    if (s3.fields!!.contentType!!.contains("image")) {
                        s3Image = s3
                    } else if (s3.fields!!.contentType!!.contains("video")) {
                        s3Video = s3
                    }
                }
            }
            if (s3Image != null) {
                //upload thumbnail
                val thumbBitmap = ThumbnailUtils.createVideoThumbnail(
                    d.fullLocalPath, MediaStore.Images.Thumbnails.MINI_KIND
                )
                // The thumbnail is compressed to JPEG at quality 80 and sent from memory. Its
                // result is only logged or reported and does not delete or advance the upload
                // record.
                if (thumbBitmap != null) {
                    val bos = ByteArrayOutputStream()
                    thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos)
                    val bitmapdata = bos.toByteArray()
                    val fileBody: RequestBody = bitmapdata.toRequestBody(MediaTypes.imageJpgType())
                    val m_fields: MutableMap<String, RequestBody> = MediaTypes.mapRequestData(s3Image.fields!!.toMap())
                    m_fields["file"] = fileBody
                    ApiManager.getInstance().uploadMediaToS3(s3Image.url, m_fields)
                        .subscribeOn(IoScheduler.io())
                        .subscribe(object : VoidObserver() {
                            override fun onComplete() {
                                Logger.d(TAG, "uploadVideoThumbnail onComplete")
                            }

                            override fun onError(throwable: Throwable) {
                                throwable.printStackTrace()
                                AppUtils.showHttpError(applicationContext, throwable)
                            }
                        })
                }
            }
            if (s3Video != null) {
                val url = s3Video.url
                val file = File(d.fullLocalPath)
                val body = file.asRequestBody(MediaTypes.imageJpgType())
                val fieldsMap: MutableMap<String, RequestBody> = MediaTypes.mapRequestData(s3Video.fields!!.toMap())
                fieldsMap["file"] = body
                // There is no observeOn here, so these callbacks run on the io scheduler's thread.
                // On success the record is deleted and the next pending upload is started; on
                // failure the record is only deleted.
                ApiManager.getInstance().uploadMediaToS3(url, fieldsMap)
                    .subscribeOn(IoScheduler.io())
                    .subscribe(object : VoidObserver() {
                        override fun onComplete() {
                            verifyVideo(d.id, d.filename)
                            store.deleteUpload(d)
                            processPendingUploads()
                        }

                        override fun onError(throwable: Throwable) {
                            store.deleteUpload(d)
                            TwineApplication.getInstance().isInitialized = false
                            AppUtils.showHttpError(applicationContext, throwable)
                        }
                    })
            }
        } catch (throable: Throwable) {
            Logger.error(throable)
            TwineApplication.getInstance().isInitialized = false
        }
    }

    /**
     * A startWork request has no ACTION, and equals with a null action is false for each name, so
     * that case falls through to processPendingUploads. Every path returns success, so WorkManager
     * does not retry, and the uploads finish later in their callbacks.
     */
    override fun doWork(): Result {
        try {
            val action = inputData.getString("ACTION")
            when {
                ACTION_NAME_VIDEO.equals(action, ignoreCase = true) -> {
                    // Saving before uploading keeps the record in the store for later startWork
                    // passes, and marks it started so that processPendingUploads skips it in this
                    // process.
                    val data = saveUploadData(JsonUtils.fromJson(inputData.getString("FILE_DATA"), FileUploadData::class.java))
                    if (data != null) {
                        uploadVideoFile(data)
                    }
                }
                ACTION_NAME_PICTURE.equals(action, ignoreCase = true) -> {
                    val data = saveUploadData(JsonUtils.fromJson(inputData.getString("FILE_DATA"), FileUploadData::class.java))
                    if (data != null) {
                        uploadPhotoFile(data)
                    }
                }
                ACTION_NAME_VERIFY_PHOTO.equals(action, ignoreCase = true) -> {
                    val data = saveUploadData(JsonUtils.fromJson(inputData.getString("FILE_DATA"), FileUploadData::class.java))
                    if (data != null) {
                        uploadVerifyPhoto(data)
                    }
                }
                else -> processPendingUploads()
            }
        } catch (throwable: Throwable) {
            Logger.error(throwable)
        }
        return Result.success()
    }

    /**
     * Inserts a non-null item into the store, as started, and passes it through unchanged.
     */
    private fun saveUploadData(data: FileUploadData?): FileUploadData? {
        data?.let { store.insertUpload(it); started.add(it.filename) }
        return data
    }

    companion object {
        private const val TAG = "MediaUploadJob"
        private const val ACTION_NAME_PICTURE = "UPLOAD_PHOTO_ACTION"
        private const val ACTION_NAME_VIDEO = "UPLOAD_VIDEO_ACTION"
        private const val ACTION_NAME_VERIFY_PHOTO = "UPLOAD_VERIFY_PHOTO_ACTION"

        /** File names of the uploads this process has started. */
        private val started: MutableSet<String> = Collections.synchronizedSet(HashSet())

        /**
         * Enqueues work without input data, which makes doWork resume the stored uploads. If no
         * WorkManager is available, nothing is enqueued.
         */
        @JvmStatic
        fun startWork() {
            val uploadWorkRequest = OneTimeWorkRequestBuilder<MediaUploadJob>()
                .build()
            WorkManagerHolder.getWorkManager()?.enqueue(uploadWorkRequest)
        }

        /**
         * @param photoId photo id
         * @param photoName photo name
         * @param fullLocalPath photo full path
         * @param s3PreSignedPosts signed post
         */
        @JvmStatic
        fun enqueuePhotoUpload(
            photoId: Int,
            photoName: String,
            fullLocalPath: String,
            s3PreSignedPosts: ArrayList<S3PreSignedPost>
        ) {
            // The type written here is what processPendingUploads dispatches on if this record is
            // resumed from the store. filename also serves as the record's key in the started set.
            val data = FileUploadData().apply {
                type = 0
                id = photoId
                filename = photoName
                this.fullLocalPath = fullLocalPath
                this.s3PreSignedPosts = s3PreSignedPosts
            }
            val data2: Data = workDataOf(
                "ACTION" to ACTION_NAME_PICTURE,
                "FILE_DATA" to JsonUtils.toJson(data)
            )
            val uploadWorkRequest = OneTimeWorkRequestBuilder<MediaUploadJob>()
                .setInputData(data2)
                .build()
            WorkManagerHolder.getWorkManager()?.enqueue(uploadWorkRequest)
        }

        /**
         * @param photoId photo id
         * @param photoName photo name
         * @param fullLocalPath photo full path
         * @param s3PreSignedPosts signed post
         */
        @JvmStatic
        fun enqueuePhotoUploadFrom(
            photoId: Int,
            photoName: String,
            fullLocalPath: String,
            s3PreSignedPosts: ArrayList<S3PreSignedPost>,
            fromScreen: String
        ) {
            // Same record as a plain photo upload, plus fromScreen, which VerifyPhotoCallback
            // passes to analytics.
            val data = FileUploadData().apply {
                type = 3
                id = photoId
                filename = photoName
                this.fullLocalPath = fullLocalPath
                this.fromScreen = fromScreen
                this.s3PreSignedPosts = s3PreSignedPosts
            }
            val data2: Data = workDataOf(
                "ACTION" to ACTION_NAME_VERIFY_PHOTO,
                "FILE_DATA" to JsonUtils.toJson(data)
            )
            val uploadWorkRequest = OneTimeWorkRequestBuilder<MediaUploadJob>()
                .setInputData(data2)
                .build()
            WorkManagerHolder.getWorkManager()?.enqueue(uploadWorkRequest)
        }

        /**
         * @param id video id
         * @param videoName video name
         * @param fullLocalPath video full path
         * @param s3PreSignedPosts s3PresignedPost
         */
        @JvmStatic
        fun enqueueVideoUpload(
            id: Int,
            videoName: String,
            fullLocalPath: String,
            s3PreSignedPosts: ArrayList<S3PreSignedPost>
        ) {
            // The video record carries all the presigned posts, and uploadVideoFile picks the
            // image and video posts from them by content type.
            val data = FileUploadData().apply {
                type = 1
                this.id = id
                filename = videoName
                this.fullLocalPath = fullLocalPath
                this.s3PreSignedPosts = s3PreSignedPosts
            }
            val data2: Data = workDataOf(
                "ACTION" to ACTION_NAME_VIDEO,
                "FILE_DATA" to JsonUtils.toJson(data)
            )
            val uploadWorkRequest = OneTimeWorkRequestBuilder<MediaUploadJob>()
                .setInputData(data2)
                .build()
            WorkManagerHolder.getWorkManager()?.enqueue(uploadWorkRequest)
        }
    }
}
