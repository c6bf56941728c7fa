package com.velvetix.bigkeyboard.ts;

/**
 * Ad state and ad unit ids shared by the screens. The ids stay empty until a screen reads them
 * from FastSave under the *_code keys below.
 */
public class eu_consent_Helper {

    public static boolean is_ad_closed = false;
    public static boolean is_show_open_ad = false;

    public static String admob_banner_ad_unit = "";
    public static String admob_interstial_ad_id = "";
    public static String ad_mob_native_ad_id = "";
    public static String ad_mob_reward_ad_id = "";
    public static String ad_mob_open_ad_id = "";
    public static String admob_rectangle_ad_unit = "";
    public static String ad_type = "";
    public static String pub_id_code = "";

    public static String banner_code = "banner_code";
    public static String interstitial_code = "interstitial_code";
    public static String native_code = "native_code";
    public static String reward_code = "reward_code";
    public static String open_code = "open_code";
    public static String adtype = "adtype";
}
