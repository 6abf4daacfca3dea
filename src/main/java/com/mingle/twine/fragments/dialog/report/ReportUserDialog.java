/*
 * Reuses ReportDialog's whole step flow and changes only how it starts: only the target id reaches
 * startFeedUserReport.
 */
package com.mingle.twine.fragments.dialog.report;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * The report dialog opened from a conversation: the report goes through the inbox service, which
 * then drops the conversations with the reported user.
 */
public class ReportUserDialog extends ReportDialog {

    public static void show(Context context, int inboxUserId, String name, int nativeId) {
        ReportUserDialog dialog = new ReportUserDialog();
        // The native id goes in as the target id and the inbox user id as the report id. The
        // context must be a FragmentActivity, or the cast throws.
        dialog.setArguments(arguments(nativeId, inboxUserId, name));
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), ReportUserDialog.class.getSimpleName());
    }

    @Override
    protected void startReport(Bundle args) {
        viewModel.startFeedUserReport(args.getInt(KEY_TARGET_ID));
    }
}
