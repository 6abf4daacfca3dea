/*
 * Immutable event carrying an accepted purchase's store token and whether it is consumed.
 * Receivers read the public final fields directly.
 */
package com.mingle.twine.models.eventbus;

/**
 * The server accepted a purchase: a consumable one is consumed in the store, any other only
 * acknowledged.
 */
public class ConsumeAfterPurchaseEvent {
    public final String token;
    public final boolean isConsumable;

    public ConsumeAfterPurchaseEvent(String token, boolean isConsumable) {
        this.token = token;
        this.isConsumable = isConsumable;
    }
}
