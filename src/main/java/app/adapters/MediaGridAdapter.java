/*
 * Shows a grid of photo and video cells followed by add cells, in either a normal mode or a select
 * mode. Positions below the media count are media cells; every later position, including padding
 * up to six cells, is an add cell. A list of selection flags runs parallel to the media and is
 * rebuilt whenever the mode or the media change. Taps and long presses are passed to the listener
 * as adapter positions, and select-mode taps also toggle the flag.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.innovate.RussianSocial.R;
import com.mingle.twine.models.UserMedia;
import com.mingle.twine.models.UserPhoto;
import com.mingle.twine.models.UserVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.databinding.MediaAddItemBinding;
import app.databinding.MediaPhotoItemBinding;
import app.util.GlideProvider;

public class MediaGridAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public enum MediaGridMode {NORMAL, SELECT}

    /**
     * Options, long-press and item taps come from media cells; add taps come from any add cell.
     */
    public interface MediaGridListener {
        void onOptionsClick(int position);
        void onItemLongClick(int position);
        void onAddClick(int position);
        void onItemClick(int position);
    }

    private final MediaGridListener listener;
    private final ArrayList<UserMedia> media = new ArrayList<>();

    /**
     * One flag per media item, at the same index; setMode rebuilds it with every flag false.
     */
    private ArrayList<Boolean> selected = new ArrayList<>();

    private MediaGridMode mode;

    public MediaGridAdapter(List<UserMedia> items, MediaGridListener listener) {
        if (items != null) media.addAll(items);
        this.listener = listener;
        // setMode also sizes the selection flags, so it has to run after the media are copied in.
        setMode(MediaGridMode.NORMAL);
    }

    @Override
    public int getItemCount() {
        // The grid always shows at least six cells; in normal mode an add cell follows the media
        int total = media.size();
        // Example: 2 media in NORMAL give 3, padded to 6, so positions 2 to 5 are add cells; in
        // SELECT the same media also give 6, with 4 add cells.
        int positionOfAddItem = (mode == MediaGridMode.NORMAL) ? total + 1 : total;
        return Math.max(positionOfAddItem, 6);
    }

    /**
     * Lists the flagged indexes in ascending order; the result is empty when nothing is selected.
     */
    public ArrayList<Integer> getSelectedPositions() {
        ArrayList<Integer> result = new ArrayList<>();
        for(int i = 0; i < selected.size(); i++) {
            if (selected.get(i)) result.add(i);
        }
        return result;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setMode(MediaGridMode mode) {
        this.mode = mode;
        this.selected = new ArrayList<>();
        for (int i = 0; i < media.size(); i++) {
            selected.add(false);
        }
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setMedia(List<UserMedia> items) {
        if (items != null) {
            media.clear();
            media.addAll(items);
            setMode(mode);
            notifyDataSetChanged();
        }
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        private final MediaPhotoItemBinding binding;

        public PhotoViewHolder(MediaPhotoItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void onOptionsClick(View view) {
            // The position can be -1 (RecyclerView.NO_POSITION) when the holder has no current
            // place.
            listener.onOptionsClick(getBindingAdapterPosition());
        }

        private void onItemClick(View view) {
            int position = getBindingAdapterPosition();
            // Ignores taps while the holder has no position (-1) and taps on positions that have
            // no selection flag.
            if (position < 0 || position >= selected.size()) return;

            // The flag flips before the listener is called, so the listener sees the new selection
            // through getSelectedPositions.
            if (mode == MediaGridMode.SELECT) {
                setSelected(position, !selected.get(position));
            }

            listener.onItemClick(position);
        }

        /**
         * Returning true consumes the long press in normal mode; in select mode it is left
         * unhandled.
         */
        private boolean onItemLongClick(View view) {
            if (mode == MediaGridMode.NORMAL) {
                listener.onItemLongClick(getBindingAdapterPosition());
                return true;
            } else {
                return false;
            }
        }

        public void bind(UserMedia item) {
            // Stays empty for an item that is neither video nor photo, which then gets the
            // rejected branch below.
            String status = "";
            if (item instanceof UserVideo) {
                // A video uses its local file while that file exists, and the remote thumbnail
                // otherwise.
                if (TextUtils.isEmpty(item.getLocalPath()) || !new File(item.getLocalPath()).exists()) {
                    GlideProvider.with(binding.thumbnail.getContext())
                            .load(UserVideo.getThumbnailUrl((UserVideo) item))
                            .into(binding.thumbnail);
                } else {
                    GlideProvider.with(binding.thumbnail.getContext())
                            .load(new File(item.getLocalPath()))
                            .into(binding.thumbnail);
                }
                status = ((UserVideo) item).getStatus();
                binding.videoIcon.setVisibility(View.VISIBLE);
            } else if (item instanceof UserPhoto) {
                // A photo with a local path loads it as a decoded file URI string; if that file is
                // gone, no load is started.
                if (item.getLocalPath() == null || TextUtils.isEmpty(item.getLocalPath())) {
                    GlideProvider.with(binding.thumbnail.getContext())
                            .load(UserPhoto.getPhotoUrl((UserPhoto) item))
                            .into(binding.thumbnail);
                } else {
                    File photo = new File(item.getLocalPath());
                    if (photo.exists()) {
                        String imageUri = Uri.decode(Uri.fromFile(photo).toString());
                        GlideProvider.with(binding.thumbnail.getContext())
                                .load(imageUri)
                                .into(binding.thumbnail);
                    }
                }
                status = ((UserPhoto) item).getStatus();
                binding.videoIcon.setVisibility(View.GONE);
            }

            // Any status other than approved hides the video icon and shows the overlay;
            // unapproved gets the reviewing text and every other value the rejected text.
            if ("approved".equalsIgnoreCase(status)) {
                binding.statusOverlay.setVisibility(View.GONE);
                binding.statusText.setVisibility(View.GONE);
            } else {
                binding.videoIcon.setVisibility(View.GONE);
                binding.statusOverlay.setVisibility(View.VISIBLE);
                binding.statusText.setVisibility(View.VISIBLE);
                if ("unapproved".equalsIgnoreCase(status)) {
                    binding.statusText.setTextColor(androidx.core.content.ContextCompat.getColor(binding.statusText.getContext(), R.color.tw_white_color));
                    binding.statusText.setText(R.string.tw_verify_photo_reviewing_status);
                } else {
                    binding.statusText.setTextColor(androidx.core.content.ContextCompat.getColor(binding.statusText.getContext(), R.color.tw_red));
                    binding.statusText.setText(R.string.tw_verify_photo_rejected_status);
                }
            }

            if (mode == MediaGridMode.SELECT) {
                binding.selectIcon.setVisibility(View.VISIBLE);
                binding.optionsButton.setVisibility(View.GONE);
                // Reads the flag at the holder's current position; in select mode every media cell
                // has one.
                if (selected.get(getBindingAdapterPosition())) {
                    binding.selectIcon.setImageResource(R.drawable.ic_media_checked);
                } else {
                    binding.selectIcon.setImageResource(R.drawable.ic_media_unchecked);
                }
            } else {
                binding.selectIcon.setVisibility(View.GONE);
                binding.optionsButton.setVisibility(View.VISIBLE);
            }

            binding.optionsButton.setOnClickListener(this::onOptionsClick);
            binding.getRoot().setOnClickListener(this::onItemClick);
            binding.getRoot().setOnLongClickListener(this::onItemLongClick);
            binding.executePendingBindings();
        }
    }

    class AddMediaViewHolder extends RecyclerView.ViewHolder {
        private final MediaAddItemBinding binding;
        public AddMediaViewHolder(MediaAddItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void onAddClick(View view) {
            // The position is media.size() or any later padding position, since all of those are
            // add cells.
            listener.onAddClick(getBindingAdapterPosition());
        }

        public void bindAddButton() {
            binding.getRoot().setOnClickListener(this::onAddClick);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            // View type 0 means position < media.size(), so this lookup stays in range.
            photoHolder.bind(media.get(position));
        } else if (viewType == 1) {
            AddMediaViewHolder addHolder = (AddMediaViewHolder) holder;
            addHolder.bindAddButton();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any view type other than 0 gets an add-cell holder.
        if (viewType == 0) {
            return new PhotoViewHolder(MediaPhotoItemBinding.inflate(inflater, parent, false));
        } else {
            return new AddMediaViewHolder(MediaAddItemBinding.inflate(inflater, parent, false));
        }
    }

    public MediaGridMode getMode() {
        return mode;
    }

    @Override
    public int getItemViewType(int position) {
        return position < media.size() ? 0 : 1;
    }

    /**
     * Sets one flag without redrawing; a position outside the flags throws
     * IndexOutOfBoundsException.
     */
    public void setSelected(int position, boolean multiSelect) {
        selected.set(position, multiSelect);
    }
}
