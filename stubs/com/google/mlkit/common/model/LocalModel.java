package com.google.mlkit.common.model;

/**
 * Stand-in for ML Kit's bundled model reference (ML Kit is not served by the registry): it only
 * remembers the asset path; no model is read.
 */
public class LocalModel {
    private final String assetFilePath;

    private LocalModel(String assetFilePath) {
        this.assetFilePath = assetFilePath;
    }

    public String getAssetFilePath() {
        return assetFilePath;
    }

    public static class Builder {
        private String assetFilePath;

        public Builder setAssetFilePath(String assetFilePath) {
            this.assetFilePath = assetFilePath;
            return this;
        }

        /**
         * An unset path gives a model with a null path here; ML Kit's build() throws instead.
         */
        public LocalModel build() {
            return new LocalModel(assetFilePath);
        }
    }
}
