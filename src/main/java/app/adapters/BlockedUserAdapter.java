/*
 * Shows a list of blocked users, one row each with an avatar, a name, a verified badge and an
 * unblock button. Clicks on the row or the button are passed to a BlockedUserListener along with
 * the row's current adapter position. New lists arrive through submitUsers, which gives
 * ListAdapter a fresh copy so the supplied diff callback can compare the old and new snapshots.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.innovate.RussianSocial.R;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.UserPhoto;
import com.mingle.twine.models.UserVideo;

import java.util.ArrayList;
import java.util.List;

import app.databinding.BlockedUserItemBinding;
import app.util.GlideProvider;

public class BlockedUserAdapter extends ListAdapter<FeedUser, BlockedUserAdapter.BlockedUserViewHolder> {
    /**
     * May be null, in which case both click handlers do nothing.
     */
    private final BlockedUserListener listener;

    public BlockedUserAdapter(DiffUtil.ItemCallback<FeedUser> diffCallback, BlockedUserAdapter.BlockedUserListener listener) {
        super(diffCallback);
        this.listener = listener;
    }

    /**
     * Returns null instead of throwing for an index outside 0..count-1, such as -1 or the item
     * count itself.
     */
    public FeedUser getUserAt(int index) {
        if (index >= 0 && index < getItemCount()) {
            return getItem(index);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull BlockedUserViewHolder viewHolder, int position) {
        // Skips binding when the position is out of range instead of letting getItem throw.
        if (position >= 0 && position < getItemCount()) {
            viewHolder.bind(getItem(position));
        }
    }

    @NonNull
    @Override
    public BlockedUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_blocked_user_item, parent, false);
        return new BlockedUserViewHolder(view);
    }

     public class BlockedUserViewHolder extends RecyclerView.ViewHolder {
        private final BlockedUserItemBinding binding;
        public BlockedUserViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = BlockedUserItemBinding.bind(itemView);
            // The position is read when the click happens, because rows can move after binding.
            // NO_POSITION means the holder was removed while a layout is pending, so the click is
            // dropped.
            binding.getRoot().setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onUserClicked(v, getAdapterPosition());
                }
            });
            binding.unblockButton.setOnClickListener(this::onRemoveClicked);
        }

         private void onRemoveClicked(View view) {
             int position = getAdapterPosition();
             if (listener != null && position != RecyclerView.NO_POSITION) {
                 listener.onUnblockClicked(view, getAdapterPosition());
             }
         }

        void bind(FeedUser feedUser) {
            // The placeholder is set first because holders are recycled. Without it, a reused row
            // for a user with no photo and no video would keep the previous user's avatar. A photo
            // takes priority over a video, and if there is neither, the placeholder stays.
            binding.avatarImage.setImageResource(R.drawable.tw_small_image_holder);
            if (feedUser.getPrimaryPhoto() != null) {
                GlideProvider.with(binding.avatarImage.getContext())
                        .load(UserPhoto.getThumbnailUrl(feedUser.getPrimaryPhoto()))
                        .error(R.drawable.tw_small_image_holder)
                        .placeholder(R.drawable.tw_small_image_holder)
                        .centerCrop()
                        .into(binding.avatarImage);
            } else if (feedUser.getPrimaryVideo() != null) {
                GlideProvider.with(binding.avatarImage.getContext())
                        .load(UserVideo.getThumbnailUrl(feedUser.getPrimaryVideo()))
                        .error(R.drawable.tw_small_image_holder)
                        .placeholder(R.drawable.tw_small_image_holder)
                        .centerCrop()
                        .into(binding.avatarImage);
            }
            binding.nameText.setText(feedUser.getNameOrEmpty());
            // GONE rather than INVISIBLE, so an unverified row leaves no gap for the icon.
            binding.verifiedIcon.setVisibility(feedUser.isVerified() ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * A null list is ignored, so the current rows stay. The copy matters because ListAdapter skips
     * a submit of the list instance it already holds, so later edits to the caller's list would
     * never be diffed.
     */
    public void submitUsers(List<FeedUser> users) {
        if (users != null) {
            ArrayList<FeedUser> copy = new ArrayList<>(users);
            submitList(copy);
        }
    }

    public interface BlockedUserListener {
        void onUserClicked(View view, int position);

        void onUnblockClicked(View view, int position);
    }
}
