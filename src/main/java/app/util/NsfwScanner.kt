package app.util

import android.graphics.Bitmap
import java.io.IOException
import java.util.Random

object NsfwScanner {
    private val localModel = j8.b_2.a_2()
        .d("automl/manifest.json")
        .a()
    private val labeler = n8.d_2.a(o8.a_2.a_3(localModel).d())

    fun scanBitmap(
        bitmap: Bitmap,
        OpenNsfwConfidenceThreshold: Float,
        callback: (Boolean, Float, Bitmap) -> Unit
    ) {
        val threshold =
            if (OpenNsfwConfidenceThreshold < 0 || OpenNsfwConfidenceThreshold > 1) .75f else OpenNsfwConfidenceThreshold
        val image = l8.a_2.a(bitmap, 0)
        val result = labeler.z(image)
        result.addOnSuccessListener {
            try {
                if (it.isEmpty()) {
                    callback(false, 0.0f, bitmap)
                    return@addOnSuccessListener
                }
                for (label in it) {
                    if (label.c() == "nude") {
                        val isNudeByConfidence = label.a() > threshold
                        callback(isNudeByConfidence, label.a(), bitmap)
                        return@addOnSuccessListener
                    }
                }
                callback(false, 0.0f, bitmap)
            } catch (e: Exception) {
                callback(false, 0.0f, bitmap)
                hq.a_2.b(e.localizedMessage ?: "NSFW Scan Error")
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

        for (frameNumber in 1..frameCount) {
            val frameTime = Random().nextInt(maxTime.toInt()).toLong()

            MediaUtils.getVideoFrame(videoPath, frameTime)?.let { bitmap ->
                val image = l8.a_2.a(bitmap, 0)
                val result = labeler.z(image)

                result.addOnSuccessListener {
                    try {
                        if (it.isNullOrEmpty()) return@addOnSuccessListener
                        for (label in it) {
                            if (label.c() == "nude") {
                                if (label.a() > threshold) {
                                    totalNudeFrames = true
                                    totalConfidence = label.a()
                                }
                                return@addOnSuccessListener
                            }
                        }
                    } catch (e: Exception) {
                        hq.a_2.b(e.localizedMessage ?: "NSFW Video Scan Error")
                    }
                }
            }
        }

        // Labeling runs asynchronously; the callback reports whatever results have arrived by now.
        callback(totalNudeFrames, totalConfidence, videoPath)
    }

    private fun reportScanError(
        callback: (Boolean, Float, Bitmap) -> Unit,
        bitmap: Bitmap,
        e: Exception
    ) {
        hq.a_2.b(e.localizedMessage ?: "NSFW Scan Error")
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
