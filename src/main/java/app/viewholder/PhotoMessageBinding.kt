package app.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * A photo message row.
 */
open class PhotoMessageBinding(layoutInflater: LayoutInflater, parent: ViewGroup, layout: Int)
    : MediaMessageBinding(layoutInflater, parent, layout)
