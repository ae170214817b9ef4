/*
 * Holds the SDK's shared settings as static fields: key strings, server endpoint URLs, and app
 * identity values. Code such as SdkUtils.login and the dialogs' HTTP calls reads them.
 */
package login;

public class ApiConfig {

    // keys: the request sign, the device key's encryption, the request encryption
    public static String signKey = "";
    public static String deviceKeySecret = "";
    public static String requestKey = "";

    /**
     * The base URL comes from the JVM system property lgsdk.baseUrl, or the built-in default if it
     * is not set. Every endpoint below is concatenated once, when the class initialises, so
     * assigning baseUrl later does not change any of them. The final ones stay fixed, while the
     * non-final ones can each be reassigned whole.
     */
    public static String baseUrl = System.getProperty("lgsdk.baseUrl", "https://gamesdk.example/api/");
    public static final String refreshTokenUrl = baseUrl + "fresh/refreshToken";
    public static final String activateUrl = baseUrl + "deviceGame/activate";
    public static final String initUrl = baseUrl + "game/init";
    public static String loginUrl = baseUrl + "user/login";
    public static String logoutUrl = baseUrl + "user/logout";
    public static final String socialiteLoginUrl = baseUrl + "socialite/socialiteLogin";
    public static String changePasswordUrl = baseUrl + "user/changePasswordOversea";
    public static String visitorAccountUrl = baseUrl + "user/getVisitorAccount";
    public static String regLoginUrl = baseUrl + "user/regLogin";
    public static String findPasswordUrl = baseUrl + "user/findPassword";
    public static String setNewPasswordUrl = baseUrl + "user/setNewPassword";
    public static String isFirstChangePwdUrl = baseUrl + "user/isFirstChangePwd";
    public static String bindEmailUrl = baseUrl + "user/bindEmail";

    //验证码
    public static String sendVerifyCodeUrl = baseUrl + "code/sendVerifyCode";
    public static String serviceListUrl = baseUrl + "service/list";
    public static String googlePayNotifyUrl = baseUrl + "notify/pay/googlePayNotify";

    // the app's id, channel and owner; then what game/init answers
    public static String appId = "";
    /**
     * These are plain mutable statics with no synchronisation, so any code that reads them sees
     * whatever was last assigned.
     */
    public static String channel = "";
    public static String owner = "";
    public static String publicKey = "";
    public static String fansPage = "";
    public static String groupPage = "";
    public static String shareUrl = "";
}
