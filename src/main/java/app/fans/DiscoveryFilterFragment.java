/*
 * Drives a discovery filter screen that keeps an age range, distance, gender, verified flag and
 * country list in step with a SearchPreferencesViewModel. After injection, onViewCreated observes
 * the view model's LiveData, and each observer writes its value into the bound views. User edits
 * flow back the other way through onRangeChanged, onDistanceChanged, onSegmentChecked, the flag
 * group listener and the country picker result. Programmatic updates either skip unchanged values
 * or detach listeners, so rebinding a value does not report it to the view model as a fresh user
 * choice. Listeners are attached in createContentView, before the view model is assigned, which is
 * why most handlers check it for null first.
 */
package app.fans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.selection.CountrySelectionActivity;
import com.mingle.twine.models.User;
import com.mingle.twine.views.customviews.AgeRangeSeekBar;

import app.contract.IntentResultContract;

import app.util.AppUtils;
import app.util.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.viewmodel.SearchPreferencesViewModel;

import app.databinding.DiscoveryFilterBinding;

import app.di.DaggerActivityComponent;

import app.modules.FragmentInjectionModule;

import app.base.BaseFragment;

import app.dialog.PowerAccountFilterDialogFragment;

import app.session.UserSession;

public class DiscoveryFilterFragment extends BaseFragment implements AgeRangeSeekBar.OnRangeChangeListener {
    private DiscoveryFilterBinding binding;
    ViewModelProvider viewModelProvider;
    /**
     * Registered in a field initializer so the launcher exists before the fragment is started, as
     * the Activity Result API requires; results go to onCountryResult.
     */
    private final ActivityResultLauncher<Intent> countryPickerLauncher = registerForActivityResult(
            new IntentResultContract(),
            this::onCountryResult);
    private SearchPreferencesViewModel viewModel;

    /**
     * Wraps the click handling so that repeated taps within 300 ms do not open the picker or
     * dialog twice.
     */
    private final DebouncedClickListener throttledClickListener = new DebouncedClickListener(300L) {
        @Override
        public void onSafeClick(@Nullable View view) {
            if (view == binding.countryPicker) {
                // With no view model yet, or when the view model reports itself unavailable, the
                // tap opens the power account dialog instead of the country picker.
                boolean showEntireCountryOption = viewModel == null || viewModel.isUnavailable();
                if (showEntireCountryOption) {
                    DiscoveryFilterFragment.this.runWithActivity(activity -> showPowerAccountFilter(activity));
                } else {
                    openCountrySelection();
                }
            }
        }

        // The activity argument is not used; the dialog is shown through this fragment's child
        // fragment manager.
        private void showPowerAccountFilter(FragmentActivity activity) {
            PowerAccountFilterDialogFragment
                    .newInstance()
                    .show(getChildFragmentManager(), null);
        }
    };

