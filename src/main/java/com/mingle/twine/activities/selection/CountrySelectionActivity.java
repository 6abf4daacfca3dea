/*
 * Lets the user pick a country from a searchable list. In single mode a tap returns that country's
 * name, numeric code and two-letter code; in multiple-selection mode the checked entries are
 * returned as a list. setupContent reads the caller's options from the intent, then loadCountries
 * builds the Country list and its adapter, then bindListeners wires the search box, and that order
 * must be kept. Typing feeds a debounced subject whose filtered results replace the adapter's
 * list. A tap sets the result at once and leaves after a short delay, while back and up add the
 * checked countries.
 */
package com.mingle.twine.activities.selection;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;

import app.adapters.CountryAdapter;
import app.databinding.CountrySearchBaseBinding;
import app.session.UserSession;
import app.util.LocaleManager;

import com.innovate.RussianSocial.R;
import com.mingle.twine.activities.TwineBaseActivity;
import com.mingle.twine.models.Country;
import com.mingle.twine.models.User;
import com.mingle.twine.views.recyclerview.TwineLinearLayoutManager;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.rx.SchedulerProvider;

import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CountrySelectionActivity extends TwineBaseActivity implements View.OnClickListener {

    private CountrySearchBaseBinding binding;
    private CountryAdapter countryAdapter;
    /**
     * Defaults used when the caller passes no current country; setupContent overwrites them from
     * the intent, and a tap overwrites them again before they are returned.
     */
    private String numericCode = "1";
    private String countryName = "United States";
    /**
     * Set from the "multiple_selection" extra; when true, back and up return the checked countries
     * and loadCountries may pre-check an entry.
     */
    private boolean multipleSelection = false;
    private boolean showCountryCode = true;
    /**
     * Full unfiltered list built by loadCountries; filterCountries and getCheckedCountries read it
     * and return empty lists while it is null.
     */
    private List<Country> countries;
    /**
     * Carries each trimmed search term into the debounced pipeline built in bindListeners.
     */
    private final BehaviorSubject<String> searchSubject = BehaviorSubject.create();
    /**
     * Main-thread handler used to delay leaving the screen after a tap.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Codes passed in as "countries_code" and never null after setupContent; in multiple mode an
     * entry is pre-checked only when exactly one code was passed.
     */
    private List<String> selectedCountryCodes;

    private final TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Shows the clear button only while there is text, then pushes the trimmed text, so "rus "
        // and "rus" reach the pipeline as the same term.
        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                binding.clearButton.setVisibility(View.INVISIBLE);
            } else {
                binding.clearButton.setVisibility(View.VISIBLE);
            }
            searchSubject.onNext(s.toString().trim());
        }
    };

    @SuppressLint("CheckResult")
    private void bindListeners() {
        binding.searchInput.addTextChangedListener(searchTextWatcher);
        binding.clearButton.setOnClickListener(this);
        // debounce emits a term only after 300 ms without a newer one, and distinctUntilChanged
        // drops a term equal to the previous one, so typing "r", "ru", "rus" quickly filters once,
        // for "rus". countryAdapter::submitList captures the adapter right here, so loadCountries
        // must have run first; the subscription is disposed at ON_DESTROY.
        searchSubject.debounce(300, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .map(this::filterCountries)
                .compose(SchedulerProvider.ioToMainTransformer())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(countryAdapter::submitList);
    }

    private void returnSelectedCountries(){
        // Only in multiple mode with at least one checked country does this set a result;
        // otherwise any result already set, or the default cancel, stays in place.
        if (multipleSelection) {
            ArrayList<Country> checkedCountries = getCheckedCountries();
            if (!checkedCountries.isEmpty()) {
                Intent intent = new Intent();
                intent.putExtra("countries_result", checkedCountries);
                setResult(RESULT_OK, intent);
            }
        }
    }

    /**
     * Builds a new list on each call, and an empty term returns every country. Matching is a
     * case-insensitive substring test on name or code, e.g. with English names "us" matches Russia
     * by name and the United States by its code "US".
     */
    private List<Country> filterCountries(String searchTerm) {
        List<Country> countryList = new ArrayList<>();
        if (countries == null) {
            return countryList;
        }

        if (TextUtils.isEmpty(searchTerm)) {
            countryList.addAll(countries);
        } else {
            String lowerSearch = searchTerm.toLowerCase();
            for (int i = 0; i < countries.size(); i++) {
                if (countries.get(i).getCountryName().toLowerCase().contains(lowerSearch)
                        || countries.get(i).getCountryCode().toLowerCase().contains(lowerSearch)) {
                    countryList.add(countries.get(i));
                }
            }
        }
        return countryList;
    }

    /**
     * Collects the countries whose selected flag is set, in list order, as an ArrayList so it can
     * go straight into the result intent.
     */
    private ArrayList<Country> getCheckedCountries() {
        ArrayList<Country> checkedCountries = new ArrayList<>();
        if (countries == null) {
            return checkedCountries;
        }
        for (Country country : countries) {
            if (country.isSelected()) {
                checkedCountries.add(country);
            }
        }
        return checkedCountries;
    }

    private void loadCountries() {
        // The two resource arrays are read as parallel lists: index i of the numeric codes belongs
        // to index i of the two-letter codes, so numericCodes needs at least as many entries.
        final String[] countryCodes = getResources().getStringArray(R.array.tw_country_a2_codes);
        final String[] numericCodes = getResources().getStringArray(R.array.tw_country_numeric_codes);
        countries = new ArrayList<>();
        User user = UserSession.getInstance().getUser2();
        // When the user's channel settings list available countries, only those are shown;
        // otherwise every country in the resource arrays is shown.
        if (user != null && user.getChannelSetting() != null &&
                user.getChannelSetting().getAvailableCountries() != null) {

            for (int i = 0; i < user.getChannelSetting().getAvailableCountries().size(); i++) {
                // A Locale built from the code gives a display name in the app's language and a
                // normalized code, e.g. "de" yields getCountry() "DE" and, for language "en", the
                // name "Germany". No numeric code is set on this path.
                Locale locale = new Locale("en", user.getChannelSetting()
                        .getAvailableCountries().get(i));
                Country country = new Country();
                country.setCountryName(locale.getDisplayCountry(new Locale(LocaleManager.getLanguage(this))));
                country.setCountryCode(locale.getCountry());

                // When exactly one code was passed, the entry whose code matches it, ignoring
                // case, is checked and every other entry is explicitly unchecked.
                if (multipleSelection &&
                        selectedCountryCodes.size() == 1) {
                    country.setSelected(false);
                    for (String selectedCountryCode : selectedCountryCodes) {
                        if (country.getCountryCode().equalsIgnoreCase(selectedCountryCode)) {
                            country.setSelected(true);
                        }
                    }
                }

                countries.add(country);
            }

        } else {
            for (int i = 0; i < countryCodes.length; i++) {
                Locale locale = new Locale("en", countryCodes[i]);
                Country country = new Country();
                country.setCountryName(locale.getDisplayCountry(new Locale(LocaleManager.getLanguage(this))));
                country.setCountryCode(countryCodes[i]);
                country.setNumericCode(numericCodes[i]);

                if (multipleSelection &&
                        selectedCountryCodes.size() == 1) {
                    country.setSelected(false);
                    for (String selectedCountryCode : selectedCountryCodes) {
                        if (countryCodes[i].equalsIgnoreCase(selectedCountryCode)) {
                            country.setSelected(true);
                        }
                    }
                }
                countries.add(country);
            }
        }

        // The adapter is created only here, after the list, and receives the current country name
        // and numeric code plus both mode flags.
        countryAdapter = new CountryAdapter(countryName, numericCode, multipleSelection, showCountryCode, countryClickListener);
        binding.recyclerView.setLayoutManager(new TwineLinearLayoutManager(this));
        binding.recyclerView.setAdapter(countryAdapter);
        countryAdapter.submitList(countries);
    }

    private final CountryAdapter.CountrySelectionListener countryClickListener = new CountryAdapter.CountrySelectionListener() {
        @Override
        public void onCountrySelected(View view, String countryName, String numericCode, String countryCode) {
            CountrySelectionActivity.this.countryName = countryName;
            CountrySelectionActivity.this.numericCode = numericCode;

            Intent intent = new Intent();
            intent.putExtra("country_name", countryName);
            intent.putExtra("country_numeric_code", numericCode);
            intent.putExtra("KEY_COUNTRY_CODE", countryCode);
            setResult(RESULT_OK, intent);
            // Resolves to the listener's finish(), which leaves the screen after a short delay
            finish();
        }

        @Override
        public void onCountryChecked(Country country) {
            if (countries != null) {
                for (Country temp : countries) {
                    if (temp != country) {
                        temp.setSelected(false);
                    }
                }
            }
        }

        @Override
        public void finish() {
            // Waits 300 ms on the main thread before going back.
            handler.postDelayed(this::goBack, 300);
        }

        // Goes through onBackPressed so returnSelectedCountries still runs; the isFinishing check
        // skips it if the activity is already closing.
        private void goBack() {
            if (!CountrySelectionActivity.this.isFinishing()) {
                CountrySelectionActivity.this.onBackPressed();
            }
        }
    };

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_country_selection);
        setupToolbar();

        // All options are read before loadCountries runs, because it needs multipleSelection and
        // selectedCountryCodes.
        multipleSelection = getIntent().getBooleanExtra("multiple_selection", false);

        numericCode = getIntent().getStringExtra("country_numeric_code") == null ? "1" :
                getIntent().getStringExtra("country_numeric_code");
        countryName = getIntent().getStringExtra("country_name") == null ? "United States" :
                getIntent().getStringExtra("country_name");

        showCountryCode = getIntent().getBooleanExtra("show_country_code", true);

        selectedCountryCodes = getIntent().getStringArrayListExtra("countries_code") ==
                null ? new ArrayList<>() : getIntent().getStringArrayListExtra("countries_code");

        loadCountries();

        bindListeners();
    }

    @Override
    public void onBackPressed() {
        // The result must be set before the default back handling finishes the activity.
        returnSelectedCountries();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Emptying the text also fires the watcher, which hides the button again and pushes an
        // empty term, so the full list comes back after the debounce.
        if (view == binding.clearButton) {
            binding.searchInput.setText("");
            binding.clearButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle action bar buttons click here

        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up returns the same result as back, then finishes directly instead of going through
            // onBackPressed.
            returnSelectedCountries();
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
