/*
 * Inflates a screen layout and resolves its list, empty-state panel, open button and refresh
 * wrapper once. All four are declared non-null, so each id must exist in the layout.
 */
package app.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.innovate.RussianSocial.R

class MeetViewHolder(inflater: LayoutInflater, layoutId: Int, root: ViewGroup?, attachToRoot: Boolean) {

    /**
     * With attachToRoot true, inflate returns root, and the lookups then search the whole parent.
     * A null root leaves the inflated view unattached.
     */
    @JvmField val inflatedView: View = inflater.inflate(layoutId, root, attachToRoot)
    @JvmField val list: RecyclerView = inflatedView.findViewById(R.id.list)
    @JvmField val layoutEmpty: LinearLayout = inflatedView.findViewById(R.id.layoutEmpty)
    @JvmField val btnOpenMeetNew: Button = inflatedView.findViewById(R.id.btn_open_meet_new)
    @JvmField val swipeRefresh: SwipeRefreshLayout = inflatedView.findViewById(R.id.swipe_refresh_layout)
}
