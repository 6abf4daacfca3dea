/*
 * Labels images with an on-device ML Kit custom model loaded from the app assets and reports
 * whether a "nude" label exceeds a confidence threshold. scanBitmap labels one bitmap and always
 * answers through its callback, whether labeling succeeds, throws or fails. scanVideoFrames grabs
 * several frames at random times, labels each one asynchronously, and waits for all labeling tasks
 * before reporting a single verdict for the video. scanVideo forwards to it with the default frame
 * count. All scans share one labeler built once for the object.
 */
package app.util

import android.graphics.Bitmap
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.common.model.LocalModel
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.label.ImageLabeling
import com.google.mlkit.vision.label.custom.CustomImageLabelerOptions
import timber.log.Timber
import java.io.IOException
import java.util.Random

object NsfwScanner {
    private val localModel = LocalModel.Builder()
        .setAssetFilePath("automl/manifest.json")
        .build()
    private val labeler = ImageLabeling.getClient(CustomImageLabelerOptions.Builder(localModel).build())

    fun scanBitmap(
        bitmap: Bitmap,
        OpenNsfwConfidenceThreshold: Float,
        callback: (Boolean, Float, Bitmap) -> Unit
    ) {
        // Thresholds outside 0..1 fall back to 0.75, so 1.5 becomes 0.75; the later comparison is
        // strict, so a confidence equal to the threshold does not count.
        val threshold =
            if (OpenNsfwConfidenceThreshold < 0 || OpenNsfwConfidenceThreshold > 1) .75f else OpenNsfwConfidenceThreshold
        val image = InputImage.fromBitmap(bitmap, 0)
        val result = labeler.process(image)
        result.addOnSuccessListener {
            try {
                if (it.isEmpty()) {
                    callback(false, 0.0f, bitmap)
                    return@addOnSuccessListener
                }
                // Only the first "nude" label is checked, and its confidence is reported even when
                // it is below the threshold.
                for (label in it) {
                    if (label.text == "nude") {
                        val isNudeByConfidence = label.confidence > threshold
                        callback(isNudeByConfidence, label.confidence, bitmap)
                        return@addOnSuccessListener
                    }
                }
                callback(false, 0.0f, bitmap)
            } catch (e: Exception) {
                callback(false, 0.0f, bitmap)
                Timber.e(e.localizedMessage ?: "NSFW Scan Error")
            }
        }.addOnFailureListener {
            reportScanError(callback, bitmap, it)
        }
    }

    @Throws(IOException::class)
    fun scanVideoFrames(
        videoPath: String,
        OpenNsfwConfidenceThreshold: Float = 0.75f,
        callback: (Boolean, Float, String) -> Unit,
        frameCount: Int = 3
    ) {
        val threshold =
            if (OpenNsfwConfidenceThreshold < 0 || OpenNsfwConfidenceThreshold > 1) .75f else OpenNsfwConfidenceThreshold
        val maxTime = MediaUtils.getVideoDuration(videoPath)

        var totalNudeFrames = false
        var totalConfidence = 0.0f
        val tasks = mutableListOf<Task<*>>()

        for (frameNumber in 1..frameCount) {
            // Each frame time is drawn at random below the duration and may repeat; with a zero
            // duration every frame is taken at time 0.
            val frameTime = if (maxTime.toInt() > 0) Random().nextInt(maxTime.toInt()).toLong() else 0L

            // Frames that yield no bitmap add no task, so if none does, the callback reports false
            // and 0.
            MediaUtils.getVideoFrame(videoPath, frameTime)?.let { bitmap ->
                val image = InputImage.fromBitmap(bitmap, 0)
                val result = labeler.process(image)
                tasks.add(result)

                result.addOnSuccessListener {
                    try {
                        if (it.isNullOrEmpty()) return@addOnSuccessListener
                        for (label in it) {
                            if (label.text == "nude") {
                                if (label.confidence > threshold) {
                                    // Any single frame above the threshold marks the whole video;
                                    // the confidence kept comes from whichever such frame's
                                    // listener ran last.
                                    totalNudeFrames = true
                                    totalConfidence = label.confidence
                                }
                                return@addOnSuccessListener
                            }
                        }
                    } catch (e: Exception) {
                        Timber.e(e.localizedMessage ?: "NSFW Video Scan Error")
                    }
                }
            }
        }

        // Labeling runs asynchronously; the callback reports once every frame has finished.
        Tasks.whenAllComplete(tasks).addOnCompleteListener {
            callback(totalNudeFrames, totalConfidence, videoPath)
        }
    }

    private fun reportScanError(
        callback: (Boolean, Float, Bitmap) -> Unit,
        bitmap: Bitmap,
        e: Exception
    ) {
        Timber.e(e.localizedMessage ?: "NSFW Scan Error")
        callback(false, 0.0f, bitmap)
    }

    @Throws(IOException::class)
    fun scanVideo(
        videoPath: String,
        openNsfwConfidenceThreshold: Float,
        callback: (Boolean, Float, String) -> Unit
    ) {
        scanVideoFrames(videoPath, openNsfwConfidenceThreshold, callback)
    }
}
