package com.mingle.twine.models;

import com.innovate.RussianSocial.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Fixed app values: the text shown for each gender the server names.
 */
public final class TwineConstants {
    /** A user's gender, as the sign-up options show it. */
    public static final Map<String, Integer> GENDER_MAP = new HashMap<>();
    /** The gender a user looks for, as the search options show it. */
    public static final Map<String, Integer> GENDER_LOOKING_FOR_MAP = new HashMap<>();

    static {
        GENDER_MAP.put(User.MALE, R.string.tw_gender_he);
        GENDER_MAP.put(User.FEMALE, R.string.tw_gender_she);
        GENDER_LOOKING_FOR_MAP.put(User.MALE, R.string.tw_gender_he);
        GENDER_LOOKING_FOR_MAP.put(User.FEMALE, R.string.tw_gender_she);
        GENDER_LOOKING_FOR_MAP.put(User.BOTH, R.string.tw_gender_both);
    }

    private TwineConstants() {
    }
}
