/*
 * Builds a selection screen from the current user's channel settings. Religion names become the
 * parent list's items, and the seriousness options become a radio group added as the list's
 * footer. Both initial checks come from the fragment arguments and are matched against each item's
 * value by checkedFor. Religion checks live in the inherited checked array. Seriousness checks
 * live in checkedSeriousnesses, which getCheckedSeriousnesses exposes in the settings' order.
 */
package selection;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.innovate.RussianSocial.R;
import com.mingle.twine.models.AvailableItem;
import com.mingle.twine.models.ChannelSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.session.UserSession;
import ui.selection.SelectionFragment;

/**
 * Single choice of a religion from the channel's list, with the choice of how seriously it is
 * practised below it. Rows follow the channel settings' order, which ItemsSelectionActivity maps
 * the checked indices back to.
 */
public class ReligionSelectionFragment extends SelectionFragment {
    private static final String ARG_RELIGION = "religion";
    private static final String ARG_SERIOUSNESS = "seriousness";

    /**
     * Holds one flag per available seriousness, in the settings' order; it is null until
     * createContentView has run.
     */
    private boolean[] checkedSeriousnesses;

    public static ReligionSelectionFragment newInstance(String selectedReligion, String seriousness) {
        ReligionSelectionFragment fragment = new ReligionSelectionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_RELIGION, selectedReligion);
        args.putString(ARG_SERIOUSNESS, seriousness);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ChannelSettings settings = UserSession.getInstance().getUser2().getChannelSetting();
        List<AvailableItem> religions = settings.getAvailableReligions();
        List<AvailableItem> seriousnesses = settings.getAvailableReligionSeriousnesses();
        // A fragment created without newInstance has no arguments; the empty bundle makes both
        // selections start unchecked.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        ArrayList<String> names = new ArrayList<>();
        for (AvailableItem religion : religions) {
            names.add(religion.getName());
        }
        setMultiple(true);
        setTitle(getString(R.string.tw_religion));
        setItems(names);
        // Items and both check arrays are set before the parent's createContentView runs below.
        checked = checkedFor(religions, args.getString(ARG_RELIGION));
        checkedSeriousnesses = checkedFor(seriousnesses, args.getString(ARG_SERIOUSNESS));
        View view = super.createContentView(inflater, container, savedInstanceState);

        // The radio buttons are built in code, one per seriousness, in the same order as
        // checkedSeriousnesses, so flag i belongs to button i.
        RadioGroup group = new RadioGroup(getActivity());
        for (int i = 0; i < seriousnesses.size(); i++) {
            final int index = i;
            RadioButton button = new RadioButton(getActivity());
            button.setText(seriousnesses.get(i).getName());
            group.addView(button);
            button.setChecked(checkedSeriousnesses[i]);
            button.setOnClickListener(v -> {
                // Clearing the whole array before setting this index keeps at most one seriousness
                // flagged, matching the radio group's single selection.
                Arrays.fill(checkedSeriousnesses, false);
                checkedSeriousnesses[index] = true;
            });
        }
        // Added as a non-selectable footer, so it scrolls below the religion rows and is not one
        // of the list's items.
        binding.listView.addFooterView(group, null, false);
        return view;
    }

    /**
     * The stored value is matched against each item's value, ignoring case; only the first match
     * is checked.
     */
    private static boolean[] checkedFor(List<AvailableItem> items, String selected) {
        // The result has the same length as items and starts all false; an empty or null selection
        // leaves it that way. Example: values a, B, c with selected "b" give false, true, false.
        boolean[] result = new boolean[items.size()];
        if (!TextUtils.isEmpty(selected)) {
            for (int i = 0; i < items.size(); i++) {
                // getValue must not return null for any item checked here, or equalsIgnoreCase
                // throws.
                if (items.get(i).getValue().equalsIgnoreCase(selected)) {
                    result[i] = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns the field itself, not a copy, so later clicks show through it; it is null before the
     * view is created.
     */
    public boolean[] getCheckedSeriousnesses() {
        return checkedSeriousnesses;
    }
}
