// Stands in for ExoPlayer's OkHttp extension (com.google.android.exoplayer:extension-okhttp, not
// served): its Factory hands out ExoPlayer's own HTTP data source with the same user agent and
// transfer listener; the OkHttp client and the cache control are not used.
package com.google.android.exoplayer2.ext.okhttp;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import okhttp3.CacheControl;
import okhttp3.Call;

public final class OkHttpDataSource {
    private OkHttpDataSource() {
    }

    public static final class Factory implements HttpDataSource.Factory {
        /**
         * Requests go through ExoPlayer's HttpURLConnection-based source, so interceptors, cookies
         * and connection settings of the Call.Factory passed in never apply.
         */
        private final DefaultHttpDataSource.Factory delegate = new DefaultHttpDataSource.Factory();

        public Factory(Call.Factory callFactory) {
        }

        public Factory setUserAgent(String userAgent) {
            delegate.setUserAgent(userAgent);
            return this;
        }

        public Factory setTransferListener(TransferListener transferListener) {
            delegate.setTransferListener(transferListener);
            return this;
        }

        public Factory setCacheControl(CacheControl cacheControl) {
            return this;
        }

        @Override
        public Factory setDefaultRequestProperties(java.util.Map<String, String> properties) {
            delegate.setDefaultRequestProperties(properties);
            return this;
        }

        @Override
        public HttpDataSource createDataSource() {
            return delegate.createDataSource();
        }
    }
}
