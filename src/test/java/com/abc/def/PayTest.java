/*
 * Drives the SDK's pay flow in Robolectric: opening the web pay page with an encrypted order
 * header, choosing Google Play billing, handling the purchase result and reporting to the game.
 * Static helpers build purchase JSON, sign it with RSA, store pending purchases locally and
 * decrypt the order header the way the pay server reads it. Tests rely on HostTest for the game
 * start, login, the fake server and the recorded listener reports; useGooglePay works on a page
 * opened by openPay.
 */
package com.abc.def;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.abc.def.model.GPLocalPurchase;
import com.abc.def.model.GPLocalPurchases;
import com.abc.def.model.Payment;
import com.abc.def.view.WebPayActivity;
import com.android.vending.billing.StandInBillingService;
import com.fendenia.sdk.LGSDK;

import host.HostTest;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import login.ApiConfig;
import login.LoginUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends HostTest {
    /**
     * Only the token varies, so order id and purchase token stay tied; the product is always
     * gems_100 and the payload order-1, matching openPay and useGooglePay.
     */
    public static String purchaseData(String token) {
        return "{\"orderId\":\"GPA." + token + "\",\"productId\":\"gems_100\",\"purchaseToken\":\"" + token + "\",\"developerPayload\":\"order-1\"}";
    }

    /**
     * With no key argument it signs with the fake server's key pair, which the SDK accepts; a
     * different private key gives a signature the SDK rejects, as payFailuresAreReportedToTheGame
     * asserts.
     */
    public static String sign(String data, PrivateKey... key) throws Exception {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(key.length > 0 ? key[0] : server.keyPair.getPrivate());
        signature.update(data.getBytes("UTF-8"));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    public static void keep(Context context, String... orderDataSignature) {
        GPLocalPurchases purchases = new GPLocalPurchases();
        // Arguments come in triples of order id, purchase data and signature, so keep(ctx, "o", d,
        // s) stores one purchase; a count not divisible by three throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < orderDataSignature.length; i += 3) {
            GPLocalPurchase purchase = new GPLocalPurchase();
            purchase.sdkOrderId = orderDataSignature[i];
            purchase.purchaseData = orderDataSignature[i + 1];
            purchase.dataSignature = orderDataSignature[i + 2];
            purchases.addPurchase(purchase);
        }
        LoginUtils.savePurchases(context, purchases);
    }

    static Intent bought(String data, String signature) {
        // RESPONSE_CODE 0 is the billing success code; the data and signature travel in the same
        // extras a real purchase result uses.
        return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", signature);
    }

    public static WebPayActivity openPay(Activity game) {
        LGSDK.getInstance().pay(game, new Payment("zone 1", "z1", "100 gems", "a bag", "USD", "0.99", "e1", "e2", 1, "cp-77", "gems_100", "hero", "r9"));
        // pay only starts an intent, so the page activity is built from that intent to give the
        // test its WebView.
        return Robolectric.buildActivity(WebPayActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    /** The order the pay page is given, as the pay server reads it. */
    public static JSONObject order(String sign) throws Exception {
        // The sign header is URL-encoded Base64 of AES-CBC ciphertext under ApiConfig.requestKey,
        // so it is URL-decoded, Base64-decoded, then decrypted to JSON.
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ApiConfig.requestKey.getBytes("UTF-8"), "AES"),
                new IvParameterSpec("FptBCcAh59H2Fr2M".getBytes("UTF-8")));
        return new JSONObject(new String(aes.doFinal(Base64.getDecoder().decode(URLDecoder.decode(sign, "UTF-8"))), "UTF-8"));
    }

    static WebPayActivity.JsBridge page(WebPayActivity pay) {
        // The page's JavaScript reaches the SDK through the interface registered under the name
        // contact.
        return (WebPayActivity.JsBridge) shadowOf(pay.webView).getJavascriptInterface("contact");
    }

    void useGooglePay(Activity game, WebPayActivity pay) {
        page(pay).useGooglePay("order-1");
        // Idling the main looper lets the posted billing launch run before its request code is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The purchase flow is launched with request code 10009, the code the tests later replay
        // through callOnActivityResult.
        assertEquals(10009, shadowOf(game).getLastIntentSenderRequest().requestCode);
    }

    @Test
    public void payOpensThePayPageWithTheSignedOrder() throws Exception {
        Activity game = startGame();
        login(game);
        WebPayActivity pay = openPay(game);
        WebView web = pay.webView;
        assertEquals("https://pay.example/api/recharge/wapPayIn", shadowOf(web).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
        String userId = LGSDK.getInstance().getUser().getUserId();
        // Everything after the first six characters of Authorization is the token, which the fake
        // server maps back to the logged-in user.
        assertEquals(userId, server.tokens.get(headers.get("Authorization").substring(6)).userId);
        JSONObject order = order(headers.get("sign"));
        // Five order fields are joined with spaces so one assertion compares them all with the
        // Payment built in openPay.
        assertEquals(userId + " cp-77 gems_100 0.99 r9", order.getString("userId") + " " + order.getString("cpTradeNo") + " "
                + order.getString("productId") + " " + order.getString("totalFee") + " " + order.getString("roleId"));

        // Calling the chrome client directly simulates the page reporting 60 percent loaded.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
        assertEquals(60, pay.progressBar.progress, 0);
        page(pay).showTips("Choose a payment method");
        assertEquals("Choose a payment method", ShadowToast.getTextOfLatestToast());
        page(pay).cancels();
        // Closing via the bridge may finish the activity asynchronously, hence waitFor.
        waitFor("the page closed", pay::isFinishing);
        WebPayActivity again = openPay(game);
        // The back key is checked on a second page because the first has already finished.
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
    }

    @Test
    public void googlePayPurchaseIsVerifiedConsumedNotifiedAndReported() throws Exception {
        // Billing is offered before startGame; without it, as withoutBillingServiceGooglePayFails
        // shows, Google Pay fails.
        offerBilling();
        Activity game = startGame();
        login(game);
        useGooglePay(game, openPay(game));
        String data = purchaseData("t-ok");
        // Recording the purchase in the billing service gives the SDK an owned item to consume.
        StandInBillingService.recordPurchase(data, sign(data));
        shadowOf(game).callOnActivityResult(10009, Activity.RESULT_OK, bought(data, sign(data)));
        // The last report carries code 200 and the developer payload order-1.
        assertEquals("onPay [200, order-1]", reports.get(reports.size() - 1));
        waitFor("the purchase consumed", () -> {
            try {
                // API version 3 and a null continuation token ask for the first page of owned
                // in-app items; consumption is asynchronous, so this is polled.
                return billing.getPurchases(3, app.getPackageName(), "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST").isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The local purchase list empties once the server has accepted the purchase.
        waitFor("the purchase acknowledged", () -> LoginUtils.loadPurchases(game).size() == 0);
    }

    @Test
    public void payFailuresAreReportedToTheGame() throws Exception {
        offerBilling();
        // The listener is set directly so pay can be tried before any init.
        LGSDK.getInstance().listener = record(null);
        // Without init, pay reports "Not init" even with null arguments.
        LGSDK.getInstance().pay(null, null);
        assertEquals("onPay [0, Not init]", reports.get(0));
        Activity game = startGame();
        login(game);
        WebPayActivity pay = openPay(game);
        useGooglePay(game, pay);
        // RESPONSE_CODE 1 is the user-cancel code, reported as "User canceled.".
        shadowOf(game).callOnActivityResult(10009, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
        assertEquals("onPay [0, User canceled.]", reports.get(reports.size() - 1));
        // The page is still open, so Google Pay can be chosen again for a second attempt.
        useGooglePay(game, pay);
        String data = purchaseData("t-forged");
        // A freshly generated key produces a signature the SDK must reject; the forged purchase is
        // neither reported as paid nor kept locally.
        PrivateKey other = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate();
        shadowOf(game).callOnActivityResult(10009, Activity.RESULT_OK, bought(data, sign(data, other)));
        assertEquals("onPay [0, Signature verification failed for sku gems_100]", reports.get(reports.size() - 1));
        assertNull(LoginUtils.loadPurchases(game));
        LGSDK.getInstance().logout();
        waitForReport("onLogout");
        // After logout, pay refuses with "Not login" before reading its null payment.
        LGSDK.getInstance().pay(game, null);
        assertEquals("onPay [0, Not login]", reports.get(reports.size() - 1));
    }

    @Test
    public void withoutBillingServiceGooglePayFails() throws Exception {
        Activity game = startGame();
        login(game);
        // No offerBilling here, so the billing service is absent and onPay reports code 0.
        page(openPay(game)).useGooglePay("order-1");
        waitForReport("onPay");
        assertEquals(0, last.get("onPay")[0]);
    }

    @Test
    public void aPurchaseNotYetAcknowledgedIsSentAgainOnTheNextBillingSetUpAndRemovedUnlessRefused() throws Exception {
        // Two purchases are kept before the game starts: order-2 signed with the server key,
        // order-3 with an unrelated key.
        offerBilling();
        keep(app, "order-2", purchaseData("t-later"), sign(purchaseData("t-later")),
                "order-3", purchaseData("t-forged"), sign(purchaseData("t-forged"), KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate()));
        List<Map<String, String>> notified = new CopyOnWriteArrayList<>();
        // The temporary handler records each notify body, then hands the exchange to the server's
        // normal handler; the stream is reset because the body was already read.
        server.server.createContext("/api/notify/pay/googlePayNotify", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            notified.add(server.decode(new String(body, "UTF-8")));
            exchange.setStreams(new ByteArrayInputStream(body), null);
            server.handle(exchange);
        });
        try {
            startGame();
            waitFor("the purchase sent", () -> !notified.isEmpty());
            // The sync runs on a thread whose stack names PurchaseSyncTask; waiting for it to
            // disappear means the kept list is final.
            waitFor("the sync done", () -> Thread.getAllStackTraces().values().stream()
                    .noneMatch(stack -> Arrays.toString(stack).contains("PurchaseSyncTask")));
        } finally {
            // The context is removed in finally so later tests see the fake server unchanged even
            // if a wait fails.
            server.server.removeContext("/api/notify/pay/googlePayNotify");
        }
        // order-2 was sent and then removed; order-3 was refused and stays as the only kept
        // purchase.
        assertEquals("order-2", notified.get(0).get("sdkOrderId"));
        List<GPLocalPurchase> kept = LoginUtils.loadPurchases(app).getPurchases();
        assertEquals(1, kept.size());
        assertEquals("order-3", kept.get(0).sdkOrderId);
    }
}
