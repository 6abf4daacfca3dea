/*
 * Adapts a cursor's rows to a RecyclerView: each callback moves the one shared cursor to the
 * requested row and hands it to the subclass. The item count is zero when the cursor is null or
 * closed, so no row is bound then.
 */
package app.gallery2;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView adapter over a cursor's rows: each row is bound with the cursor moved to it. */
public abstract class RecyclerCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final Cursor cursor;

    protected RecyclerCursorAdapter(Cursor cursor) {
        this.cursor = cursor;
    }

    protected abstract void onBindViewHolder(VH holder, Cursor cursor);

    protected abstract int getItemViewType(int position, Cursor cursor);

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Every call moves the shared cursor again, so the subclass must read the row during this
        // call and not later.
        cursor.moveToPosition(position);
        onBindViewHolder(holder, cursor);
    }

    @Override
    public int getItemViewType(int position) {
        cursor.moveToPosition(position);
        return getItemViewType(position, cursor);
    }

    @Override
    public int getItemCount() {
        return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
    }
}
