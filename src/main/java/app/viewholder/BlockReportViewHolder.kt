/*
 * Inflates a block and report panel and resolves its controls once. Only the description text and
 * the cancel button are optional. A layout missing any other id fails at construction.
 */
package app.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.innovate.RussianSocial.R

class BlockReportViewHolder @JvmOverloads constructor(layoutInflater: LayoutInflater, layoutId: Int, root: ViewGroup?, attachToRoot: Boolean = root != null) {

    /**
     * When the layout is attached, inflate returns root itself, so inflatedView is the parent and
     * the lookups below search the parent's whole tree.
     */
    @JvmField val inflatedView: View = layoutInflater.inflate(layoutId, root, attachToRoot)
    @JvmField val layoutFlag: View = inflatedView.findViewById(R.id.layoutFlag)
    @JvmField val layoutBlock: View = inflatedView.findViewById(R.id.layoutBlock)

    @JvmField val btnReport: ImageView = inflatedView.findViewById(R.id.btnReport)
    @JvmField val btnBlockUnblock: ImageView = inflatedView.findViewById(R.id.btnBlockUnblock)
    @JvmField val tvBlockUnblock: TextView = inflatedView.findViewById(R.id.tvBlockUnblock)
    @JvmField val tvBlockDescription: TextView? = inflatedView.findViewById(R.id.tvBlockDescription)
    @JvmField val btnCancel: Button? = inflatedView.findViewById(R.id.btnCancel)
}
