package com.mingle.twine.models.camera

import android.net.Uri

/**

Represents the playback state of an IPlayer instance.

@property state The player state.
@property uri The URI of the video being played.

 */
data class PlaybackState(
    val state: PlayerState,
    val uri: Uri?
)
