/*
 * Shows the in-app notifications in a vertical list fed by NotificationsViewModel. The view is
 * built first; onViewCreated then injects the provider, gets the view model and ties the list, the
 * selected row and the empty state to its LiveData for the view's lifetime before asking it to
 * load. A tap goes to the view model as markAsRead, and a row is redrawn whenever the model
 * reports it as selected.
 */
package app.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.mingle.twine.TwineApplication;
import com.mingle.twine.models.Notification;

import app.adapters.NotificationsAdapter;
import app.base.BaseFragment;
import app.databinding.NotificationsFragmentBinding;
import app.di.DaggerActivityComponent;
import app.modules.FragmentInjectionModule;
import app.viewmodel.NotificationsViewModel;

/**
 * The in-app notifications (NotificationsActivity's content): the stored list, newest first as the
 * store gives it; tapping one marks it read.
 */
public class NotificationsFragment extends BaseFragment implements NotificationsAdapter.OnNotificationClickListener {
    ViewModelProvider viewModelProvider;
    private NotificationsFragmentBinding binding;
    private NotificationsViewModel viewModel;
    /**
     * Created with the fragment, so the same adapter is reattached to each new view.
     */
    private final NotificationsAdapter adapter = new NotificationsAdapter(this);

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = NotificationsFragmentBinding.inflate(inflater, container, false);
        binding.notificationList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.notificationList.setAdapter(adapter);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Builds a new component chain on every view creation; it must run before the provider is
        // read below, since it is what fills viewModelProvider.
        DaggerActivityComponent.builder().component(TwineApplication.getInstance().getAppComponent())
                .build()
                .viewComponent(new FragmentInjectionModule(this))
                .injectNotifications(this);
        viewModel = viewModelProvider.get(NotificationsViewModel.class);
        viewModel.getNotifications().observe(getViewLifecycleOwner(), adapter::setData);
        viewModel.getSelectedNotification().observe(getViewLifecycleOwner(), notification -> {
            int position = adapter.getPosition(notification);
            // A negative position means the notification is not in the current list, so nothing is
            // redrawn.
            if (position >= 0) {
                adapter.notifyItemChanged(position);
            }
        });
        viewModel.isEmpty().observe(getViewLifecycleOwner(), empty -> {
            // The stub is inflated only on the first empty result; a null value counts as not
            // empty.
            if (empty == Boolean.TRUE && !binding.emptyStub.isInflated()) {
                binding.emptyStub.getViewStub().inflate();
            }
            if (binding.emptyStub.getRoot() != null) {
                binding.emptyStub.getRoot().setVisibility(empty == Boolean.TRUE ? View.VISIBLE : View.GONE);
            }
        });
        viewModel.loadIfNeeded();
    }

    @Override
    public void onNotificationClick(View v, Notification n) {
        viewModel.markAsRead(n);
    }
}
