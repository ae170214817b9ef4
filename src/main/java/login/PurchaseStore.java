package login;

import java.util.HashMap;

/**
 * The owned purchases, by sku.
 */
public class PurchaseStore {

	/**
	 * Keyed by sku, so a second purchase of one sku replaces the first.
	 */
	public HashMap<String, PurchaseRecord> purchases = new HashMap<>();
}
