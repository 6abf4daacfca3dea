/*
 * A horizontal-free list of canned opening messages, one simple text row each. setItems replaces
 * the whole list and redraws everything. onBindViewHolder formats each message with the partner's
 * name and wires a tap that sends the item and its shown text to the listener. The listener is
 * read at tap time, so it can be set after binding.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mingle.twine.models.IceBreakMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's ready-made first messages, in a row; a tapped one goes to the listener with its
 * text (a "%s" in it names the partner).
 */
public class IceBreakAdapter extends RecyclerView.Adapter<IceBreakAdapter.Holder> {

    public interface IceBreakListener {
        void onIceBreakSelected(IceBreakMessage iceBreak, String message);
    }

    private final String name;
    private final List<IceBreakMessage> items = new ArrayList<>();
    private IceBreakListener listener;

    public IceBreakAdapter(String name) {
        this.name = name;
    }

    public void setListener(IceBreakListener listener) {
        this.listener = listener;
    }

    /**
     * Copies into its own list, so later edits to the caller's list don't show. A null argument
     * makes addAll throw.
     */
    public void setItems(List<IceBreakMessage> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        IceBreakMessage item = items.get(position);
        // Only content containing %s goes through String.format, so other text is shown unchanged.
        // For example, "Hi %s!" with the name "Alex" becomes "Hi Alex!". Null content shows an
        // empty row.
        String text = item.getContent() != null && item.getContent().contains("%s")
                ? String.format(item.getContent(), name) : item.getContent();
        holder.text.setText(text);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The listener receives the formatted text as displayed, not the raw content.
                listener.onIceBreakSelected(item, text);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(android.R.id.text1);
        }
    }
}
