/*
 * Hosts one selection fragment, chosen by a numeric type in the launching intent, and turns the
 * user's checks into a result intent when the user goes back. setupContent reads KEY_TYPE and the
 * matching current value, then a show method puts the fragment in the content container. On back,
 * saveSelection finds that fragment and reads its boolean check array. It maps each checked index
 * to the same index in the channel settings lists or the supported languages, writes the value
 * under that type's KEY_NEW key, and echoes the type back under KEY_TYPE.
 */
package com.mingle.twine.activities.selection;

import android.content.Intent;
import android.os.Bundle;
import android.transition.Slide;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.databinding.ItemsSelectionBinding;
import app.session.UserSession;
import app.util.LocaleManager;

import com.innovate.RussianSocial.R;
import com.mingle.twine.activities.TwineBaseActivity;
import com.mingle.twine.models.AvailableItem;
import com.mingle.twine.models.ChannelSettings;
import com.mingle.twine.models.User;

import ui.selection.CountrySelectionFragment;
import ui.selection.DistanceSelectionFragment;
import ui.selection.EthnicitySelectionFragment;
import ui.selection.GenderSelectionFragment;
import ui.selection.LanguageSelectionFragment;
import selection.ReligionSelectionFragment;

import java.util.ArrayList;
import java.util.List;

public class ItemsSelectionActivity extends TwineBaseActivity {

    /**
     * Each key is the fixed prefix joined directly to the class name and a suffix, e.g. KEY_TYPE
     * is
     * "com.innovate.RussianSocialcom.mingle.twine.activities.selection.ItemsSelectionActivityKEY_TYPE";
     * KEY_CURRENT keys are read from the launching intent and KEY_NEW keys are written to the
     * result.
     */
    public static final String KEY_TYPE = "com.innovate.RussianSocial" + ItemsSelectionActivity.class.getName() + "KEY_TYPE";
    public static final String KEY_ALLOW_SELECT_ALL = "com.innovate.RussianSocial" + ItemsSelectionActivity.class.getName() + "KEY_ALLOW_SELECT_ALL";
    public static final String KEY_CURRENT_RELIGION = "com.innovate.RussianSocial" + ItemsSelectionActivity.class.getName() + "KEY_CURRENT_RELIGION";
    public static final String KEY_CURRENT_RELIGION_SERIOUSNESS = "com.innovate.RussianSocial" + ItemsSelectionActivity.class.getName() + "KEY_CURRENT_RELIGION_SERIOUSNESS";
    public static final String KEY_CURRENT_LOOKING_FOR_GENDER = "com.innovate.RussianSocial" + ItemsSelectionActivity.class.getName() + "KEY_CURRENT_LOOKING_FOR_GENDER";
    public static final String KEY_CURRENT_LOOKING_FOR_DISTANCE = "com.innovate.RussianSocial" + ItemsSelectionActivity.class.getName() + "KEY_CURRENT_LOOKING_FOR_DISTANCE";
    public static final String KEY_CURRENT_LOOKING_FOR_COUNTRIES = "com.innovate.RussianSocial" + ItemsSelectionActivity.class.getName() + "KEY_CURRENT_LOOKING_FOR_COUNTRIES";
    public static final String KEY_CURRENT_ETHNICITY = "com.innovate.RussianSocial" + ItemsSelectionActivity.class.getName() + "KEY_CURRENT_ETHNICITY";
    public static final String KEY_CURRENT_USER_SPEAK_LANGUAGES = "com.innovate.RussianSocial" + ItemsSelectionActivity.class.getName() + "KEY_CURRENT_USER_SPEAK_LANGUAGES";
    public static final String KEY_NEW_RELIGION = "com.innovate.RussianSocial" + ItemsSelectionActivity.class.getName() + "KEY_NEW_RELIGION";
    public static final String KEY_NEW_RELIGION_SERIOUSNESS = "com.innovate.RussianSocial" + ItemsSelectionActivity.class.getName() + "KEY_NEW_RELIGION_SERIOUSNESS";
    public static final String KEY_NEW_LOOKING_FOR_GENDER = "com.innovate.RussianSocial" + ItemsSelectionActivity.class.getName() + "KEY_NEW_LOOKING_FOR_GENDER";
    public static final String KEY_NEW_LOOKING_FOR_DISTANCE = "com.innovate.RussianSocial" + ItemsSelectionActivity.class.getName() + "KEY_NEW_LOOKING_FOR_DISTANCE";
    public static final String KEY_NEW_LOOKING_FOR_COUNTRIES = "com.innovate.RussianSocial" + ItemsSelectionActivity.class.getName() + "KEY_NEW_LOOKING_FOR_COUNTRIES";
    public static final String KEY_NEW_ETHNICITY = "com.innovate.RussianSocial" + ItemsSelectionActivity.class.getName() + "KEY_NEW_ETHNICITY";
    public static final String KEY_NEW_USER_SPEAK_LANGUAGES = "com.innovate.RussianSocial" + ItemsSelectionActivity.class.getName() + "KEY_NEW_USER_SPEAK_LANGUAGES";

