/*
 * Plain holder that exposes its item view as the public field view.
 */
package app.feed2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleViewHolder extends RecyclerView.ViewHolder {
    public final View view;
    public SimpleViewHolder(View itemView) {
        super(itemView);
        this.view = itemView;
    }
}
