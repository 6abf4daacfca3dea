/*
 * An Activity Result API contract for launchers that already hold a complete Intent.
 */
package app.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Starts the given intent and hands back the result code with its data.
 */
public class IntentResultContract extends ActivityResultContract<Intent, ActivityResult> {

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, Intent input) {
        // The intent is launched as given; the context is not used.
        return input;
    }

    @NonNull
    @Override
    public ActivityResult parseResult(int resultCode, @Nullable Intent intent) {
        // Every result code, including cancelled, is passed on with a possibly null data intent.
        return new ActivityResult(resultCode, intent);
    }
}
