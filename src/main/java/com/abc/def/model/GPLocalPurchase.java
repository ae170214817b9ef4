/*
 * Serializable holder that keeps an SDK order id together with a purchase data string and its
 * signature string. The fields are public and also exposed through plain getters and setters.
 */
package com.abc.def.model;

import java.io.Serializable;

public class GPLocalPurchase implements Serializable {
	public String sdkOrderId;
	public String purchaseData;
	public String dataSignature;
	
	public String getDataSignature() {
		return dataSignature;
	}
	public String getPurchaseData() {
		return purchaseData;
	}
	public String getSdkOrderId() {
		return sdkOrderId;
	}
	public void setDataSignature(String dataSignature) {
		this.dataSignature = dataSignature;
	}
	public void setPurchaseData(String purchaseData) {
		this.purchaseData = purchaseData;
	}
	public void setSdkOrderId(String sdkOrderId) {
		this.sdkOrderId = sdkOrderId;
	}
	
}
