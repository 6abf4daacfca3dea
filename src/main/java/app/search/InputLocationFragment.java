/*
 * Screen where the user picks a country and then a place inside it, building a ManualLocation from
 * the place's name and coordinates. The country must come first: place search is scoped by
 * countryCode, and picking a new country clears the place and disables the next button. On next, a
 * sign-up host continues on its own and can read getManualLocation. Any other host gets the
 * location back as an activity result under EXTRA_MANUAL_LOCATION once validateInput passes.
 * Result launchers are registered in onCreate and answer to onCountryResult and onPlaceResult.
 */
package app.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.mylocation.PlaceSearchActivity;
import com.mingle.twine.activities.onboarding.SignUpInfoActivity;
import com.mingle.twine.activities.selection.CountrySelectionActivity;
import com.mingle.twine.models.ManualLocation;
import com.mingle.twine.models.Place;

import app.contract.IntentResultContract;
import app.util.DialogUtils;
import app.util.LocaleManager;
import app.util.ThrottledClickListener;
import app.databinding.LocationSetupBaseBinding;
import app.base.BaseFragment;

import java.util.Locale;

public class InputLocationFragment extends BaseFragment {
    private LocationSetupBaseBinding binding;
    private ActivityResultLauncher<Intent> countryLauncher;
    private ActivityResultLauncher<Intent> placeLauncher;

    /**
     * Matches the country the label shows by default in onViewCreated, until a country result
     * replaces it.
     */
    private String countryCode = "US";
    private String selectedCountryName;
    /**
     * Null until a place is picked, and reset to null whenever the country changes.
     */
    private ManualLocation manualLocation;

    /**
     * Clicks on the same view within the listener's interval are dropped, so a double tap cannot
     * open two screens or finish twice.
     */
    private final ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            if (v == binding.countryText) {
                onCountryClick();
            } else if (v == binding.cityText) {
                onPlaceClick();
            } else if (v == binding.nextButton) {
                // Inside the sign-up flow no validation runs here, and the host's onContinueClick
                // takes over.
                if (getActivity() instanceof SignUpInfoActivity)
                    ((SignUpInfoActivity) getActivity()).onContinueClick();
                else if (validateInput())
                    withActivity(this::finishWithResult);
            } else if (v == binding.backButton) {
                withActivity(ComponentActivity::onBackPressed);
            }
        }

        private void finishWithResult(FragmentActivity activity) {
            Intent data = new Intent();
            // This is the key that EnableLocationDialog reads from the activity result.
            data.putExtra("EXTRA_MANUAL_LOCATION", manualLocation);

            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    };

    /**
     * Returns the name of the United States in the language LocaleManager reports. For example,
     * language "de" gives "Vereinigte Staaten".
     */
    private String getDefaultCountryName() {
        Locale locale = new Locale("", "US");
        Locale userLocale = new Locale(LocaleManager.getLanguage(TwineApplication.getInstance()));
        return locale.getDisplayCountry(userLocale);
    }

    private void openCountrySelection(FragmentActivity activity) {
        Intent intent = new Intent(activity, CountrySelectionActivity.class);
        intent.putExtra("country_name", binding.countryText.getText().toString());
        intent.putExtra("show_country_code", false);
        countryLauncher.launch(intent);
    }

    private void openPlaceSearch(FragmentActivity activity) {
        // The search is limited to the country chosen so far.
        Intent intent = PlaceSearchActivity.createIntent(activity, countryCode);
        placeLauncher.launch(intent);
    }

    private void onCountryResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            // Missing extras fall back to fixed defaults for both the code and the name.
            countryCode = data.getExtras().getString("KEY_COUNTRY_CODE", "1");
            String countryName = data.getExtras().getString("country_name", "United States");
            selectedCountryName = countryName;

            binding.countryText.setText(countryName);
            // The old place may lie in another country, so the city text, the built location and
            // the next button are all reset.
            binding.cityText.setText("");

            manualLocation = null;
            setNextEnabled(false);
        }
    }

    private void onPlaceResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            Place place = (Place) data.getSerializableExtra("place");
            if (place != null) {
                binding.cityText.setText(place.getName());

                // The location text joins the place name and place location with a comma, so name
                // "Austin" and location "TX" give "Austin, TX". Locale.US keeps this formatting
                // independent of the device locale.
                manualLocation = new ManualLocation.Builder(countryCode)
                        .withLocation(String.format(Locale.US, "%s, %s", place.getName(), place.getLocation()))
                        .withLatitude(place.getLatitude())
                        .withLongitude(place.getLongitude())
                        .withCity(place.getName()).build();
                setNextEnabled(true);
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure, each showing its own error dialog. Text
     * in the city field is not enough on its own, because the built location must also report that
     * it has a location.
     */
    public boolean validateInput() {
        if (TextUtils.isEmpty(binding.countryText.getText())) {
            DialogUtils.showTextInputDialog(getContext(), getString(R.string.tw_error),
                    getString(R.string.tw_input_location_country_error), null);
            return false;
        }

        if (TextUtils.isEmpty(binding.cityText.getText())) {
            DialogUtils.showTextInputDialog(getContext(), getString(R.string.tw_error),
                    getString(R.string.tw_input_location_city_error), null);
            return false;
        }

        if (manualLocation == null || !manualLocation.hasLocation()) {
            DialogUtils.showTextInputDialog(getContext(), getString(R.string.tw_error),
                    getString(R.string.tw_input_location_invalid), null);
            return false;
        }

        return true;
    }

    private void registerResultLaunchers() {
        // Called from onCreate, so both launchers exist before the fragment starts, as the result
        // API requires.
        countryLauncher = registerForActivityResult(new IntentResultContract(), this::onCountryResult);
        placeLauncher = registerForActivityResult(new IntentResultContract(), this::onPlaceResult);
    }

    public static InputLocationFragment newInstance(boolean showFooter) {
        InputLocationFragment fragment = new InputLocationFragment();
        Bundle args = new Bundle();
        args.putBoolean("ARG_ENABLE_NEXT", showFooter);
        fragment.setArguments(args);
        return fragment;
    }

    private void setNextEnabled(boolean enabled) {
        binding.nextButton.setEnabled(enabled);
        // A disabled button is drawn at half opacity.
        binding.nextButton.setAlpha(enabled ? 1.0f : 0.5f);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_input_location,
                container, false);
        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerResultLaunchers();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replaces any text restored by the view, so the country label shows the picked country,
        // or the default when none was picked, whenever the view is rebuilt.
        String countryName = selectedCountryName != null ? selectedCountryName : getDefaultCountryName();
        binding.countryText.setText(countryName);
        binding.countryText.setOnClickListener(clickListener);

        binding.cityText.setOnClickListener(clickListener);

        binding.nextButton.setOnClickListener(clickListener);
        binding.backButton.setOnClickListener(clickListener);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The hint is hidden when the footer flag is set and shown otherwise. Without
            // arguments the layout's own visibility stays.
            binding.hintView.setVisibility(bundle.getBoolean("ARG_ENABLE_NEXT") ? View.GONE : View.VISIBLE);
        }
    }

    private void onCountryClick() {
        withActivity(this::openCountrySelection);
    }

    private void onPlaceClick() {
        withActivity(this::openPlaceSearch);
    }

    public ManualLocation getManualLocation() {
        // Hosts that continue on their own read the result here. It is null until a place is
        // picked.
        return manualLocation;
    }
}
