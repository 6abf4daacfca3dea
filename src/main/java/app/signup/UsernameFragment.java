/*
 * Collects the sign-up name and age and the gender and seeking choices, and writes them back to
 * the hosting SignUpInfoActivity. Text watchers on the two fields delay validation by 300 ms on a
 * main-thread handler. Each validation run sets that field's error and enables the continue button
 * only when both the name and the age pass. Gender and seeking buttons are inflated from the
 * activity's option lists and tagged with their index; a click forwards that index to the activity
 * and then restyles the row. Age limits and the age error text are copied from the activity in
 * onAttach, so the host must be a SignUpInfoActivity, and the binding must exist before any
 * validation runs.
 */
package app.signup;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;

import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.onboarding.SignUpInfoActivity;
import com.mingle.twine.models.User;

import app.base.BaseFragment;
import app.databinding.SignUpUsernameBinding;
import app.util.AppUtils;
import app.util.DimenUtils;
import app.util.ThrottledClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class UsernameFragment extends BaseFragment {
    /**
     * Host activity, cast in onAttach; it supplies saved values and receives the name, the age and
     * the option selections.
     */
    private SignUpInfoActivity signUpActivity;
    private SignUpUsernameBinding binding;
    private String ageErrorMessage = null;
    /**
     * Copied from the activity in onAttach; parseAge treats any age outside minAge..maxAge
     * inclusive as unusable.
     */
    private int minAge = 0;
    private int maxAge = 0;

    /**
     * Uses the main looper, so the delayed validators touch views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as fields so removeCallbacks matches the exact instance posted earlier; a new lambda
     * for each keystroke would never be removed.
     */
    private final Runnable usernameValidator =  () -> validateUsername();
    private final Runnable ageValidator  =  () -> validateAge();

    /**
     * Option views in list order, where the list index matches the view's tag; onDestroyView
     * clears both lists so a new view hierarchy inflates fresh views.
     */
    private final List<TextView> genderViews = new ArrayList<>();
    private final List<TextView> orientationViews = new ArrayList<>();

    /**
     * Runs 300 ms after the last name edit; an error id of 0 means there is no error.
     */
    private void validateUsername() {
        int errorResId = usernameErrorResId();

        if (errorResId == 0) {
            setUsernameError(false, 0);
        } else {
            setUsernameError(true, errorResId);
        }
        // Re-checks the whole form, so the button reflects the age as well as the name.
        updateSubmitButton(isFormValid());
    }

    /**
     * Runs 300 ms after the last age edit; empty, non-numeric or out-of-range input shows the
     * activity's age message.
     */
    private void validateAge() {
        setAgeError(!isAgeValid());
        updateSubmitButton(isFormValid());
    }

    /**
     * Continue re-checks isFormValid at click time, because the button's enabled state can lag
     * behind the text by the 300 ms delay.
     */
    private final ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
            if (view == binding.btnContinue) {
                if (signUpActivity != null && isFormValid()) {
                    // The name is passed untrimmed, although validation measured its trimmed
                    // length.
                    signUpActivity.setName(Objects.requireNonNull(binding.edtName.getText()).toString());
                    signUpActivity.setAge(parseAge());
                    signUpActivity.onContinueClick();
                }
            }
            if (view == binding.btnBack) {
                withActivity(ComponentActivity::onBackPressed);
            }
        }
    };

    /**
     * usernameErrorResId returns 0 when there is no error, while parseAge returns 0 when the age
     * is unusable.
     */
    private boolean isFormValid() {
        return this.usernameErrorResId() == 0 && this.isAgeValid();
    }

    /**
     * Because 0 marks failure, an age of 0 never counts as valid, even when minAge is 0.
     */
    private boolean isAgeValid() {
        return this.parseAge() != 0;
    }

    /**
     * The disabled state is also shown by dimming the button to half opacity.
     */
    private void updateSubmitButton(boolean condition) {
        binding.btnContinue.setEnabled(condition);
        binding.btnContinue.setAlpha(condition ? 1f : 0.5f);
    }


    /**
     * Example with minAge 18 and maxAge 99: "25" gives 25, " 25 " trims to 25, "17" gives 0, and
     * "abc" fails to parse, keeps 0 and returns 0.
     */
    private int parseAge() {
        String s = Objects.requireNonNull(binding.edtAge.getText()).toString().trim();
        try {
            if (TextUtils.isEmpty(s)) return 0;
            int age = 0;
            try {
                age = Integer.parseInt(s);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Inclusive range check; an unparsable value is still 0 here and comes back as 0
            // either way.
            if (age < minAge || age > maxAge) return 0;
            return age;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    private final View.OnClickListener genderClickListener = view -> onGenderClicked(view);

    /**
     * The tag is the option's index set in populateGenderViews; the activity records the choice,
     * then the views are restyled from the activity's selection.
     */
    private void onGenderClicked(View view) {
        Integer tag = (Integer) view.getTag();
        if (tag == null) return;
        if (getActivity() instanceof SignUpInfoActivity) {
            ((SignUpInfoActivity) getActivity()).selectGender(tag);
            populateGenderViews();
        }
    }

    private final View.OnClickListener orientationClickListener = view -> onOrientationClicked(view);

    private void onOrientationClicked(View view) {
        Integer tag = (Integer) view.getTag();
        if (tag == null) return;
        if (getActivity() instanceof SignUpInfoActivity) {
            ((SignUpInfoActivity) getActivity()).selectSeekingOption(tag);
            populateOrientationViews();
        }
    }

    /**
     * The error text comes from the activity; passing null clears it.
     */
    private void setAgeError(boolean condition) {
        binding.tilAge.setErrorEnabled(condition);
        binding.tilAge.setError(condition ? ageErrorMessage : null);
    }

    /**
     * The text itself is set through withActivity and showUsernameError, where an id of 0 clears
     * the error.
     */
    private void setUsernameError(boolean condition, int errorId) {
        binding.tilName.setErrorEnabled(condition);
        withActivity(fragment -> showUsernameError(errorId, fragment));
    }

    /**
     * Called after the watchers are attached, so these setText calls schedule validation and set
     * the button state for prefilled values; an age below 0 is skipped.
     */
    private void restoreFields() {
        if (signUpActivity != null) {
            if (!TextUtils.isEmpty(signUpActivity.getName())) this.binding.edtName.setText(signUpActivity.getName());
            int age = signUpActivity.getAge();
            if (age >= 0) this.binding.edtAge.setText(String.valueOf(age));
        }
    }

    /**
     * Checked in order, so an empty name reports invalid rather than too short. Length is counted
     * after trimming.
     */
    private int usernameErrorResId() {
        String name = Objects.requireNonNull(this.binding.edtName.getText()).toString().trim();
        if (TextUtils.isEmpty(name)) return R.string.tw_setting_invalid_username;
        if (name.length() < User.MIN_USERNAME_LENGTH) return R.string.tw_setting_username_too_short;
        if (name.length() > User.MAX_USERNAME_LENGTH) return R.string.tw_setting_username_too_long;
        return 0;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding created here is used by every listener and validator, so they all expect the
        // view to exist.
        binding = SignUpUsernameBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * The gender row is hidden when the activity reports a location, and also when there is
     * exactly one option.
     */
    public void populateGenderViews() {
        if (getActivity() instanceof SignUpInfoActivity) {
            SignUpInfoActivity activity = (SignUpInfoActivity) getActivity();
            if (activity.isLocationAvailable()) {
                binding.layoutGender.setVisibility(View.GONE);
                return;
            }
            if (activity.getGenderOptions() != null && activity.getGenderOptions().size() == 1) {
                binding.layoutGender.setVisibility(View.GONE);
            } else {
                if (activity.getGenderOptions() != null) {
                    int index = 0;
                    for (String gender : activity.getGenderOptions()) {
                        TextView textView;
                        // On the first pass the list grows by one each iteration, so every index
                        // is inflated: with 3 options the sizes 0, 1 and 2 are all below 3. Later
                        // calls find size 3, reuse the views by index and only restyle them.
                        if (genderViews.size() < activity.getGenderOptions().size()) {
                            View layout = LayoutInflater.from(activity).inflate(R.layout.layout_gender_item, null, false);
                            textView = layout.findViewById(R.id.text);
                            textView.setText(AppUtils.genderToCode(gender));
                            textView.setTag(index);
                            genderViews.add(textView);
                            // The last item gets no right margin, so the row ends flush.
                            if (index >= activity.getGenderOptions().size() - 1) {
                                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
                                layoutParams.rightMargin = 0;
                                textView.setLayoutParams(layoutParams);
                            }
                            binding.llGenderOptions.addView(layout);
                        } else {
                            textView = genderViews.get(index);
                        }
                        // The selected option, matched by string equality with the activity's
                        // choice, gets the primary background and white text; the others get the
                        // secondary style.
                        if (gender == null || !gender.equals(activity.getSelectedGender())) {
                            textView.setBackgroundResource(R.drawable.tw_dialog_secondary_button_background);
                            textView.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.tw_primaryColor));
                        } else {
                            textView.setBackgroundResource(R.drawable.tw_dialog_primary_button_background);
                            textView.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.tw_whitePrimary));
                        }
                        textView.setOnClickListener(genderClickListener);
                        index++;
                    }
                }
            }
        }
    }


    /**
     * Builds views once and restyles them later, as the gender row does, but only a single option
     * hides this row; location has no effect on it.
     */
    public void populateOrientationViews() {
        if (getActivity() instanceof SignUpInfoActivity) {
            SignUpInfoActivity activity = (SignUpInfoActivity) getActivity();
            if (activity.getSeekingOptions() != null && activity.getSeekingOptions().size() == 1) {
                binding.layoutSeeking.setVisibility(View.GONE);
            } else {
                if (activity.getSeekingOptions() != null) {
                    int index = 0;
                    for (String gender : activity.getSeekingOptions()) {
                        TextView textView;
                            if (orientationViews.size() < activity.getSeekingOptions().size()) {
                                View layout = LayoutInflater.from(activity).inflate(R.layout.layout_gender_item, null, false);
                                textView = layout.findViewById(R.id.text);
                                // Labels come from the looking-for mapping rather than the gender
                                // mapping.
                                textView.setText(AppUtils.lookingForGenderToCode(gender));
                                textView.setTag(index);
                                if (index >= activity.getSeekingOptions().size() - 1) {
                                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
                                    layoutParams.rightMargin = 0;
                                    textView.setLayoutParams(layoutParams);
                                }
                                orientationViews.add(textView);
                                binding.llSeekingOptions.addView(layout);
                            } else {
                                textView = orientationViews.get(index);
                            }
                            if (gender == null || !gender.equals(activity.getSelectedSeeking())) {
                                textView.setBackgroundResource(R.drawable.tw_dialog_secondary_button_background);
                                textView.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.tw_primaryColor));
                            } else {
                                textView.setBackgroundResource(R.drawable.tw_dialog_primary_button_background);
                                textView.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.tw_whitePrimary));
                            }
                            textView.setOnClickListener(orientationClickListener);
                            index++;
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if any other kind of activity hosts the fragment.
        signUpActivity = (SignUpInfoActivity) context;
        ageErrorMessage = signUpActivity.getInvalidAgeMessage();
        minAge = signUpActivity.getMinAge();
        maxAge = signUpActivity.getMaxAge();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        genderViews.clear();
        orientationViews.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The content is sized to the full screen width and to the screen height minus the status
        // bar.
        ViewGroup.LayoutParams layoutParams = binding.layoutContent.getLayoutParams();
        layoutParams.width = DimenUtils.getScreenWidth(TwineApplication.getInstance());
        layoutParams.height = DimenUtils.getScreenHeight(TwineApplication.getInstance())
                - DimenUtils.getStatusBarHeight(TwineApplication.getInstance());
        binding.layoutContent.setLayoutParams(layoutParams);
        // Set before the watchers are added, so these calls schedule no validation; restoreFields
        // below sets the same values again with the watchers attached.
        if (!TextUtils.isEmpty(signUpActivity.getName())) {
            binding.edtName.setText(signUpActivity.getName());
        }
        if (signUpActivity.getAge() != -1) {
            binding.edtAge.setText(String.valueOf(signUpActivity.getAge()));
        }
        binding.edtName.addTextChangedListener(usernameWatcher);
        binding.edtAge.addTextChangedListener(ageWatcher);
        restoreFields();
        populateGenderViews();
        populateOrientationViews();
        binding.btnContinue.setOnClickListener(clickListener);
        binding.btnBack.setOnClickListener(clickListener);
    }

    private final TextWatcher ageWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // Restarting the delay on each change means validation runs once, 300 ms after typing
            // stops; edits at 0, 100 and 200 ms are validated at 500 ms.
            handler.removeCallbacks(ageValidator);
            handler.postDelayed(ageValidator, 300L);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    private final TextWatcher usernameWatcher = new TextWatcher() {
        // Cursor position captured before each change, used to put the cursor back after the text
        // is rewritten.
        int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            selectionEnd = binding.edtName.getSelectionEnd();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // i3 is the number of inserted characters, so only two-character inserts are checked.
            if (i3 == 2) {
                try {
                    // An inserted ". " is turned back into two spaces
                    if (charSequence.subSequence(i, i+2).toString().equals(". ")) {
                        CharSequence replace = charSequence.subSequence(0, i) + "  " + charSequence.subSequence(i + 2, charSequence.length());
                        // setText runs the watchers again with the rewritten text; the cursor is
                        // then clamped so the saved position never exceeds the new length.
                        binding.edtName.setText(replace);
                        binding.edtName.setSelection(Math.min(selectionEnd, Objects.requireNonNull(binding.edtName.getText()).toString().length()));
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Empty text is neither filtered nor validated, so no new validation is scheduled when
            // the field is cleared.
            if (binding.edtName.getText() != null &&
                    !TextUtils.isEmpty(binding.edtName.getText())) {
                String str = Objects.requireNonNull(binding.edtName.getText()).toString();
                if (!isValidName(str)) {
                    // Removes every character other than letters, spaces, hyphens and apostrophes,
                    // so "Ann3-Marie!" becomes "Ann-Marie". The setText call runs this method
                    // again, where the text now passes and only the delay is restarted.
                    binding.edtName.setText(str.replaceAll("[^\\p{L}\\ \\-\\']", ""));
                    binding.edtName.setSelection(Math.min(selectionEnd, binding.edtName.getText().toString().length()));
                }
                handler.removeCallbacks(usernameValidator);
                handler.postDelayed(usernameValidator, 300L);
            }
        }
    };

    /**
     * Accepts letters from any script plus space, hyphen and apostrophe, and needs at least one
     * character.
     */
    private boolean isValidName(String text) {
        return text.matches("^[\\p{L}\\ \\-\\']+$");
    }

    private void showUsernameError(int errorMsgId, FragmentActivity fragment) {
        binding.tilName.setError(errorMsgId == 0 ? null : getString(errorMsgId));
    }
}