    private ItemsSelectionBinding binding;

    /**
     * Type code read from KEY_TYPE in setupContent and returned unchanged with the result.
     */
    private int selectedType;

    /**
     * With no fragment, no session user or no channel settings it sets no result, so the caller
     * gets the default cancel. Each branch relies on the fragment's check array lining up index by
     * index with its source list.
     */
    private void saveSelection() {
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.layoutContent);
        final User user = UserSession.getInstance().getUser2();

        if (fragment == null || user == null || user.getChannelSetting() == null) return;

        final Intent intent = new Intent();
        intent.putExtra(KEY_TYPE, selectedType);
        final ChannelSettings settings = user.getChannelSetting();
        int i;
        // Religion and seriousness are scanned separately, each taking its first checked index,
        // and either one alone is enough to set RESULT_OK.
        if (fragment instanceof ReligionSelectionFragment) {
            boolean[] checkedItems = ((ReligionSelectionFragment) fragment).getCheckedItems();
            for (i = 0; i < checkedItems.length; i++) {
                if (checkedItems[i]) {
                    intent.putExtra(KEY_NEW_RELIGION, settings.getAvailableReligions().get(i).getValue());
                    setResult(RESULT_OK, intent);
                    break;
                }
            }
            checkedItems = ((ReligionSelectionFragment) fragment).getCheckedSeriousnesses();
            for (i = 0; i < checkedItems.length; i++) {
                if (checkedItems[i]) {
                    intent.putExtra(KEY_NEW_RELIGION_SERIOUSNESS, settings.getAvailableReligionSeriousnesses().get(i).getValue());
                    setResult(RESULT_OK, intent);
                    break;
                }
            }
        } else if (fragment instanceof GenderSelectionFragment) {
            // Takes the first checked index; with nothing checked no result is set.
            final boolean[] checkedItems = ((GenderSelectionFragment) fragment).getCheckedItems();
            for (i = 0; i < checkedItems.length; i++) {
                if (checkedItems[i] && settings != null) {
                    intent.putExtra(KEY_NEW_LOOKING_FOR_GENDER, settings.getAvailableLookingFor().get(i));
                    setResult(RESULT_OK, intent);
                    break;
                }
            }
        } else if (fragment instanceof DistanceSelectionFragment) {
            final boolean[] checkedItems = ((DistanceSelectionFragment) fragment).getCheckedItems();

            // The last slot maps to a null distance instead of a list entry, so the array must
            // hold at least one slot; e.g. with three distances plus that slot, a check at index 1
            // returns the second distance.
            if (checkedItems[checkedItems.length - 1]) {
                intent.putExtra(KEY_NEW_LOOKING_FOR_DISTANCE, (String) null);
                setResult(RESULT_OK, intent);
            } else {
                for (i = 0; i < checkedItems.length - 1; i++) {
                    if (checkedItems[i]) {
                        intent.putExtra(KEY_NEW_LOOKING_FOR_DISTANCE, settings.getFeedFilterDistancesMyCountry().get(i));
                        setResult(RESULT_OK, intent);
                        break;
                    }
                }
            }
        } else if (fragment instanceof CountrySelectionFragment) {
            // Unlike the single-choice branches, this one always sets RESULT_OK, possibly with an
            // empty list.
            final boolean[] checkedItems = ((CountrySelectionFragment) fragment).getCheckedItems();
            final ArrayList<String> selectedCountryCodes = new ArrayList<>();
            // With KEY_ALLOW_SELECT_ALL present, every checked index maps to an available country.
            // Without it, the last slot acts as a gate: codes from the other slots are collected
            // only when it is checked, and otherwise the empty list is returned.
            if (getIntent() == null || getIntent().hasExtra(KEY_ALLOW_SELECT_ALL)) {
                if (checkedItems.length > 0) {
                    for (i = 0; i < checkedItems.length; i++) {
                        if (checkedItems[i]) {
                            selectedCountryCodes.add(settings.getAvailableCountries().get(i));
                        }
                    }
                }
            } else {
                if (checkedItems[checkedItems.length - 1]) {
                    for (i = 0; i < checkedItems.length - 1; i++) {
                        if (checkedItems[i]) {
                            selectedCountryCodes.add(settings.getAvailableCountries().get(i));
                        }
                    }
                }
            }
            intent.putExtra(KEY_NEW_LOOKING_FOR_COUNTRIES, selectedCountryCodes);
            setResult(RESULT_OK, intent);
        } else if (fragment instanceof EthnicitySelectionFragment) {
            final boolean[] checkedItems = ((EthnicitySelectionFragment) fragment).getCheckedItems();
            // Returns the value of the first checked ethnicity; with nothing checked no result is
            // set.
            final List<AvailableItem> availableEthnicities = settings.getAvailableEthnicities();
            for (i = 0; i < checkedItems.length; i++) {
                if (checkedItems[i]) {
                    intent.putExtra(KEY_NEW_ETHNICITY, availableEthnicities.get(i).getValue());
                    setResult(RESULT_OK, intent);
                    break;
                }
            }
        } else if (fragment instanceof LanguageSelectionFragment) {
            final boolean[] checkedItems = ((LanguageSelectionFragment) fragment).getCheckedItems();
            // Checked indexes map onto the supported language codes, and the result is set even
            // when none is checked.
            final String[] supportedLanguages = LocaleManager.getSupportedLanguages();
            final ArrayList<String> selectedLanguages = new ArrayList<>();

            for (i = 0; i < checkedItems.length; i++) {
                if (checkedItems[i]) {
                    selectedLanguages.add(supportedLanguages[i]);
                }
            }
            intent.putExtra(KEY_NEW_USER_SPEAK_LANGUAGES, selectedLanguages);
            setResult(RESULT_OK, intent);
        }
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    private void setupTransition() {
        //Slide the content in when this activity opens.
        final Slide slideTransition = new Slide();
        slideTransition.setDuration(1000);
        // The one-second slide becomes the window's enter transition, set after the content view
        // in setupContent.
        getWindow().setEnterTransition(slideTransition);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_items_selection);
        setupToolbar();
        setupTransition();

