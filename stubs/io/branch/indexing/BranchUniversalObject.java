package io.branch.indexing;

import android.content.Context;

import io.branch.referral.BranchError;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;

/**
 * Stand-in for Branch's shareable content object (the SDK is not served): there is no link
 * service here, so a short link request answers with an error and no URL.
 */
public class BranchUniversalObject {

    public enum CONTENT_INDEX_MODE {PUBLIC, PRIVATE}

    public interface BranchLinkCreateListener {
        void onLinkCreate(String url, BranchError error);
    }

    private String canonicalIdentifier;
    private String title;
    private String description;
    private CONTENT_INDEX_MODE indexMode;
    private ContentMetadata metadata;

    public BranchUniversalObject setCanonicalIdentifier(String canonicalIdentifier) {
        this.canonicalIdentifier = canonicalIdentifier;
        return this;
    }

    public BranchUniversalObject setTitle(String title) {
        this.title = title;
        return this;
    }

    public BranchUniversalObject setContentDescription(String description) {
        this.description = description;
        return this;
    }

    public BranchUniversalObject setContentIndexingMode(CONTENT_INDEX_MODE indexMode) {
        this.indexMode = indexMode;
        return this;
    }

    public BranchUniversalObject setContentMetadata(ContentMetadata metadata) {
        this.metadata = metadata;
        return this;
    }

    /**
     * Answers at once with a null URL and a no-connectivity error, ignoring the context and
     * properties; the Branch SDK requests the short link from its server and reports the URL
     * asynchronously.
     */
    public void generateShortUrl(Context context, LinkProperties properties, BranchLinkCreateListener callback) {
        callback.onLinkCreate(null, new BranchError("No link service", BranchError.ERR_BRANCH_NO_CONNECTIVITY));
    }
}
