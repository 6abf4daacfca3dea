/*
 * Holds request options that are fixed once built. The nested builder's one setter returns the
 * builder for chaining, and build copies the builder's current fields into a new ConsentRequest
 * through the package-private constructor.
 */
package consent;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

public class ConsentRequest {

    private final boolean debugEnabled;
    private final String privacyPolicyUrl;
    private final ConsentRequestParameters parameters;

    /**
     * Builder for a {@link ConsentRequest} object.
     */
    public static final class ConsentRequestBuilder {
        private boolean debugEnabled;
        private String privacyPolicyUrl;
        private ConsentRequestParameters parameters;

        @RecentlyNonNull
        public ConsentRequest.ConsentRequestBuilder setDebugEnabled(boolean debugEnabled){
            this.debugEnabled = debugEnabled;
            return this;
        }

        @RecentlyNonNull
        public ConsentRequest build() {
            // Each call makes a fresh instance from the builder's fields at that moment, so later
            // setter calls leave already built requests unchanged.
            ConsentRequest consentRequest = new ConsentRequest(this);
            return consentRequest;
        }
    }

    /**
     * Package-private, so code outside this package gets instances only through the builder.
     */
    ConsentRequest(ConsentRequestBuilder builder) {
        this.debugEnabled = builder.debugEnabled;
        this.privacyPolicyUrl = builder.privacyPolicyUrl;
        this.parameters = builder.parameters;
    }

    @RecentlyNullable
    public ConsentRequestParameters getParameters(){
        return parameters;
    }

    public boolean isDebugEnabled() {
        return this.debugEnabled;
    }


    @RecentlyNullable
    public final String getPrivacyPolicyUrl() {
        return this.privacyPolicyUrl;
    }

}
