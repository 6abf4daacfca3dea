package com.google.mlkit.vision.label;

import com.google.mlkit.vision.label.custom.CustomImageLabelerOptions;

/**
 * Stand-in for ML Kit's labeler factory (ML Kit is not served by the registry): its labeler finds
 * nothing.
 */
public class ImageLabeling {

    public static ImageLabeler getClient(CustomImageLabelerOptions options) {
        return new ImageLabeler();
    }
}
