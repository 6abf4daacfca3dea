package com.mingle.twine.models.eventbus;

/**
 * The discounted packages offered to the user changed.
 */
public class DiscountPackageUpdateEvent {
}
