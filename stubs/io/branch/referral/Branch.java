package io.branch.referral;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONObject;

/**
 * Stand-in for the Branch deep-link SDK (not served by the registry): a session start finds no
 * deep link and reports empty link data without an error.
 */
public class Branch {

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public static void expectDelayedSessionInitialization(boolean expectDelayedInit) {
    }

    public static InitSessionBuilder sessionBuilder(Activity activity) {
        return new InitSessionBuilder();
    }

    public static class InitSessionBuilder {
        private BranchReferralInitListener callback;

        public InitSessionBuilder withCallback(BranchReferralInitListener callback) {
            this.callback = callback;
            return this;
        }

        public InitSessionBuilder withData(Uri data) {
            return this;
        }

        /**
         * Calls back at once on the caller's thread with empty params and no error, whatever
         * activity or data was given; the Branch SDK opens a session with its server and reports
         * the referring link's params asynchronously.
         */
        public void init() {
            if (callback != null) {
                callback.onInitFinished(new JSONObject(), null);
            }
        }
    }
}
