/*
 * Registration request body that adds profile, credential and location fields to Base's device
 * fields. Under Gson, fields without @SerializedName use their own names as JSON keys, which is
 * why they are snake_case. The five annotated flags are final and set to true by the constructor.
 */
package com.mingle.twine.models.requests;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Locale;

public class Register extends Base {
    private String city;
    private String country_code;
    private String email;
    private String gender;
    private String id_token;
    /**
     * Primitive coordinates default to 0.0, so when the setters are not called the request carries
     * 0.0 rather than leaving the values out.
     */
    private double latitude;
    private String location;
    private double longitude;
    private String looking_for;
    private String name;
    private String password;
    private String phone_number;
    private String state;
    /**
     * Stays 0 until setAge is called.
     */
    private int year_of_birth;
    private String zip_code;

    /**
     * Starts true and nothing in this class changes it.
     */
    private boolean require_email = true;

    @SerializedName("load_campaign")
    private final boolean loadSaleEventCampaign;

    @SerializedName("load_my_fans_count")
    private final boolean loadMyFansCount;

    @SerializedName("load_who_viewed_me_count")
    private final boolean loadWhoViewedMeCount;

    @SerializedName("support_on_off_unlocked_fans_by_coin")
    private final boolean supportOnOffUnlockFansByCoin;

    @SerializedName("support_random_sample_photo")
    private final boolean supportRandomSamplePhoto;

    public Register(Context context) {
        super(context);
        // Set once here; the fields are final, so each request built from this class sends all
        // five as true.
        loadSaleEventCampaign = true;
        loadMyFansCount = true;
        loadWhoViewedMeCount = true;
        supportOnOffUnlockFansByCoin = true;
        supportRandomSamplePhoto = true;
    }

    /**
     * Stores the current calendar year minus the age and ignores month and day. Age 30 therefore
     * gives a birth year exactly 30 below the current year, whether or not the birthday has
     * passed.
     */
    public void setAge(int age) {
        Calendar c = Calendar.getInstance();
        year_of_birth = c.get(Calendar.YEAR) - age;
    }

    /**
     * Email is lowercased using Locale.US; null stays null.
     */
    public void setEmail(String email) {
        if (email != null) {
            email = email.toLowerCase(Locale.US);
        }
        this.email = email;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountryCode(String countryCode) {
        this.country_code = countryCode;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIdToken(String idToken) {
        this.id_token = idToken;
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

    public void setLookingFor(String lookingFor) {
        this.looking_for = lookingFor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phone_number = phoneNumber;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZipCode(String zipCode) {
        this.zip_code = zipCode;
    }
}
