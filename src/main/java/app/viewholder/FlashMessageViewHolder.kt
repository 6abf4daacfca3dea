/*
 * Resolves the flash-message views inside mView, which is inherited from FlashBaseViewHolder, at
 * construction. All of them except flagIcon are declared non-null, so a layout that lacks any of
 * those ids throws at construction.
 */
package app.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.innovate.RussianSocial.R

class FlashMessageViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup, layout: Int)
    : FlashBaseViewHolder(layoutInflater, parent, layout) {

    @JvmField val layoutFlashMessage: View = mView.findViewById(R.id.layout_flash_message)
    @JvmField val tvFlashMessage: TextView = mView.findViewById(R.id.tv_flash_message)
    @JvmField val ivFlashType: ImageView = mView.findViewById(R.id.iv_flash_type)
    /**
     * This is the only optional view here, so layouts may leave the flag out.
     */
    @JvmField val flagIcon: ImageView? = mView.findViewById(R.id.flagIcon)
    @JvmField val ivAvatar: ImageView = mView.findViewById(R.id.ivAvatar)
    @JvmField val container: View = mView.findViewById(R.id.container)
}