    private final RadioGroup.OnCheckedChangeListener segmentCheckedListener =
            new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The flag becomes true only when the checked id is the on button's id; any
                    // other id, including the -1 the group reports when cleared, sets it to false.
                    viewModel.setFlag(checkedId == binding.flagOnButton.getId());
                }
            };

    /**
     * Called with the needs-refresh value, so true turns the seek bar off and greys the distance
     * text, while false turns it back on with the normal value color.
     */
    private void setDistanceSeekBarEnabled(boolean disabled) {
        binding.distanceSeekBar.setSeekbarEnabled(!disabled);
        binding.distanceText.setTextColor(disabled
                ? ContextCompat.getColor(TwineApplication.getInstance(), R.color.tw_distance_seekbar_disable)
                : ContextCompat.getColor(TwineApplication.getInstance(), R.color.tw_distance_seekbar_value));
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DiscoveryFilterBinding.inflate(inflater, container, false);
        // Zero is the left-to-right direction, so the gender segments keep the same order in
        // right-to-left locales.
        ViewCompat.setLayoutDirection(binding.genderGroup, 0);

        binding.ageRangeSeekBar.setListener(this);
        binding.countryPicker.setOnClickListener(throttledClickListener);
        binding.flagGroup.setOnCheckedChangeListener(segmentCheckedListener);
        return binding.getRoot();
    }

    @Override
    public void onRangeChanged(@NotNull AgeRangeSeekBar seekBar, int minValue, int maxValue) {
        // Events fired before onViewCreated assigns the view model are dropped, and so are events
        // from any other seek bar.
        if (seekBar == binding.ageRangeSeekBar && viewModel != null) {
            // For example, a drag to 18 and 35 shows "18 - 35"; the US locale keeps the digits
            // Western whatever the device language.
            binding.ageRangeText.setText(String.format(Locale.US, "%d - %d", minValue, maxValue));
            viewModel.setAgeRange(minValue, maxValue);
        }
    }

    private void updateAgeRange() {
        if (viewModel != null)
            binding.ageRangeSeekBar.setAbsoluteRange(viewModel.getMinAgeConfig(), viewModel.getMaxAgeConfig());
    }

    private void updateSectionVisibility() {
        if (viewModel != null)
            binding.countrySection.setVisibility(viewModel.hasCountriesSet() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection has to come first, because the next line reads viewModelProvider, which is
        // only set by the injector.
        DaggerActivityComponent.builder()
                .component(TwineApplication.getInstance().getAppComponent())
                .build()
                .viewComponent(new FragmentInjectionModule(this))
                .injectDiscoveryFilter(this);
        viewModel = viewModelProvider.get(SearchPreferencesViewModel.class);
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // come back when it is recreated.
        viewModel.getGenders().observe(getViewLifecycleOwner(),
                this::bindSegmentOptions);
        viewModel.getDistances().observe(getViewLifecycleOwner(), this::bindDistanceOptions);
        viewModel.getAgeRange().observe(getViewLifecycleOwner(),
                this::applyAgeRange);
        viewModel.getNeedsRefresh().observe(getViewLifecycleOwner(), this::setDistanceSeekBarEnabled);
        viewModel.getRefreshEvent().observe(getViewLifecycleOwner(), this::onLocationTextChanged);
        viewModel.getVerified().observe(getViewLifecycleOwner(), this::updateSegmentCheck);
        viewModel.loadUser();
        // Sets the outer bounds of the age bar from configuration; the selected range itself comes
        // from the getAgeRange observer.
        updateAgeRange();
        updateSectionVisibility();
    }

    private void onLocationTextChanged(Void unused) {
        updateLocationText();
    }

    /**
     * Only an OK result carrying a non-empty country list changes the view model; a cancel or
     * empty result keeps the current countries.
     */
    private void onCountryResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            List countryCodes = (List) data.getSerializableExtra("countries_result");
            if (viewModel != null && !AppUtils.isNullOrEmpty(countryCodes)) {
                viewModel.setLookingForCountries(countryCodes);
            }
        }
    }

    private void applyAgeRange(SearchPreferencesViewModel.Age ageRange) {
        // The bar is touched only when the observed range differs from what it already shows; for
        // example, a bar at 20 to 30 receiving 20 to 30 is left alone.
        if ((int) binding.ageRangeSeekBar.getCurrentMin() != ageRange.getMinAge()
                || (int) binding.ageRangeSeekBar.getCurrentMax() != ageRange.getMaxAge()) {
            binding.ageRangeSeekBar.setSelectedMinValue(ageRange.getMinAge());
            binding.ageRangeSeekBar.setSelectedMaxValue(ageRange.getMaxAge());
            // The final false argument is passed on each reapply; what it governs is decided
            // inside setRangeValues.
            binding.ageRangeSeekBar.setRangeValues((int) binding.ageRangeSeekBar.getCurrentMin(), (int)
                    binding.ageRangeSeekBar.getCurrentMax(), false);
        }
    }

    private void openCountrySelection() {
        if (viewModel != null && viewModel.hasOtherPreferences()) {
            Intent intent = new Intent(getContext(), CountrySelectionActivity.class);
            intent.putStringArrayListExtra("countries_code", viewModel.getLookingFor());
            intent.putExtra("multiple_selection", true);
            intent.putExtra("show_country_code", false);
            countryPickerLauncher.launch(intent);
        }
    }

    private void bindDistanceOptions(SearchPreferencesViewModel.DisplayableDistance distanceState) {
        if (distanceState == null) return;
        List<SearchPreferencesViewModel.Distance> distanceOptions = distanceState.getDistances();
        if (AppUtils.isNullOrEmpty(distanceOptions)) return;
        // The distance steps are rebuilt only when a refresh is forced or the bar holds no data
        // yet; otherwise only the selection below is applied.
        if (distanceState.getForceRefresh() || binding.distanceSeekBar.getDataCount() == 0) {
            ArrayList<Integer> data = new ArrayList<>(distanceOptions.size());
            for (SearchPreferencesViewModel.Distance option : distanceOptions) {
                data.add(option.getDistance());
            }
            binding.distanceSeekBar.setData(data);
            binding.distanceSeekBar.setListener(this::onDistanceChanged);
        }

        // The first option marked selected sets the bar position and label; if none is marked,
        // both stay as they were.
        int i = -1;
        for (SearchPreferencesViewModel.Distance option : distanceOptions) {
            i++;
            if (option.getSelected()) {
                binding.distanceSeekBar.setSelectedPosition(i);
                updateDistanceLabel(distanceOptions.get(i).getDistance());
                break;
            }
        }
    }

    private void onDistanceChanged(int distance) {
        if (viewModel != null) {
            updateDistanceLabel(distance);
            viewModel.selectDistance(distance);
        }
    }

    /**
     * An empty or null gender list hides the whole gender section, while a null state leaves the
     * screen as it is.
     */
    private void bindSegmentOptions(SearchPreferencesViewModel.DisplayableGender genderState) {
        if (genderState == null) return;
        List<SearchPreferencesViewModel.Gender> genderOptions = genderState.getGenders();
        if (AppUtils.isNullOrEmpty(genderOptions)) {
            binding.genderSection.setVisibility(View.GONE);
            return;
        }
        final int count = genderOptions.size();
        // Buttons are recreated only on a forced refresh or when the group is empty; otherwise the
        // existing buttons are reused by position.
        if (genderState.getForceRefresh() || binding.genderGroup.getChildCount() == 0) {
            binding.genderGroup.removeAllViews();
            for (int i = 0; i < count; i++) {
                RadioButton segment = (RadioButton) View.inflate(getContext(),
                        R.layout.view_segment_radio, null);
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams
                        (0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                segment.setLayoutParams(layoutParams);
                segment.setSingleLine(true);
                segment.setEllipsize(TextUtils.TruncateAt.END);
                segment.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_x_small));
                binding.genderGroup.addView(segment);
            }
        }

        for (int i = 0; i < count; i++) {
            SearchPreferencesViewModel.Gender option = genderOptions.get(i);
            RadioButton segment = (RadioButton) binding.genderGroup.getChildAt(i);
            // The listener is removed before setChecked so that restoring the saved choice does
            // not call onSegmentChecked and send it back to the view model.
            segment.setOnCheckedChangeListener(null);
            segment.setText(option.getDisplayGenderResId());
            segment.setChecked(option.getSelected());
            segment.setOnCheckedChangeListener((buttonView, isChecked) -> onSegmentChecked(option, buttonView, isChecked));
        }
        binding.genderGroup.updateBackground();
        binding.genderSection.setVisibility(View.VISIBLE);
    }

    private void onSegmentChecked(SearchPreferencesViewModel.Gender option, CompoundButton button, boolean isChecked) {
        // Checking one button unchecks another, which also fires with false; only the newly
        // checked button reports a gender.
        if (isChecked) {
            if (viewModel != null) viewModel.selectGender(option.getGender());
        }
    }

    private void updateDistanceLabel(int distance) {
        User user = UserSession.getInstance().getUser2();
        boolean isImperial = false;
        String unit = getString(R.string.tw_meet_filter_distance_km);
        // A session user whose country code is US, in any letter case, gets miles; everyone else,
        // including no user, gets kilometres.
        if (user != null && "US".equalsIgnoreCase(user.getCountryCode())) {
            isImperial = true;
            unit = getString(R.string.tw_miles);
        }

        // 9999 stands for the whole country
        if (distance == 9999) {
            binding.distanceText.setText(getString(R.string.tw_my_country));
        } else {
            if (isImperial && viewModel != null) {
                // For imperial units the stored value is converted to miles before
                // display; 9999 skips this and always shows the country label.
                distance = viewModel.distanceToMiles(distance);
            }
            // The unit string is appended with no separator of its own, so 50 becomes "50"
            // followed by the unit text.
            binding.distanceText.setText(String.format(Locale.getDefault(), "%d%s", distance, unit));
        }
    }

    private void updateLocationText() {
        if (viewModel != null) binding.locationText.setText(viewModel.getLookingForText());
    }

    /**
     * RadioGroup.check calls segmentCheckedListener when the checked button changes, so setFlag is
     * called again with the same value.
     */
    private void updateSegmentCheck(boolean verified) {
        if (viewModel != null) {
            RadioButton selected = verified ? binding.flagOnButton : binding.flagOffButton;
            binding.flagGroup.check(selected.getId());
        }
    }
}
