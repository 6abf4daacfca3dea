/*
 * Inflates a power-account screen and resolves its list, refresh wrapper, empty state, upgrade
 * panel, coin panel and promo panel once. Every field is declared non-null, so construction throws
 * if the layout lacks any id. Here root must be non-null, unlike in the similar holders.
 */
package app.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.innovate.RussianSocial.R

class PowerAccountViewHolder(inflater: LayoutInflater, layoutId: Int, root: ViewGroup, attachToRoot: Boolean) {

    /**
     * When attachToRoot is true, inflate returns root rather than the new layout, so every lookup
     * below searches the parent's whole tree.
     */
    @JvmField val inflatedView: View = inflater.inflate(layoutId, root, attachToRoot)
    @JvmField val getPowerAccountView: View = inflatedView.findViewById(R.id.getPowerAccount)
    @JvmField val swipeRefresh: SwipeRefreshLayout = inflatedView.findViewById(R.id.swipe_refresh_layout)
    @JvmField val list: RecyclerView = inflatedView.findViewById(R.id.list)
    @JvmField val layoutUpgrade: View = inflatedView.findViewById(R.id.layout_upgrade)
    @JvmField val layoutEmpty: LinearLayout = inflatedView.findViewById(R.id.layoutEmpty)
    /**
     * The search covers only layoutEmpty, so the upload button must sit inside that panel. This
     * relies on layoutEmpty being initialized first, which its declaration order ensures.
     */
    @JvmField val btnMyFansUpload: Button = layoutEmpty.findViewById(R.id.btn_my_fans_upload)
    @JvmField val layoutCoins: LinearLayout = inflatedView.findViewById(R.id.layoutCoins)

    @JvmField val layoutPowerAccount: View = inflatedView.findViewById(R.id.layoutPowerAccount)
    @JvmField val btnClose: ImageView = inflatedView.findViewById(R.id.btnClose)
    @JvmField val tvGetCoins: TextView = inflatedView.findViewById(R.id.tvGetCoins)
    @JvmField val tvPowerAccountDesc: TextView = inflatedView.findViewById(R.id.tvPowerAccountDesc)
}
