/*
 * Shows a three-column grid of suggested users from DailyLikesViewModel and sends likes for the
 * ones tapped. The view model drives the screen through three LiveData streams: the user list
 * fills the adapter, the loading flag toggles the progress view and the like button, and the like
 * result either closes the screen or shows an error. The adapter owns the chosen ids, and
 * likeChosenUsers reads a copy of them when the button is pressed. The fetch starts only after
 * every observer is attached.
 */
package com.mingle.twine.activities.feedusers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.TwineBaseActivity;
import com.mingle.twine.models.FeedUser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.di.DaggerActivityComponent;
import app.modules.ActivityModule;
import app.util.DialogUtils;
import app.util.GlideProvider;
import app.viewmodel.DailyLikesViewModel;
import kotlin.Pair;

/**
 * Today's suggested users in a grid. A tap chooses a user or drops the choice, and the like button
 * likes every chosen user in one request, then closes the screen.
 */
public class DailySetOfLikeActivity extends TwineBaseActivity {
    /** Set by DailySetOfLikeActivityInjector. */
    public ViewModelProvider viewModelProvider;
    private DailyLikesViewModel viewModel;
    private final UsersAdapter adapter = new UsersAdapter();

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, DailySetOfLikeActivity.class));
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_daily_set_of_like);
        // Injection must run before the next line, because it sets viewModelProvider; reading the
        // provider first would throw a NullPointerException.
        DaggerActivityComponent.builder().component(TwineApplication.getInstance().getAppComponent()).build()
                .activityComponent(new ActivityModule(this)).injectDailySetOfLike(this);
        viewModel = viewModelProvider.get(DailyLikesViewModel.class);

        RecyclerView list = findViewById(R.id.dailyLikesList);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(adapter);
        View likeButton = findViewById(R.id.dailyLikesLikeButton);
        View progress = findViewById(R.id.dailyLikesProgress);
        likeButton.setOnClickListener(view -> likeChosenUsers());
        findViewById(R.id.dailyLikesSkipButton).setOnClickListener(view -> finish());

        viewModel.getFeedUsers().observe(this, adapter::setUsers);
        // The like button is disabled while a request runs, so a second tap cannot send the same
        // likes again; a null value counts as not loading.
        viewModel.isLoading().observe(this, loading -> {
            progress.setVisibility(Boolean.TRUE.equals(loading) ? View.VISIBLE : View.GONE);
            likeButton.setEnabled(!Boolean.TRUE.equals(loading));
        });
        viewModel.getLikeResult().observe(this, this::onLikeResult);
        viewModel.getSetOfLikes();
    }

    private void likeChosenUsers() {
        List<Integer> ids = adapter.getChosenIds();
        // Nothing chosen likes nobody; the screen just closes.
        if (ids.isEmpty()) {
            finish();
        } else {
            viewModel.sendDailySetOfLike(ids);
        }
    }

    /**
     * The pair's first value tells success, and the Throwable is not shown. Any failure gets the
     * same server-error dialog and leaves the screen open, so the user can press like again.
     */
    private void onLikeResult(Pair<Boolean, Throwable> result) {
        if (result.getFirst()) {
            finish();
        } else {
            DialogUtils.showMessageDialog(this, getString(R.string.tw_unknown_server_error), null);
        }
    }

    /**
     * Keeps the user list and the set of chosen user ids side by side. Each row's check mark is
     * derived from the set when it is bound, so the set alone decides what is chosen. The
     * LinkedHashSet holds each id once, in tap order.
     */
    private static class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.UserHolder> {
        private final List<FeedUser> users = new ArrayList<>();
        private final Set<Integer> chosenIds = new LinkedHashSet<>();

        /**
         * Replacing the list also clears every choice, since the old ids may not be in the new
         * list; a null list leaves the grid empty.
         */
        void setUsers(List<FeedUser> newUsers) {
            users.clear();
            if (newUsers != null) {
                users.addAll(newUsers);
            }
            chosenIds.clear();
            notifyDataSetChanged();
        }

        List<Integer> getChosenIds() {
            // A copy, so later taps cannot change a list already handed to the view model.
            return new ArrayList<>(chosenIds);
        }

        @NonNull
        @Override
        public UserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new UserHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_daily_set_of_like, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull UserHolder holder, int position) {
            FeedUser user = users.get(position);
            holder.name.setText(user.getName());
            GlideProvider.with(holder.itemView).load(user.getDisplayImageUrl()).into(holder.photo);
            holder.check.setVisibility(chosenIds.contains(user.getId()) ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.setOnClickListener(view -> {
                // A toggle: remove returns true when the id was chosen, which drops it; otherwise
                // the id is added. Example: tapping user 7 twice leaves the set as it was.
                if (!chosenIds.remove(user.getId())) {
                    chosenIds.add(user.getId());
                }
                // Rebinds only the tapped row so its check mark follows the set; the position is
                // read at click time because the row may have moved since it was bound.
                notifyItemChanged(holder.getBindingAdapterPosition());
            });
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        static class UserHolder extends RecyclerView.ViewHolder {
            final ImageView photo;
            final TextView name;
            final ImageView check;

            UserHolder(View itemView) {
                super(itemView);
                photo = itemView.findViewById(R.id.dailyLikePhoto);
                name = itemView.findViewById(R.id.dailyLikeName);
                check = itemView.findViewById(R.id.dailyLikeCheck);
            }
        }
    }
}
