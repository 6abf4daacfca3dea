/*
 * Lists the app's supported language codes by display name. It checks every code that matches one
 * of the user's spoken languages once LocaleManager has normalized them. The spoken languages
 * arrive through the arguments bundle from newInstance. With multiple off and exclusive on, each
 * tap toggles its own row without clearing the others.
 */
package ui.selection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.innovate.RussianSocial.R;
import com.mingle.twine.activities.selection.ItemsSelectionActivity;

import app.util.LocaleManager;

import java.util.ArrayList;
import java.util.Arrays;

public class LanguageSelectionFragment extends SelectionFragment {

    public static LanguageSelectionFragment newInstance(ArrayList<String> selected) {
        LanguageSelectionFragment fragment = new LanguageSelectionFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(ItemsSelectionActivity.KEY_CURRENT_USER_SPEAK_LANGUAGES, selected);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These are language codes, and their order fixes both the label order and the checked
        // indices.
        String[] countries = LocaleManager.getSupportedLanguages();
        ArrayList<String> languages = new ArrayList<>(countries.length);
        for (String item : countries) {
            languages.add(LocaleManager.getDisplayName(item));
        }
        setMultiple(false);
        setExclusive(true);
        setTitle(getString(R.string.tw_i_speak));
        setItems(languages);
        ArrayList<String> speakingLanguages = getArguments() != null ? getArguments().getStringArrayList(ItemsSelectionActivity.KEY_CURRENT_USER_SPEAK_LANGUAGES) : null;
        checked = new boolean[countries.length];
        Arrays.fill(checked, false);
        // A null list leaves everything unchecked, and an empty list does the same because the
        // inner loop never runs.
        if (speakingLanguages != null) {
            for (int i = 0; i < countries.length; i++) {
                for (int j = 0; j < speakingLanguages.size(); j++) {
                    // Each spoken entry is normalized before the case-insensitive compare, so it
                    // can match even when written differently from the supported code; the break
                    // stops scanning once this code has matched.
                    if (countries[i].equalsIgnoreCase(LocaleManager.normalizeLanguage(speakingLanguages.get(j)))) {
                        checked[i] = true;
                        break;
                    }
                }
            }
        }
        setCheckedItems(checked);
        return super.createContentView(inflater, container, savedInstanceState);
    }
}
