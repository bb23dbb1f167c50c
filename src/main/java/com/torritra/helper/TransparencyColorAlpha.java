package com.torritra.helper;

public class TransparencyColorAlpha {
    /**
     * The two hex digits of an opacity given in percent: 20 gives "33".
     */
    public static String getAlphaOfPercent(int percent) {
        return String.format("%02X", Math.round(percent * 255 / 100f));
    }
}
