/*
 * Inflates one card layout and looks up a shared set of its child views by id, once, at
 * construction, so subclasses and callers read fields instead of searching the tree again. The
 * nullable fields allow layouts that leave those views out. The last three fields are declared
 * non-null, so Kotlin checks the platform-typed lookup and construction throws if a layout lacks
 * any of those ids. @JvmField lets Java callers read these as plain fields.
 */
package app.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.innovate.RussianSocial.R

open class BaseViewHolder(inflater: LayoutInflater, parent: ViewGroup, id: Int) {

    /**
     * attachToRoot is false, so the parent only supplies layout params, and whoever owns the
     * parent must add root to it later.
     */
    @JvmField val root: View = inflater.inflate(id, parent, false)
    @JvmField val tvName: TextView? = root.findViewById(R.id.tvName)
    @JvmField val tvLocation: TextView? = root.findViewById(R.id.tvLocation)
    @JvmField val imgLike: ImageView? = root.findViewById(R.id.imgLike)
    @JvmField val imgSayHi: ImageView? = root.findViewById(R.id.imgSayHi)
    @JvmField val imgMessage: ImageView? = root.findViewById(R.id.imgMessage)
    @JvmField val hiAnimationParent: View? = root.findViewById(R.id.hi_animation_parent)
    @JvmField val matchedAnimationParent: View? = root.findViewById(R.id.matched_animation_parent)
    @JvmField val onlineView: View? = root.findViewById(R.id.online_view)
    @JvmField val lottieHiAnimation: LottieAnimationView? = root.findViewById(R.id.lottieHiAnimation)
    @JvmField val tvMeetScore: TextView? = root.findViewById(R.id.tvMeetScore)
    @JvmField val imgVerified: ImageView? = root.findViewById(R.id.imgVerified)
    @JvmField val layoutActionButtons: ConstraintLayout? = root.findViewById(R.id.layoutActionButtons)
    /**
     * This field and the two after it are required. Every layout id given to this holder, or to
     * its subclasses, must contain these views.
     */
    @JvmField val layoutActionRemind: CardView = root.findViewById(R.id.layoutActionRemind)
    @JvmField val tvStatus: TextView = root.findViewById(R.id.tvStatus)
    @JvmField val imgRemind: ImageView = root.findViewById(R.id.imgRemind)
}
