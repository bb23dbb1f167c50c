package com.torritra.helper;

public class Utility {
    // Keys of the stored preferences that login and the event screens save
    public static final String EVENT_COLOR = "EVENT_COLOR";
    public static final String LOGGED_IN_USER_FIRSTNAME = "LOGGED_IN_USER_FIRSTNAME";
    public static final String LOGGED_IN_USER_LASTNAME = "LOGGED_IN_USER_LASTNAME";
    public static final String LOGGED_IN_USER_PROFILE_THUMB = "LOGGED_IN_USER_PROFILE_THUMB";

    // System font families
    public static final String REGULAR_FONT = "sans-serif";
    public static final String MEDIUM_FONT = "sans-serif-medium";
}
