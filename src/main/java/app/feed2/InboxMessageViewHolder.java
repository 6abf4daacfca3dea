/*
 * Binds one inbox message to a row that shows its text and a relative timestamp. The timestamp is
 * visible only while the message id is in the caller's selection list. A tap adds the id to that
 * list or removes it, then reports the row's adapter position to the listener. The list is shared
 * with the caller and changed in place, so it carries the selection across rebinds.
 */
package app.feed2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mingle.inbox.model.InboxMessage;

import app.adapters.InboxConversationAdapter;
import app.databinding.InboxItemBinding;
import app.util.DateUtils2;

import java.util.ArrayList;

public class InboxMessageViewHolder extends RecyclerView.ViewHolder {
    private final InboxItemBinding binding;
    private final InboxConversationAdapter.ItemActionListener listener;

    public InboxMessageViewHolder(View itemView, InboxConversationAdapter.ItemActionListener listener) {
        super(itemView);
        binding = InboxItemBinding.bind(itemView);
        this.listener = listener;
    }

    public void bind(InboxMessage message, ArrayList<Long> selectList) {
        // Empty content, or content equal to the match notice ignoring case, hides both the text
        // and the time.
        if (!TextUtils.isEmpty(message.getContent()) && !"You two have been matched!".equalsIgnoreCase(message.getContent())) {
            Context context = itemView.getContext();
            binding.contentText.setVisibility(View.VISIBLE);
            binding.contentText.setText(message.getContent());
            //Set timestamp
            binding.timeText.setText(DateUtils2.timeAgo(context, message.getCreatedAt(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ"));
            // The selection list holds message ids, so a row shows its time only while its id is
            // selected.
            if (selectList.contains(message.getId())) {
                binding.timeText.setVisibility(View.VISIBLE);
            } else {
                binding.timeText.setVisibility(View.GONE);
            }
            //Handle click
            binding.selectionView.setOnClickListener(v -> {
                toggleSelection(selectList, message, v);
            });
        } else {
            binding.contentText.setVisibility(View.GONE);
            binding.timeText.setVisibility(View.GONE);
        }
    }

    private void toggleSelection(ArrayList<Long> selectList, InboxMessage message, View v) {

        if (selectList.contains(message.getId())) {
            // Boxing to Long removes the id by value, taking out only its first occurrence; adds
            // happen only when the id is absent, so this path creates no duplicates.
            selectList.remove(Long.valueOf(message.getId()));
        } else {
            selectList.add(message.getId());
        }
        try {
            // -1 means the holder has no adapter position, so no notification is sent; any
            // exception from the listener is printed and not rethrown.
            if (listener != null && getBindingAdapterPosition() != -1) listener.onItemRemove(getBindingAdapterPosition());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
