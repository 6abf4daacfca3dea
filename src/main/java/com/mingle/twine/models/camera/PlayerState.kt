/*
 * Five fixed player states; their ordinals run from STATE_NONE (0) to STATE_PLAYING (4).
 */
package com.mingle.twine.models.camera

/** The states an IPlayer reports in its PlaybackState. */
enum class PlayerState {
    STATE_NONE,
    STATE_STOPPED,
    STATE_BUFFERING,
    STATE_PAUSED,
    STATE_PLAYING
}
