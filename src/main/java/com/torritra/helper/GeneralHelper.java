package com.torritra.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.Toast;

public class GeneralHelper {
    private Context context;

    public GeneralHelper(Context context) {
        this.context = context;
    }

    public Typeface fontTypeFace(String font) {
        return Typeface.create(font, Typeface.NORMAL);
    }

    /**
     * The string saved under the key in the app's default preferences, or "" when none.
     */
    public String loadPreferences(String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    /**
     * Puts two hex digits of alpha in front of a "#RRGGBB" colour, giving "#AARRGGBB".
     */
    public String getColorWithOpacity(String alpha, String color) {
        return "#" + alpha + color.substring(1);
    }

    /**
     * True for the letters A-Z, for which the CDN has a letter image.
     */
    public boolean checkForFirstLetter(String letter) {
        return letter.matches("[A-Za-z]");
    }

    public String getFirstLetterImage(String baseUrl, String letter, boolean isLetter) {
        return baseUrl + "letters/" + (isLetter ? letter : "default") + ".png";
    }

    public boolean isContestEnded(long endMilli) {
        return System.currentTimeMillis() > endMilli;
    }

    public void showToastMessage(ViewGroup view, String message) {
        Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
