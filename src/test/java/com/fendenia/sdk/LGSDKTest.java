/*
 * Tests SDK init, login, logout and token refresh against HostTest's fake server, reading the
 * listener's reports and the stored preferences and config. token reads a user's stored token from
 * config store "2". Some tests clear LGSDK.instance or set the listener directly to reach refusal
 * paths before or without a full init.
 */
package com.fendenia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.abc.def.model.User;

import host.HostTest;

import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import login.ApiConfig;
import login.EmailCheckView;
import login.LoginCallback;
import login.AccountLoginCallback;
import login.LoginPage;
import login.LoginResponseHandler;
import login.SdkUtils;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LGSDKTest extends HostTest {
    public String token(String userId) {
        // The fourth argument selects the config store; "2" is the same store saveConfig writes in
        // aRejectedOrExpiredTokenIsRefreshed.
        return SdkUtils.queryConfig(app, "token", userId, "2");
    }

    @Test
    public void firstRunActivatesTheDeviceThenInitTakesTheSocialPagesAndKey() throws Exception {
        startGame();
        assertEquals("onInit [200, Init Success]", reports.get(0));
        // A first run marks the device active in the config preferences and registers its cId with
        // the server.
        assertTrue(app.getSharedPreferences("config", 0).getBoolean("active", false));
        assertTrue(server.devices.contains(SdkUtils.queryConfig(app, "cId", "", "1")));
        assertEquals("https://facebook.example/fans", ApiConfig.fansPage);
        // The public key init delivers is the server key's X.509 encoding in standard Base64.
        assertEquals(Base64.getEncoder().encodeToString(server.keyPair.getPublic().getEncoded()), ApiConfig.publicKey);
    }

    @Test
    public void initRefusals() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        LGSDK sdk = LGSDK.getInstance();
        sdk.initSDK(app);
        // The package info is changed in place, so clearing metaData makes init see no params.
        android.content.pm.ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        android.os.Bundle metaData = info.metaData;
        info.metaData = null;
        sdk.init(game, record(null));
        assertEquals("onInit [0, Init params missing]", reports.get(0));

        // Clearing the singleton gives a fresh SDK for the second refusal.
        LGSDK.instance = null;
        LGSDK.getInstance().initSDK(app);
        info.metaData = metaData;
        // A sign key the server does not accept makes it refuse init; that answer arrives
        // asynchronously, hence waitFor.
        ApiConfig.signKey = "KEY_A_PREFIXnone";
        LGSDK.getInstance().init(game, record(null));
        waitFor("onInit", () -> reports.size() == 2);
        assertEquals("onInit [0, sign error]", reports.get(1));
    }

    @Test
    public void visitorThenSavedAccountLogin() throws Exception {
        AppActivity game = startGame();
        login(game);
        // onLogin's recorded arguments are code, user and message, in that order.
        User user = (User) last.get("onLogin")[1];
        assertEquals(200, last.get("onLogin")[0]);
        assertEquals(server.accounts.get(user.getUserId()).username, user.getUserName());
        // The visitor's credentials are saved as QAccount and QPassword for the next login.
        assertEquals(user.getUserName(), SdkUtils.getPreference(app, "QAccount", ""));
        assertEquals(server.accounts.get(user.getUserId()).password, SdkUtils.getPreference(app, "QPassword", ""));
        assertTrue(server.tokens.containsKey(token(user.getUserId())));

        // The second login reuses the saved account, so the server's account count stays the same.
        int accounts = server.accounts.size();
        login(game);
        assertEquals(user.getUserId(), ((User) last.get("onLogin")[1]).getUserId());
        assertEquals(accounts, server.accounts.size());
    }

    @Test
    public void loginRefusals() throws Exception {
        LGSDK.getInstance().listener = record(null);
        // Without init, login refuses at once with "Not init".
        LGSDK.getInstance().login(Robolectric.buildActivity(Activity.class).get());
        assertEquals("onLogin [0, null, Not init]", reports.get(0));

        AppActivity game = startGame();
        // Saved credentials the server rejects give code 0, no user and a non-empty message.
        SdkUtils.putPreference(app, "QAccount", "nobody");
        SdkUtils.putPreference(app, "QPassword", "wrong");
        login(game);
        assertEquals(0, last.get("onLogin")[0]);
        assertNull(last.get("onLogin")[1]);
        assertNotEquals("", last.get("onLogin")[2]);

        // a login reply that lacks a field still answers the game, from each way in
        String partial = "{\"code\":200,\"msg\":\"\",\"data\":{}}";
        new LoginCallback(null, game, new User()).onSuccess(partial);
        new AccountLoginCallback(new LoginPage(game)).onSuccess(partial);
        new LoginResponseHandler(new EmailCheckView(game, "login", new User())).onSuccess(partial);
        // Each of the three handlers reports a failed login whose message mentions floatmodel.
        assertEquals(3, reports.stream().filter(r -> r.startsWith("onLogin [0") && r.contains("floatmodel")).count());
    }

    @Test
    public void logoutClearsTheUserAndARefusalKeepsIt() throws Exception {
        AppActivity game = startGame();
        login(game);
        LGSDK.getInstance().logout();
        waitForReport("onLogout");
        assertEquals(true, last.get("onLogout")[0]);
        // A successful logout also clears the SDK's user.
        assertNull(LGSDK.getInstance().getUser());

        // A user the server does not know makes logout fail, reported as false, without the test
        // logging in first.
        User stranger = new User();
        stranger.setUserId("1");
        LGSDK.getInstance().setUser(stranger);
        LGSDK.getInstance().logout();
        waitForReport("onLogout");
        assertEquals(false, last.get("onLogout")[0]);
    }

    @Test
    public void aRejectedOrExpiredTokenIsRefreshed() throws Exception {
        AppActivity game = startGame();
        login(game);
        String userId = LGSDK.getInstance().getUser().getUserId();
        String rejected = token(userId);
        // With the token expired on the server, the next request, here logout, leads to a new
        // stored token.
        server.expireToken(userId);
        LGSDK.getInstance().logout();
        waitFor("a new token", () -> !token(userId).equals(rejected));
        assertTrue(server.tokens.containsKey(token(userId)));

        String expired = token(userId);
        Map<String, String> config = new HashMap<>();
        config.put("userId", userId);
        // A recordTime of 0 makes the stored token count as expired, so it is replaced without any
        // server rejection.
        config.put("recordTime", "0");
        SdkUtils.saveConfig(app, config, "2");
        LGSDK.getInstance().logout();
        waitFor("a new token", () -> !token(userId).equals(expired));
    }
}
