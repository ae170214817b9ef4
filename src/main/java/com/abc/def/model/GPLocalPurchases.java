/*
 * Mutable list of GPLocalPurchase records that starts empty and supports add, remove, size and
 * whole-list replacement.
 */
package com.abc.def.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 内购未消耗产品
 * **/
public class GPLocalPurchases {
	public List<GPLocalPurchase> purchases;
	
	public GPLocalPurchases(){
		purchases=new ArrayList<>();
	}

	public boolean addPurchase(GPLocalPurchase purchase){
		return purchases.add(purchase);
	}

	public List<GPLocalPurchase> getPurchases() {
		return purchases;
	}

	/**
	 * ArrayList.remove matches by equals, and GPLocalPurchase does not override it, so only the
	 * very same instance is removed.
	 */
	public boolean removePurchase(GPLocalPurchase purchase){
		return purchases.remove(purchase);
	}

	/**
	 * Replaces the list outright, so later add and size calls work on the caller's list, and
	 * passing null makes them throw NullPointerException.
	 */
	public void setPurchases(List<GPLocalPurchase> purchases) {
		this.purchases = purchases;
	}

	public int size() {
		return purchases.size();
	}

}
