package app.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * The sent flash message row the conversation list creates.
 */
class FlashSentBinding(layoutInflater: LayoutInflater, parent: ViewGroup, layout: Int)
    : SentFlashMessageBinding(layoutInflater, parent, layout)
