/*
 * Gives each grid cell offsets that split one spacing value between neighbouring columns, so every
 * inner gap comes out equal, and with includeEdge the outer edges match it too; rows get spacing
 * above or below depending on the mode.
 */
package app.grid;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public SpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // Item position
        int column = position % spanCount; // Item column

        // The column comes from the position alone, so each item is assumed to take one span, in
        // order; spanCount must not be zero.
        if (includeEdge) {
            // With spanCount 3 and spacing 30, left/right come out 30/10, 20/20 and 10/30, so each
            // inner gap is 10+20=30; when spacing does not divide evenly, integer division can
            // drop a pixel.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount) { // First row
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // Item bottom
        } else {
            // Without edges the same 3 and 30 give 0/20, 10/10 and 20/0, and only rows after the
            // first get a top offset.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing; // Item top
            }
        }
    }
}
