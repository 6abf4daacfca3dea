/*
 * Adds a sent flash row's container, label, type icon and retry view to the shared message views.
 * FlashSentBinding extends it unchanged.
 */
package app.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.innovate.RussianSocial.R

/**
 * A flash (view-once) message row of one's own: its label, type icon and retry mark.
 */
open class SentFlashMessageBinding(layoutInflater: LayoutInflater, parent: ViewGroup, layout: Int)
    : FlashBaseViewHolder(layoutInflater, parent, layout) {

    /**
     * All five lookups here are non-null, so each layout used must contain every one of these ids.
     */
    @JvmField val container: View = mView.findViewById(R.id.container)
    @JvmField val layoutFlashMessage: View = mView.findViewById(R.id.layout_flash_message)
    @JvmField val tvFlashMessage: TextView = mView.findViewById(R.id.tv_flash_message)
    @JvmField val ivFlashType: ImageView = mView.findViewById(R.id.iv_flash_type)
    @JvmField val retryView: ImageView = mView.findViewById(R.id.retryView)
}
