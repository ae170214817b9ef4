/*
 * Checks how the SDK sorts Play purchase results, verifies their signatures and syncs stored
 * purchases with the server. Signatures come from the account server's key pair through
 * PayTest.sign, and publicKey hands the matching public key to the SDK as Base64 of its encoded
 * form.
 */
package login;

import static com.abc.def.PayTest.keep;
import static com.abc.def.PayTest.purchaseData;
import static com.abc.def.PayTest.sign;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.abc.def.googlepay.IabHelper;
import com.abc.def.model.GPLocalPurchase;

import host.HostTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.Test;

public class BillingRulesTest extends HostTest {
    String publicKey() {
        return Base64.getEncoder().encodeToString(server.keyPair.getPublic().getEncoded());
    }

    @Test
    public void purchaseResultsAreSortedOutByTheirCodesDataAndSignature() throws Exception {
        // The helper is wired by hand, marked set up and given the request code AppInitHelper
        // routes results with, so no Play connection is needed.
        IabHelper helper = new IabHelper(app, publicKey());
        helper.setupDone = true;
        helper.requestCode = AppInitHelper.REQUEST_CODE;
        helper.purchasingItemType = "inapp";
        List<String> outcomes = new ArrayList<>();
        List<PurchaseRecord> purchases = new ArrayList<>();
        helper.purchaseListener = (result, purchase) -> {
            outcomes.add(result.response + " " + result.message);
            purchases.add(purchase);
        };
        AppInitHelper billing = AppInitHelper.getInstance();
        billing.helper = helper;
        String data = purchaseData("t1");
        Intent signed = new Intent().putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", sign(data));
        // This call records no outcome: eight calls yield seven outcomes, and the first of them
        // matches the null intent on the next line.
        billing.onActivityResult(10008, Activity.RESULT_OK, signed);
        billing.onActivityResult(10009, Activity.RESULT_OK, null);
        billing.onActivityResult(10009, Activity.RESULT_OK, signed);
        // A RESPONSE_CODE stored as a long is read as success, just like the intent above that has
        // no code at all.
        billing.onActivityResult(10009, Activity.RESULT_OK, new Intent(signed).putExtra("RESPONSE_CODE", 0L));
        billing.onActivityResult(10009, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 7));
        // Code 0 with no purchase data or signature ends in -1008.
        billing.onActivityResult(10009, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0));
        billing.onActivityResult(10009, Activity.RESULT_OK, new Intent(signed).putExtra("INAPP_PURCHASE_DATA", "{"));
        // A result code that is neither OK nor cancelled, here 5, gives -1006.
        billing.onActivityResult(10009, 5, signed);
        assertEquals(Arrays.asList("-1002 Null data in IAB result", "0 Success", "0 Success", "7 Problem purchashing item.",
                "-1008 IAB returned null purchaseData or dataSignature", "-1002 Failed to parse purchase data.",
                "-1006 Unknown purchase response."), outcomes);
        // Index 1 is the purchase from the plain signed intent; its fields are parsed from the
        // JSON that purchaseData("t1") builds.
        PurchaseRecord bought = purchases.get(1);
        assertEquals("inapp GPA.t1 gems_100 t1 order-1 " + data + " " + sign(data), bought.itemType + " " + bought.orderId + " "
                + bought.sku + " " + bought.token + " " + bought.developerPayload + " " + bought.purchaseData + " " + bought.dataSignature);
    }

    @Test
    public void aSignatureChecksOutOnlyForTheSignedDataAndTheKey() throws Exception {
        String data = purchaseData("t2");
        assertTrue(SdkUtils.verifySignature(publicKey(), data, sign(data)));
        // Each false case changes one input: other data, a signature that is not Base64, or an
        // empty key.
        assertFalse(SdkUtils.verifySignature(publicKey(), purchaseData("t3"), sign(data)));
        assertFalse(SdkUtils.verifySignature(publicKey(), data, "not*base64"));
        assertFalse(SdkUtils.verifySignature("", data, sign(data)));
    }

    @Test
    public void syncRemovesAcknowledgedPurchasesAndKeepsRefusedOnes() throws Exception {
        Activity game = startGame();
        login(game);
        String data = purchaseData("t4");
        // order-t5 is stored with the signature of t4's data, which does not match its own data.
        keep(game, "order-t4", data, sign(data), "order-t5", purchaseData("t5"), sign(data));
        new PurchaseSyncTask(game).run();
        List<GPLocalPurchase> kept = LoginUtils.loadPurchases(game).getPurchases();
        // The sync drops the purchase the server acknowledged and keeps the one it refused.
        assertEquals("1 order-t5", kept.size() + " " + kept.get(0).getSdkOrderId());
    }
}
