/*
 * Covers the SDK's Facebook pages and share, analytics events sent to Adjust and AppsFlyer, the
 * account picture shown to a new visitor, teardown and debug logging. Helpers read a TextView's
 * text, return the data URI of the activity an action starts (null if none) and replay a share
 * result through the SDK's activityResult. Most tests start from HostTest's game and fake server,
 * whose init reply supplies the page URLs.
 */
package com.fendenia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.abc.def.model.User;
import com.appsflyer.AppsFlyerLib;
import com.expedition.idlerpg.magicwar.R;
import com.facebook.CallbackManager;
import com.facebook.share.widget.ShareDialog;

import app.analytics.AdjustTracker;
import app.analytics.AnalyticsConfig;

import host.HostTest;

import java.io.File;
import java.util.Arrays;

import login.ApiConfig;
import login.FacebookLoginHelper;
import login.Logger;
import login.LoginUtils;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class SdkServicesTest extends HostTest {
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    String opened(Runnable action) {
        // Clearing first ensures the page read belongs to this action, not an earlier one.
        shadowOf(app).clearNextStartedActivities();
        action.run();
        Intent page = shadowOf(app).getNextStartedActivity();
        return page == null ? null : page.getDataString();
    }

    void share(int resultCode, String token) {
        // A share result arrives under the share request code with an access token extra, like the
        // real callback.
        LGSDK.getInstance().activityResult(CallbackManager.SHARE_REQUEST_CODE, resultCode,
                new Intent().putExtra(CallbackManager.EXTRA_ACCESS_TOKEN, token));
    }

    @Test
    public void fansGroupAndShareOpenWhatInitGaveAndTheShareResultReachesTheGame() throws Exception {
        AppActivity game = startGame();
        assertEquals("https://facebook.example/fans", opened(() -> LGSDK.getInstance().FbFans(game)));
        assertEquals("https://facebook.example/group", opened(() -> LGSDK.getInstance().FbGroup(game)));
        LGSDK.getInstance().FbShare(game);
        assertEquals("https://facebook.example/share", ShareDialog.lastShown.contentUrl.toString());
        share(Activity.RESULT_OK, "fb-token");
        // An OK result reports code 200 and "share success" to the game.
        assertEquals("[200, share success]", Arrays.toString(last.get("onFacebookShare")));
    }

    @Test
    public void withoutPagesNothingOpensAndACanceledOrFailedShareIsReported() throws Exception {
        AppActivity game = startGame();
        LGSDK.getInstance().FbShare(game);
        share(Activity.RESULT_CANCELED, null);
        // A cancel reports code 0 and shows the cancel toast.
        assertEquals("[0, share cancel]", Arrays.toString(last.get("onFacebookShare")));
        assertEquals(app.getString(R.string.lg_login_third_auth_cancel), ShadowToast.getTextOfLatestToast());
        // RESULT_FIRST_USER is neither OK nor canceled, so it counts as failed.
        share(Activity.RESULT_FIRST_USER, null);
        assertEquals("[0, share failed]", Arrays.toString(last.get("onFacebookShare")));
        assertEquals(app.getString(R.string.lg_login_third_auth_failed), ShadowToast.getTextOfLatestToast());
        // Emptying the three URLs makes each action do nothing: no page starts and no dialog is
        // shown.
        ApiConfig.fansPage = ApiConfig.groupPage = ApiConfig.shareUrl = "";
        // Reset so a dialog from earlier in the test cannot pass the null check.
        ShareDialog.lastShown = null;
        assertNull(opened(() -> LGSDK.getInstance().FbFans(game)));
        assertNull(opened(() -> LGSDK.getInstance().FbGroup(game)));
        LGSDK.getInstance().FbShare(game);
        assertNull(ShareDialog.lastShown);
    }

    @Test
    public void eventsReachAdjustAndAppsFlyer() throws Exception {
        // The recorded event lists are static, so they are cleared before the game starts.
        Adjust.sent.clear();
        AppsFlyerLib.sent.clear();
        AppActivity game = startGame();
        login(game);
        LGSDK.getInstance().logout();
        waitForReport("onLogout");
        // Revenue "1999" is in cents: Adjust receives 19.99, AppsFlyer the raw 1999.
        LGSDK.getInstance().logPayEvent("gem60", "1999", "USD");
        LGSDK.getInstance().logCustomeEvent("level_up", "{\"level\":5}");
        // The token is the third word of each Adjust record; the custom event does not reach
        // Adjust.
        assertEquals(Arrays.asList("init01", "regist1", "login1", "logout1", "pay001"),
                Arrays.asList(Adjust.sent.stream().map(s -> s.split(" ")[2]).toArray()));
        assertEquals("event token pay001 revenue 19.99 currency USD", Adjust.sent.get(4));
        // AppsFlyer receives init, registration, login, purchase and the custom event, but no
        // logout event.
        assertEquals(Arrays.asList("lg_init_a", "af_complete_registration", "af_login", "af_purchase", "level_up"),
                Arrays.asList(AppsFlyerLib.sent.stream().map(s -> s.split(" ")[1]).toArray()));
        assertTrue(AppsFlyerLib.sent.get(3).contains("af_revenue=1999"));
        // The custom event's JSON arrives unparsed, keyed by the event name.
        assertTrue(AppsFlyerLib.sent.get(4).endsWith("{level_up={\"level\":5}}"));
    }

    @Test
    public void adjustSendsRevenueOnlyForPaySuccessAndSandboxOnlyForExactlySandbox() {
        AdjustTracker adjust = AdjustTracker.getInstance();
        // The default resources give the sandbox environment with verbose logging.
        adjust.init(app);
        assertEquals(AdjustConfig.ENVIRONMENT_SANDBOX, Adjust.config.environment);
        assertEquals(LogLevel.VERBOSE, Adjust.config.logLevel);
        Adjust.sent.clear();
        // Only payFailEvent is sent, without revenue or currency; an unknown name such as refund
        // sends nothing.
        adjust.trackPurchase(AnalyticsConfig.payFailEvent, 1999, "USD");
        adjust.trackPurchase("refund", 1999, "USD");
        assertEquals(Arrays.asList("event token payfail1 revenue null currency null"), Adjust.sent);
        Resources res = app.getResources();
        // Returns "Sandbox" for lg_adjust_env and defers every other id to the real resources.
        Resources sandboxCapitalised = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.lg_adjust_env ? "Sandbox" : super.getString(id);
            }
        };
        // The Application wraps app but returns itself from getApplicationContext, so the tracker
        // reads the overridden resources.
        adjust.init(new Application() {
            {
                attachBaseContext(app);
            }

            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public Resources getResources() {
                return sandboxCapitalised;
            }
        });
        // The capitalised value does not match, so production with suppressed logging is chosen.
        assertEquals(AdjustConfig.ENVIRONMENT_PRODUCTION, Adjust.config.environment);
        assertEquals(LogLevel.SUPRESS, Adjust.config.logLevel);
    }

    @Test
    public void aNewVisitorSeesItsAccountAndGrantedStorageSavesItAsAPictureRefusalSaysSo() throws Exception {
        AppActivity game = startGame();
        login(game);
        User user = (User) last.get("onLogin")[1];
        // LoginUtils.view is the account view shown after the first visitor login.
        View shown = LoginUtils.view;
        assertTrue(windows(game).contains(shown));
        assertEquals(app.getString(R.string.lg_reg_account, user.getUserName()), text(shown, R.id.account_tv));
        assertEquals(app.getString(R.string.lg_reg_password, server.accounts.get(user.getUserId()).password), text(shown, R.id.password_tv));
        ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        // The permission is requested with code 10009, which the replies below reuse.
        assertEquals(10009, asked.requestCode);
        // The DCIM/Camera folder is created first because the picture is saved there as the user
        // name plus .jpg.
        File camera = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        camera.mkdirs();
        // 0 is PERMISSION_GRANTED; -1 below is PERMISSION_DENIED and gets the refusal toast.
        game.onRequestPermissionsResult(10009, asked.requestedPermissions, new int[]{0});
        assertTrue(new File(camera, user.getUserName() + ".jpg").length() > 0);
        assertEquals(app.getString(R.string.lg_reg_pwd_saved), ShadowToast.getTextOfLatestToast());
        game.onRequestPermissionsResult(10009, asked.requestedPermissions, new int[]{-1});
        assertEquals(app.getString(R.string.lg_reg_pwd_save_refuse_permission), ShadowToast.getTextOfLatestToast());
        // Confirming removes the account view from the game's windows.
        shown.findViewById(R.id.confirm_tv).performClick();
        assertFalse(windows(game).contains(shown));
    }

    @Test
    public void destroyReleasesBillingFacebookAndTheFloat() throws Exception {
        offerBilling();
        AppActivity game = startGame();
        login(game);
        // Counts are taken after login so destroy's removals can be measured: one window, every
        // bound service and one receiver.
        int shown = windows(game).size(), receivers = shadowOf(app).getRegisteredReceivers().size();
        // With billing offered, two service connections are bound.
        assertEquals(2, shadowOf(app).getBoundServiceConnections().size());
        LGSDK.getInstance().destroy();
        assertEquals(shown - 1, windows(game).size());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        assertEquals(receivers - 1, shadowOf(app).getRegisteredReceivers().size());
        assertNull(FacebookLoginHelper.instance);
        // the game may start the SDK again
        LGSDK.getInstance().init(game, record(null));
        // init after destroy answers again with code 200.
        waitForReport("onInit");
        assertEquals(200, last.get("onInit")[0]);
    }

    @Test
    public void setDebugTurnsTheLogOnAndOff() {
        // Only the message logged while debug is on reaches the log.
        LGSDK.getInstance().setDebug(true);
        Logger.debug("sdk", "on");
        LGSDK.getInstance().setDebug(false);
        Logger.debug("sdk", "off");
        assertEquals(1, ShadowLog.getLogsForTag("sdk").size());
        assertEquals("on", ShadowLog.getLogsForTag("sdk").get(0).msg);
    }
}