        // Without extras nothing is shown. Type codes 1, 2, 4, 5, 6 and 7 each pick a fragment;
        // any other value, including the 0 that getInt returns for a missing KEY_TYPE, leaves the
        // container empty.
        final Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            selectedType = bundle.getInt(KEY_TYPE);

            if (selectedType == 1) { //religion
                showReligionFragment(bundle.getString(KEY_CURRENT_RELIGION),
                        bundle.getString(KEY_CURRENT_RELIGION_SERIOUSNESS));
            } else if (selectedType == 2) { //looking for
                showGenderFragment(bundle.getString(KEY_CURRENT_LOOKING_FOR_GENDER));
            } else if (selectedType == 4) { //distance
                // getInt returns 0 when the current distance is absent, and that 0 is boxed into
                // the Integer argument.
                showDistanceFragment(bundle.getInt(KEY_CURRENT_LOOKING_FOR_DISTANCE));
            } else if (selectedType == 5) { //countries
                showCountriesFragment(bundle.getStringArrayList(KEY_CURRENT_LOOKING_FOR_COUNTRIES));
            } else if (selectedType == 6) { //ethnicity
                showEthnicityFragment(bundle.getString(KEY_CURRENT_ETHNICITY));
            } else if (selectedType == 7) { //speak languages
                showSpeakLanguagesFragment(bundle.getStringArrayList(KEY_CURRENT_USER_SPEAK_LANGUAGES));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity.
        saveSelection();
        super.onBackPressed();
    }

    public void showEthnicityFragment(String selectedEthnicity) {
        final EthnicitySelectionFragment fragment = EthnicitySelectionFragment.newInstance(selectedEthnicity);
        // Each show method replaces whatever is in layoutContent without adding to the back stack,
        // so findFragmentById in saveSelection sees only the latest fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.layoutContent, fragment).commit();
    }

    public void showSpeakLanguagesFragment(ArrayList<String> selectedLanguages) {
        final LanguageSelectionFragment fragment = LanguageSelectionFragment.newInstance(selectedLanguages);
        getSupportFragmentManager().beginTransaction().replace(R.id.layoutContent, fragment).commit();
    }

    public void showCountriesFragment(ArrayList<String> selectedCountryCodes) {
        final CountrySelectionFragment fragment = CountrySelectionFragment.newInstance(selectedCountryCodes);
        getSupportFragmentManager().beginTransaction().replace(R.id.layoutContent, fragment).commit();
    }

    public void showDistanceFragment(Integer selectedDistance) {
        final DistanceSelectionFragment fragment = DistanceSelectionFragment.newInstance(selectedDistance);
        getSupportFragmentManager().beginTransaction().replace(R.id.layoutContent, fragment).commit();
    }

    public void showGenderFragment(String selectedGender) {
        final GenderSelectionFragment fragment = GenderSelectionFragment.newInstance(selectedGender);
        getSupportFragmentManager().beginTransaction().replace(R.id.layoutContent, fragment).commit();
    }

    public void showReligionFragment(String selectedReligion, String seriousness) {
        final ReligionSelectionFragment fragment = ReligionSelectionFragment.newInstance(selectedReligion, seriousness);
        getSupportFragmentManager().beginTransaction().replace(R.id.layoutContent, fragment).commit();
    }

    public void setToolbarTitle(String title) {
        // Writes the text view inside the toolbar layout, since setupToolbar hides the action
        // bar's own title.
        binding.toolbarLayout.title.setText(title);
    }
}
