/*
 * Parcelable location value (country code, place text, coordinates, zip code, city) that JSON
 * fills through Gson keys or that is built with Builder. The country code is fixed when the
 * builder is created; the other builder setters are optional and chainable, and build copies their
 * current values. writeToParcel and the Parcel constructor must keep the same field order, and
 * CREATOR is the entry point Android uses to rebuild instances.
 */
package com.mingle.twine.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ManualLocation implements Parcelable {
    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("location")
    private String location;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("zip_code")
    private String zipCode;
    @SerializedName("city")
    private String city;

    /**
     * Longitude and latitude stay 0.0 when the builder never set them; the builder has no zip code
     * setter, so zipCode stays null.
     */
    private ManualLocation(Builder builder) {
        this.countryCode = builder.countryCode;
        this.location = builder.location;
        this.longitude = builder.longitude;
        this.latitude = builder.latitude;
        this.zipCode = builder.zipCode;
        this.city = builder.city;
    }

    public String getCity() {
        return this.city;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public String getLocation() {
        return this.location;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public String getZipCode() {
        return this.zipCode;
    }

    /**
     * True only when location is non-null and non-empty; coordinates and city are not considered.
     */
    public boolean hasLocation() {
        return (TextUtils.isEmpty(this.location) || TextUtils.isEmpty(this.location)) ? false : true;
    }

    public static final class Builder {
        private final String countryCode;
        private String location;
        private double longitude;
        private double latitude;
        private String zipCode;
        private String city;

        public Builder(String countryCode) {
            this.countryCode = countryCode;
        }

        public Builder withLocation(String location) {
            this.location = location;
            return this;
        }

        public Builder withLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder withLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder withCity(String city) {
            this.city = city;
            return this;
        }

        public ManualLocation build() {
            return new ManualLocation(this);
        }
    }

    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Write order countryCode, location, longitude, latitude, zipCode, city must match the read
     * order in the Parcel constructor, or fields get swapped.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.countryCode);
        parcel.writeString(this.location);
        parcel.writeDouble(this.longitude);
        parcel.writeDouble(this.latitude);
        parcel.writeString(this.zipCode);
        parcel.writeString(this.city);
    }

    protected ManualLocation(Parcel parcel) {
        this.countryCode = parcel.readString();
        this.location = parcel.readString();
        this.longitude = parcel.readDouble();
        this.latitude = parcel.readDouble();
        this.zipCode = parcel.readString();
        this.city = parcel.readString();
    }

    /**
     * Android reads this static field by name to rebuild instances, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<ManualLocation> CREATOR = new Creator<ManualLocation>() {

        public ManualLocation createFromParcel(Parcel parcel) {
            return new ManualLocation(parcel);
        }

        public ManualLocation[] newArray(int size) {
            return new ManualLocation[size];
        }
    };
}
