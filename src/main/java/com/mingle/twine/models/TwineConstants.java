/*
 * Holds app-wide constants. The two gender maps are filled once, in the static block, when the
 * class loads; each maps a gender key from User to a string resource id. REFRESH_LOCATION_TIME
 * works out to 24 × 60 × 60 × 1000 = 86,400,000 ms. The L on the last factor makes the final
 * product a long.
 */
package com.mingle.twine.models;

import com.innovate.RussianSocial.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Fixed app values: the text shown for each gender the server names, how long a location stays fresh.
 */
public final class TwineConstants {
    /** A user's gender, as the sign-up options show it. */
    public static final Map<String, Integer> GENDER_MAP = new HashMap<>();
    /** The gender a user looks for, as the search options show it. */
    public static final Map<String, Integer> GENDER_LOOKING_FOR_MAP = new HashMap<>();
    /** How long (ms) a located position counts as fresh: a day; after it my profile offers to locate me again. */
    public static final long REFRESH_LOCATION_TIME = 24 * 60 * 60 * 1000L;

    static {
        // GENDER_MAP has only the male and female keys, so looking up any other key in it gives
        // null.
        GENDER_MAP.put(User.MALE, R.string.tw_gender_he);
        GENDER_MAP.put(User.FEMALE, R.string.tw_gender_she);
        GENDER_LOOKING_FOR_MAP.put(User.MALE, R.string.tw_gender_he);
        GENDER_LOOKING_FOR_MAP.put(User.FEMALE, R.string.tw_gender_she);
        // Only the looking-for map has a third entry, for both.
        GENDER_LOOKING_FOR_MAP.put(User.BOTH, R.string.tw_gender_both);
    }

    /**
     * Private constructor: the class only holds static values and is never instantiated.
     */
    private TwineConstants() {
    }
}
