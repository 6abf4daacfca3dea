/*
 * Lets the user pick up to six profile tags from the channel's available labels or typed text, and
 * returns them when Back is pressed. loadLabels reads the labels passed in the intent, shows them
 * as chips and fills the lookup map and list from them and the channel's available labels. Typing
 * re-runs filterSuggestions, and a space, Enter or Done runs addTypedTag. The chips and each
 * label's added flag are the shared state. Chips always go in front of the last child of
 * chipsLayout, and that last child is never read as a tag.
 */
package com.mingle.twine.activities.myprofile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.innovate.RussianSocial.R;
import com.mingle.twine.activities.TwineBaseActivity;
import com.mingle.twine.models.Label;
import com.mingle.twine.models.User;

import app.adapters.SuggestTagAdapter;
import app.databinding.ToolbarListBinding;
import app.session.UserSession;
import app.util2.KeyboardUtils;
import ui.widget.TagViewFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddTagActivity extends TwineBaseActivity {
    private ToolbarListBinding binding;

    private SuggestTagAdapter adapter;

    /**
     * Maps a label name, with its '#' as stored, to its label object; addTypedTag looks names up
     * here case-insensitively to reuse a known label.
     */
    private final Map<String, Label> labelsByName = new HashMap<>();
    /**
     * Blacklisted label names from the channel setting; typed text is compared in lower case
     * against this set.
     */
    private final Set<String> existingTags = new HashSet<>();
    /**
     * Selected labels first, then available labels whose names were not already selected; this is
     * the pool that suggestions are filtered from.
     */
    private final ArrayList<Label> allLabels = new ArrayList<>();
    private User user;

    /**
     * A true argument hides both the title and the suggestion list; updateTagLimit passes true
     * once the tag limit is reached.
     */
    private void setListVisible(boolean listVisible) {
        binding.titleText.setVisibility(listVisible ? View.GONE : View.VISIBLE);
        binding.recyclerView.setVisibility(listVisible ? View.GONE : View.VISIBLE);
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.tw_tag);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Returning false leaves the editor action unconsumed, so the platform's default handling
     * still runs after the tag is added.
     */
    private boolean onTagEditorAction(TextView textView, int actionId, KeyEvent event) {
        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
            addTypedTag();
        }
        return false;
    }

    private boolean onSuggestionEditorAction(TextView textView, int actionId, KeyEvent event) {
        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
            addTypedTag();
        }
        return false;
    }

    /**
     * Runs after loadLabels, so the editor action listener set here replaces the one loadLabels
     * set; both call addTypedTag.
     */
    private void initInputListeners() {
        if (user == null) {
            finish();
            return;
        }

        binding.searchEdit.setOnEditorActionListener((textView, actionId, keyEvent) -> onTagEditorAction(textView, actionId, keyEvent));

        if (user != null && user.getChannelSetting() != null && user.getChannelSetting().getBlacklistLabels() != null) {
            existingTags.addAll(user.getChannelSetting().getBlacklistLabels());
        }
    }

    /**
     * Rebuilds the suggestion list from allLabels, leaving out labels already added, and may
     * append an "add new tag" entry. Callers pass lower-case text, because only the label names
     * are lower-cased here.
     */
    private synchronized void filterSuggestions(String filter) {
        // Without a channel setting loadLabels made no adapter, so there is nothing to suggest.
        if (adapter == null) {
            return;
        }
        filter = filter.trim();
        binding.countText.setVisibility(View.GONE);
        binding.titleText.setVisibility(View.VISIBLE);
        binding.recyclerView.setVisibility(View.VISIBLE);

        List<Label> filtered = new ArrayList<>();

        for (int i = 0; i < allLabels.size(); i++) {
            // An empty filter matches every label, so filterSuggestions("") lists every label not
            // yet added.
            if ("".equalsIgnoreCase(filter) || allLabels.get(i).getName().toLowerCase().contains(filter)) {
                if (allLabels.get(i).isAdded()) {
                    continue;
                }

                filtered.add(allLabels.get(i));
            }
        }

        // The adapter exists only when loadLabels found a channel setting, so this call is reached
        // only with a non-null setting. The extra entry appears only for non-empty text.
        if (user.getChannelSetting().isUserDefinedLabelAllowed() && filter.length() > 0) {
            filter = filter.replace("#", "");
            // Typing a blacklisted name, such as "#spam" when "spam" is blacklisted, shows the
            // count text and hides the title and list.
            if (existingTags.contains(filter.toLowerCase())) {
                binding.countText.setVisibility(View.VISIBLE);
                binding.titleText.setVisibility(View.GONE);
                binding.recyclerView.setVisibility(View.GONE);
            }

            adapter.setSpecialClickListener(newTagClickListener);
            // The special click listener adds the typed text, not this label.
            Label label = new Label(Label.ADD_NEW_TAG_LABEL_ID, getString(R.string.tw_edit_profile_basic_add_new_tag), null);

            filtered.add(label);
        }

        // With no matches the adapter keeps its previous labels, and only the title is hidden.
        if (!filtered.isEmpty()) {
            binding.titleText.setVisibility(View.VISIBLE);
            adapter.setLabels(filtered);
        } else {
            binding.titleText.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the search text into a "#"-prefixed tag chip, reusing a known label when the name
     * matches, and does nothing for empty or blacklisted text.
     */
    private void addTypedTag() {
        // Every space is removed, not only the outer ones: " #Cats dog" becomes "#Catsdog", then
        // "Catsdog" once '#' is stripped, and the chip text is "#Catsdog".
        String tag = binding.searchEdit.getText().toString().trim().replaceAll(" ", "");
        if ("".equalsIgnoreCase(tag)) {
            return;
        }

        tag = tag.replaceAll("#", "").trim();

        // A blacklisted tag returns here before the search text is cleared, so the typed text
        // stays in the field.
        if (existingTags.contains(tag.toLowerCase())) {
            return;
        }

        tag = "#" + tag;

        // Check duplicates
        for (Map.Entry<String, Label> item : labelsByName.entrySet()) {
            Label similarLabel = item.getValue();
            // A matching name that is already a chip only clears the text, so each known label has
            // at most one chip from this path.
            if (tag.equalsIgnoreCase(item.getKey())) {
                binding.searchEdit.setText("");
                if (!similarLabel.isAdded()) {
                    similarLabel.setAdded(true);

                    View view = TagViewFactory.createTagView(getCurrentActivity(), similarLabel);
                    view.setTag(similarLabel);
                    // Inserting at childCount - 1 keeps the layout's last child at the end.
                    binding.chipsLayout.addView(view, binding.chipsLayout.getChildCount() - 1, view.getLayoutParams());
                    view.setOnClickListener(removeTagClickListener);

                    filterSuggestions("");
                    updateTagLimit();
                }
                return;
            }
        }

        // Typed tags that match no known label get id -1, and removeTagClickListener treats that
        // id as a tag that is not in the suggestion pool.
        Label label = new Label(-1, tag, "new");

        View view = TagViewFactory.createTagView(getCurrentActivity(), label);
        view.setTag(label);
        binding.chipsLayout.addView(view, binding.chipsLayout.getChildCount() - 1, view.getLayoutParams());
        view.setOnClickListener(removeTagClickListener);

        binding.searchEdit.setText("");
        filterSuggestions("");
        updateTagLimit();
    }

    /**
     * Used as the adapter's special listener for the "add new tag" entry, so tapping it adds the
     * text in the search field.
     */
    private final View.OnClickListener newTagClickListener = this::onNewTagClick;

    /**
     * Adds the tapped suggestion's label as a chip and marks it added, so the following
     * filterSuggestions("") leaves it out of the list.
     */
    private final View.OnClickListener suggestionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() == null || !(view.getTag() instanceof Label)) {
                return;
            }

            View chip = TagViewFactory.createTagView(getCurrentActivity(), (Label) view.getTag());
            chip.setTag(view.getTag());
            binding.chipsLayout.addView(chip, binding.chipsLayout.getChildCount() - 1, chip.getLayoutParams());
            chip.setOnClickListener(removeTagClickListener);

            ((Label) view.getTag()).setAdded(true);
            // Clearing the field also fires the text watcher, which filters with empty text again.
            binding.searchEdit.setText("");
            filterSuggestions("");
            updateTagLimit();
        }
    };

    /**
     * Removes the tapped chip. Known labels, whose id is not -1, are marked not added and the list
     * is refiltered with the current text so they come back as suggestions.
     */
    private final View.OnClickListener removeTagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() instanceof Label && ((Label) view.getTag()).getId() != -1) {
                binding.chipsLayout.removeView(view);
                ((Label) view.getTag()).setAdded(false);
                filterSuggestions(binding.searchEdit.getText().toString());
            } else {
                if (view.getTag() instanceof Label) {
                    ((Label) view.getTag()).setAdded(false);
                }
                binding.chipsLayout.removeView(view);
            }

            updateTagLimit();
        }
    };

    /**
     * Locks input once six chips are shown, since the count of seven includes the trailing child:
     * six chips plus it gives 7, so the field is hidden and the keyboard closed.
     */
    private void updateTagLimit() {
        if (binding.chipsLayout.getChildCount() >= 7) {
            setListVisible(true);

            binding.searchEdit.setEnabled(false);
            binding.searchEdit.requestFocus();
            binding.searchEdit.setVisibility(View.INVISIBLE);
            KeyboardUtils.hideKeyboard(this);
        } else {
            setListVisible(false);

            binding.searchEdit.setEnabled(true);
            binding.searchEdit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the labels behind every chip in order, leaving out the trailing last child; with
     * only that child the list is empty.
     */
    private ArrayList<Label> collectSelectedLabels() {
        ArrayList<Label> labels = new ArrayList<>();
        if (binding.chipsLayout.getChildCount() <= 1) {
            return labels;
        }
        for (int i = 0; i < binding.chipsLayout.getChildCount() - 1; i++) {
            if (binding.chipsLayout.getChildAt(i) != null && binding.chipsLayout.getChildAt(i).getTag() != null
                    && (binding.chipsLayout.getChildAt(i).getTag() instanceof Label)) {
                labels.add((Label) binding.chipsLayout.getChildAt(i).getTag());
            }
        }

        return labels;
    }

    /**
     * Reads the selected labels from the EXTRA_LABELS intent extra, builds chips and the
     * suggestion pool, and wires the adapter and text watcher. It finishes the activity when there
     * is no user or no extra.
     */
    @SuppressWarnings("unchecked")
    public void loadLabels() {
        if (getIntent() == null) {
            return;
        }

        user = UserSession.getInstance().getUser2();

        // The extra must be an ArrayList of Label; the unchecked cast is why the warning is
        // suppressed.
        final ArrayList<Label> selectedLabels = (ArrayList<Label>) getIntent().getSerializableExtra("EXTRA_LABELS");
        if (user == null || selectedLabels == null) {
            finish();
            return;
        }

        // Returns with no adapter in place, so later filterSuggestions calls do nothing.
        if (user.getChannelSetting() == null || user.getChannelSetting().getAvailableLabels() == null) {
            return;
        }

        if (user.getChannelSetting().getBlacklistLabels() != null) {
            existingTags.addAll(user.getChannelSetting().getBlacklistLabels());
        }

        // Clears any earlier chips but keeps the last child, which every chip insertion relies on.
        while (binding.chipsLayout.getChildCount() > 1) {
            binding.chipsLayout.removeViewAt(0);
        }


        // Selected labels are added to the map before available ones, so a selected label wins
        // over an available label with the same name.
        for (Label label : selectedLabels) {
            label.setAdded(true);

            View chip = TagViewFactory.createTagView(getCurrentActivity(), label);
            chip.setTag(label);
            binding.chipsLayout.addView(chip, binding.chipsLayout.getChildCount() - 1, chip.getLayoutParams());
            chip.setOnClickListener(removeTagClickListener);

            labelsByName.put(label.getName(), label);
            allLabels.add(label);
        }

        for (int i = 0; i < user.getChannelSetting().getAvailableLabels().size(); i++) {
            Label label = user.getChannelSetting().getAvailableLabels().get(i);
            // Every available label is reset to not added, even one whose name duplicates a
            // selected label; only the selected object goes into the pool.
            label.setAdded(false);
            if (!labelsByName.containsKey(label.getName())) {
                labelsByName.put(label.getName(), label);
                allLabels.add(label);
            }
        }

        adapter = new SuggestTagAdapter();
        adapter.setDefaultClickListener(suggestionClickListener);

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getCurrentActivity(), FlexDirection.ROW, FlexWrap.WRAP);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setAdapter(adapter);

        // Filtering runs once before the watcher is attached, so the initial list shows all labels
        // not yet added.
        filterSuggestions("");
        binding.searchEdit.setText("");
        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text with a space is taken as a finished tag. addTypedTag clears the field,
                // which re-enters this watcher with empty text.
                if (!binding.searchEdit.getText().toString().contains(" ")) {
                    filterSuggestions(editable.toString().toLowerCase());
                } else { // space
                    addTypedTag();
                }

                updateTagLimit();
            }
        });

        binding.searchEdit.setOnEditorActionListener((textView, actionId, event) -> onSuggestionEditorAction(textView, actionId, event));

        updateTagLimit();
    }


    @Override
    protected void setupContent(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_tag);

        setupToolbar();
        loadLabels();
        initInputListeners();
    }

    /**
     * Back always returns RESULT_OK with the chips' labels under the same EXTRA_LABELS key that
     * loadLabels read.
     */
    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("EXTRA_LABELS", collectSelectedLabels());
        setResult(Activity.RESULT_OK, data);

        finish();
    }

    /**
     * Ignores the clicked view; the tag comes from the search field text.
     */
    private void onNewTagClick(View view) {
        addTypedTag();
    }
}
