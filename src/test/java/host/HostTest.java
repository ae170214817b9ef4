package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.abc.def.service.FloatService;
import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.StandInBillingService;
import com.expedition.idlerpg.magicwar.R;
import com.fendenia.sdk.LGSDK;
import com.fendenia.sdk.LGSDKListener;
import com.google.android.vending.expansion.downloader.Helpers;

import accountserver.AccountServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import login.AccountManager;
import login.AppInitHelper;
import login.ConfigDbHelper;
import login.FacebookLoginHelper;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.GoogleDownloadActivity;
import org.cocos2dx.javascript.GoogleDownloadService;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The host's part, as a device and Play would do it: the account server stand-in, an Android id,
 * the obb folder, and a record of what the SDK reports to the game.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    /**
     * Static so one server, and one lgsdk.baseUrl, serve every test in the JVM. Accounts made by
     * earlier tests stay on it.
     */
    public static AccountServer server;
    public Application app;
    public IInAppBillingService billing;
    public ServiceController<GoogleDownloadService> downloads;
    /**
     * Every listener call in order, as "<method> [args]".
     */
    public final List<String> reports = new ArrayList<>();
    /**
     * The latest arguments per listener method. waitForReport removes an entry before waiting for
     * it.
     */
    public final Map<String, Object[]> last = new HashMap<>();

    @Before
    public void setUpHost() {
        app = RuntimeEnvironment.getApplication();
        if (server == null) {
            server = new AccountServer("KEY_C_PREFIX" + app.getString(R.string.lg_c_test),
                    app.getString(R.string.lg_app_id), "KEY_A_PREFIX" + app.getString(R.string.lg_a_test));
            System.setProperty("lgsdk.baseUrl", server.start());
        }
        // A fixed Android id, so the SDK identifies the same device in every test.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        ShadowEnvironment.addExternalDir("sd");
        // Every test starts without the obb; startGame delivers it.
        obb().delete();
        // Android would create and bind the SDK's float service
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatService.class),
                Robolectric.buildService(FloatService.class).create().get().onBind(null));
        // and the expansion download service
        downloads = Robolectric.buildService(GoogleDownloadService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, GoogleDownloadService.class),
                new ComponentName(app, GoogleDownloadService.class), downloads.get().onBind(null));
        // each test is a new start of the app's process
        LGSDK.instance = null;
        // The singletons and INIT_FLAG are static and would otherwise carry one test's state into
        // the next.
        LGSDK.INIT_FLAG = 0;
        ConfigDbHelper.instance = null;
        AccountManager.instance = null;
        AppInitHelper.instance = null;
        FacebookLoginHelper.instance = null;
    }

    /** The device offers Play's billing service (the stand-in), as a phone with the Play Store does. */
    public IInAppBillingService offerBilling() {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = StandInBillingService.class.getName();
        // Without this resolve info the billing bind intent would resolve to no service.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        billing = (IInAppBillingService) Robolectric.buildService(StandInBillingService.class).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", info.serviceInfo.name), billing.asBinder());
        return billing;
    }

    /** Records each call the SDK makes on the game's listener, then hands it on. */
    public LGSDKListener record(LGSDKListener game) {
        return (LGSDKListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{LGSDKListener.class},
                (proxy, method, args) -> {
                    reports.add(method.getName() + " " + Arrays.toString(args));
                    last.put(method.getName(), args);
                    // With no game listener behind it, every call returns null.
                    return game == null ? null : method.invoke(game, args);
                });
    }

    /** Runs the main thread until the condition holds, as the app's looper would. */
    public void waitFor(String what, BooleanSupplier done) {
        // Gives up after 20 seconds, and lists the reports seen so far to show where the flow
        // stopped.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; reports: " + reports);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep lets work off the main thread, such as requests to the account
                // server, move on between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public void waitForReport(String method) {
        // The old entry is removed first, so a report from before the call is not taken as the
        // answer.
        last.remove(method);
        waitFor(method, () -> last.containsKey(method));
    }

    /** Puts a main obb where Play delivers it. */
    public File obb() {
        // The main expansion file for version code 1, at the path Helpers derives for this app.
        return new File(Helpers.generateSaveFileName(app, Helpers.getExpansionAPKFileName(app, true, 1)));
    }

    public void deliverObb() throws Exception {
        File obb = obb();
        obb.getParentFile().mkdirs();
        // A zip with one entry, res/game.txt, stands in for the game data.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            zip.putNextEntry(new ZipEntry("res/game.txt"));
            zip.write("game data".getBytes());
        }
    }

    /** Starts the launcher with the obb in place and follows it to the game and the SDK's init. */
    public AppActivity startGame() throws Exception {
        deliverObb();
        Robolectric.buildActivity(GoogleDownloadActivity.class).setup();
        waitFor("the game activity", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, next);
        // The recorder is swapped in before setup(), so the SDK's init, which runs during the
        // activity's start, already reports through it.
        Field listener = AppActivity.class.getDeclaredField("listener");
        listener.setAccessible(true);
        listener.set(controller.get(), record((LGSDKListener) listener.get(controller.get())));
        AppActivity game = controller.setup().get();
        waitFor("onInit", () -> last.containsKey("onInit"));
        return game;
    }

    /** Logs in as the game does on start (a visitor account the first time) and waits for onLogin. */
    public void login(Activity game) {
        LGSDK.getInstance().login(game);
        waitForReport("onLogin");
    }

    /** The views the SDK has put on the game's window (dialogs, the float), oldest first. */
    public List<View> windows(Activity game) {
        // These are the views added straight to the game's window, so the float shows up here too.
        return ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews();
    }

    public View top(Activity game) {
        List<View> views = windows(game);
        // Throws if nothing is on the window.
        return views.get(views.size() - 1);
    }
}
