/*
 * Location request body that adds place fields to Base's device fields. They are filled either
 * through setters or by copying a ManualLocation in the second constructor. isLocationSet judges
 * completeness from the text fields only: location and country code must both be non-empty.
 */
package com.mingle.twine.models.requests;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.mingle.twine.models.ManualLocation;

public class TwineLocation extends Base {
    @SerializedName("city")
    private String city;

    @SerializedName("country_code")
    private String countryCode;

    @SerializedName("latitude")
    private double latitude;

    @SerializedName("location")
    private String location;

    @SerializedName("longitude")
    private double longitude;

    @SerializedName("state")
    private String state;

    @SerializedName("zip_code")
    private String zipCode;

    public TwineLocation(Context context) {
        super(context);
    }

    /**
     * Copies six of the seven place fields; state is not taken from ManualLocation and stays null
     * until setState is called. manualLocation must be non-null, since it is dereferenced
     * directly.
     */
    public TwineLocation(Context context, ManualLocation manualLocation) {
        super(context);
        location = manualLocation.getLocation();
        countryCode = manualLocation.getCountryCode();
        longitude = manualLocation.getLongitude();
        latitude = manualLocation.getLatitude();
        zipCode = manualLocation.getZipCode();
        city = manualLocation.getCity();
    }

    public String getCity() {
        return city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLocation() {
        return location;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getState() {
        return state;
    }

    public String getZipCode() {
        return zipCode;
    }

    /**
     * Coordinates are not checked. A location of "Lyon" with an empty country code gives false,
     * while non-empty values for both give true even when latitude and longitude are still 0.0.
     */
    public boolean isLocationSet() {
        return !(TextUtils.isEmpty(location) || TextUtils.isEmpty(countryCode));
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountryCode(String country_code) {
        this.countryCode = country_code;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
