package app.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * A sticker message row, shown as a photo row.
 */
class StickerMessageBinding(layoutInflater: LayoutInflater, parent: ViewGroup, layout: Int)
    : PhotoMessageBinding(layoutInflater, parent, layout)
