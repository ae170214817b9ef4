package app.analytics;

/**
 * Plain mutable statics shared across the process; a token read before AdjustTracker.init runs is
 * still the empty string.
 */
public class AnalyticsConfig {
    // Adjust tokens, filled by AdjustTracker.init from the lg_adjust_* resources
    public static String appToken = "";
    public static String loginToken = "";
    public static String registerToken = "";
    public static String payToken = "";
    public static String payFailToken = "";
    public static String initToken = "";
    public static String logoutToken = "";

    // event names AdjustTracker.trackPurchase accepts
    public static final String paySuccessEvent = "pay_success";
    public static final String payFailEvent = "pay_fail";
}
