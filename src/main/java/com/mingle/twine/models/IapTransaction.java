/*
 * Carries one store purchase from the billing flow to the server's receipt check as a mutable
 * bean. The purchase flow fills it through the setters, and Gson writes it out under the server's
 * snake_case keys. Because it is plain JSON, the same object can be read back later with its
 * fields intact.
 */
package com.mingle.twine.models;

import com.google.gson.annotations.SerializedName;

/**
 * A store purchase waiting for the server's receipt check, queued as JSON for IapProcessJob. The
 * type is "recurring" for a subscription; anything else is consumable.
 */
public class IapTransaction {
    @SerializedName("package_name")
    private String packageName;

    @SerializedName("product_id")
    private String productId;

    /**
     * The store's token for this purchase, the value the server checks the receipt against.
     */
    @SerializedName("product_token")
    private String productToken;

    @SerializedName("transaction_id")
    private String transactionId;

    private String type;

    @SerializedName("country_code")
    private String countryCode;

    /** A transaction marked valid is not sent for checking again. */
    private boolean valid;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductToken() {
        return productToken;
    }

    public void setProductToken(String productToken) {
        this.productToken = productToken;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * There is no setter. A new transaction starts false, and valid only becomes true when Gson
     * reads it back from JSON that carries it.
     */
    public boolean isValid() {
        return valid;
    }
}
