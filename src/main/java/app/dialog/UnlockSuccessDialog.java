/*
 * Announces a successful unlock with a badge image and an HTML text built from a title and a time
 * string, and closes only through its OK button. The values travel in arguments, are read in
 * onCreate with empty-string and 0 defaults, and are bound right after inflation in
 * createContentView. Back presses and outside touches are ignored.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.innovate.RussianSocial.R;

import app.databinding.UnlockSuccessBinding;
import app.util.AppUtils;

import java.util.Locale;

public class UnlockSuccessDialog extends BaseDialogFragment implements View.OnClickListener {
    private String title;
    private int imageRes;
    private String time;
    private UnlockSuccessBinding binding;

    public static UnlockSuccessDialog newInstance(final int resId, final String title, final String time) {
        UnlockSuccessDialog dialog = new UnlockSuccessDialog();

        Bundle bundle = new Bundle();
        bundle.putInt("IMAGE_KEY", resId);
        bundle.putString("TITLE_KEY", title);
        bundle.putString("TIME_KEY", time);
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public void onClick(View view) {
        // Only the OK button is registered with this listener.
        if (view == binding.buttonOk) {
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        if (args != null) {
            title = args.getString("TITLE_KEY", "");
            imageRes = args.getInt("IMAGE_KEY", 0);
            time = args.getString("TIME_KEY", "");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The anonymous subclass empties onBackPressed, so back does nothing on this dialog.
        Dialog dialog = new Dialog(getActivity(), R.style.MediumDialogFragmentStyle) {

            // No back on unlock dialog
            @Override
            public void onBackPressed() {
            }
        };
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = UnlockSuccessBinding.inflate(inflater, container, container != null);

        binding.buttonOk.setOnClickListener(this);

        // Must come after inflation, because bindContent writes through the binding.
        bindContent();

        return binding.getRoot();
    }

    private void bindContent() {
        // The title fills the first placeholder and the time the second, formatted with Locale.US
        // before HTML parsing.
        binding.tvDescription.setText(AppUtils.fromHtml(String.format(Locale.US, getString(R.string.tw_plus_unlock_success), title, time)));
        // Shows the drawable whose resource ID was passed to newInstance.
        binding.ivBadge.setImageResource(imageRes);
    }

}
