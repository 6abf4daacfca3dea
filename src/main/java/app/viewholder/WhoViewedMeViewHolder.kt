/*
 * Inflates a screen of viewers and resolves its list, empty panel, refresh wrapper and upload
 * button once. Every field is declared non-null, so a missing id throws at construction. Its
 * refresh wrapper uses a different id than the one in the similar holders.
 */
package app.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.innovate.RussianSocial.R

class WhoViewedMeViewHolder(layoutInflater: LayoutInflater, layoutId: Int, root: ViewGroup?, attachToRoot: Boolean) {

    @JvmField val inflatedView: View = layoutInflater.inflate(layoutId, root, attachToRoot)
    @JvmField val getPowerAccountView: View = inflatedView.findViewById(R.id.getPowerAccount)
    @JvmField val list: RecyclerView = inflatedView.findViewById(R.id.list)
    @JvmField val layoutEmpty: View = inflatedView.findViewById(R.id.layoutEmpty)
    @JvmField val swipeLayout: SwipeRefreshLayout = inflatedView.findViewById(R.id.swipe_layout)

    /**
     * The button is looked up only inside layoutEmpty, which must already be initialized above
     * this line.
     */
    @JvmField val btnWhoViewedMeUpload: Button = layoutEmpty.findViewById(R.id.btn_who_viewed_me_upload)
}
