/*
 * Reads video metadata and single frames with MediaMetadataRetriever, creating a new retriever for
 * each call and releasing it before returning.
 */
package app.util

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import app.util2.Logger
import java.io.File
import java.io.IOException

object MediaUtils {
    @JvmStatic
    @Throws(IOException::class)
    fun getVideoDuration(videoPath: String): Long {
        val file = File(videoPath)
        // A missing file gives 0 instead of an error; setDataSource can still throw for a file
        // that exists.
        if (!file.exists()) {
            return 0L
        }
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(videoPath)
        val time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        retriever.release()
        // The duration string is in milliseconds; a missing or non-numeric value also gives 0.
        return time?.toLongOrNull() ?: 0L
    }

    @JvmStatic
    fun getVideoFrame(videoPathUrl: String?, second: Long): Bitmap? {
        val mediaMetadataRetriever = MediaMetadataRetriever()
        try {
            mediaMetadataRetriever.setDataSource(videoPathUrl)
            // The second argument is multiplied by 1000 first, so 3 becomes 3000; OPTION_CLOSEST
            // picks the frame nearest that time, not only the nearest key frame.
            return mediaMetadataRetriever.getFrameAtTime(
                    second * 1000, MediaMetadataRetriever.OPTION_CLOSEST
            )
        } catch (e: Exception) {
            // Any failure is logged and the method returns null.
            Logger.error("MediaUtils", "error getting video frame", e)
        } finally {
            try {
                mediaMetadataRetriever.release()
            } catch (ignored: Exception) {
                Logger.error("MediaUtils", "error getting video frame", ignored)
            }
        }
        return null
    }
}
