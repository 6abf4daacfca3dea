/*
 * Lists the supported language codes under their display names. A tap stores the chosen code
 * through LocaleManager and relaunches the app, so the new language applies to every screen.
 */
package com.mingle.twine.activities.settings;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mingle.twine.activities.TwineBaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import app.util.LocaleManager;

/**
 * The app's languages by name; picking one stores it and starts the app again in it.
 */
public class LanguageSettingActivity extends TwineBaseActivity {

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        String[] codes = LocaleManager.getSupportedLanguages();
        List<String> names = new ArrayList<>();
        for (String code : codes) {
            names.add(LocaleManager.getDisplayName(code));
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // The position indexes codes directly, because names was built from codes in the same
        // order.
        list.setOnItemClickListener((parent, view, position, id) -> {
            LocaleManager.setLanguage(this, codes[position]);
            AppUtils.relaunch(false, false);
        });
        setContentView(list);
    }

    @Override
    protected boolean isAdEnabled() {
        // Ads stay on unless the starting intent passes is_enable_ads as false.
        return getIntent().getBooleanExtra("is_enable_ads", true);
    }
}
