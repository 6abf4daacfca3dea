package com.google.mlkit.vision.label.custom;

import com.google.mlkit.common.model.LocalModel;

/**
 * Stand-in for ML Kit's custom-model labeler options (ML Kit is not served by the registry): the
 * model it names.
 */
public class CustomImageLabelerOptions {
    private final LocalModel localModel;

    private CustomImageLabelerOptions(LocalModel localModel) {
        this.localModel = localModel;
    }

    public LocalModel getLocalModel() {
        return localModel;
    }

    public static class Builder {
        private final LocalModel localModel;

        public Builder(LocalModel localModel) {
            this.localModel = localModel;
        }

        public CustomImageLabelerOptions build() {
            return new CustomImageLabelerOptions(localModel);
        }
    }
}
