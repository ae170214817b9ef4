/*
 * Parses the signed purchase JSON once in the constructor, copying orderId, productId as sku,
 * developerPayload and purchaseToken. The raw JSON and its signature are kept as given.
 */
package login;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Google Play purchase: the purchase data JSON the store signed and its signature.
 */
public class PurchaseRecord {

	public String itemType;
	public String orderId;
	public String sku;
	public String developerPayload;
	public String token;
	public String purchaseData;
	public String dataSignature;

	public PurchaseRecord(String itemType, String purchaseData, String dataSignature) throws JSONException {
		this.itemType = itemType;
		this.purchaseData = purchaseData;
		// Malformed JSON throws JSONException; a missing key gives an empty string, e.g.
		// {"productId":"a"} yields sku "a" and an empty orderId.
		JSONObject json = new JSONObject(purchaseData);
		this.orderId = json.optString("orderId");
		this.sku = json.optString("productId");
		this.developerPayload = json.optString("developerPayload");
		this.token = json.optString("purchaseToken");
		this.dataSignature = dataSignature;
	}

	@Override
	public String toString() {
		return "PurchaseRecord(type:" + itemType + "):" + purchaseData;
	}
}
