// Stands in for Container of the Toro library (im.ene.toro3:toro, not served): the RecyclerView
// that hosts the players of its items.
package im.ene.toro.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A bare RecyclerView here; Toro's Container also chooses which of its children's players to play
 * and pause as they scroll.
 */
public class Container extends RecyclerView {

    public Container(Context context) {
        super(context);
    }

    public Container(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
