/*
 * Holds the data of one purchase request: product id, name, detail and count, price and currency
 * as strings, zone and role identifiers, a trade number, two extra strings and an SDK order id.
 * Every field is public and also has a getter and setter. The class is Serializable, so an
 * instance can be put in a Bundle or an Intent extra as a whole.
 */
package com.abc.def.model;

import java.io.Serializable;

/**
 * 支付的游戏数据对象
 * ***/
public class Payment implements Serializable{
	/**
	 * The constructor does not set this field, so it stays null until setSdkOrderId is called.
	 */
	public String sdkOrderId;
    public String productId;
    public String productName;
    /**
     * Price is kept as a string rather than a number, so it is passed along exactly as the caller
     * formatted it.
     */
    public String price;
    public String currency;
    public String zoneName;
    public String zoneId;
    public String productDetail;
    /**
     * productNum is the only numeric field; every other value is a string.
     */
    public int productNum;
    public String roleName;
	public String roleId;
    public String cpTradeNo;
    public String ext1;
    public String ext2;

	/**
	 * 构造器
	 * **/
	public Payment(String zoneName, String zoneId, String productName,
                   String productDetail, String currency, String price,
				   String ext1,String ext2,int productNum,String cpTradeNo,
				   String productId,String roleName,String roleId) {
		// The parameter order differs from the field order: zoneName comes first and productId,
		// roleName and roleId come last. Positional calls must follow this signature, not the
		// field list, or values land in the wrong fields without any error, because nearly all
		// parameters are strings.
		this.productId = productId;
		this.productName = productName;
		this.price = price;
		this.currency = currency;
		this.zoneName = zoneName;
		this.zoneId = zoneId;
		this.productDetail = productDetail;
		this.productNum = productNum;
		this.cpTradeNo = cpTradeNo;
		this.ext1 = ext1;
		this.ext2 = ext2;
		this.roleName = roleName;
		this.roleId = roleId;
	}

	public String getCpTradeNo() {
		return cpTradeNo;
	}

	public String getCurrency() {
		return currency;
	}

	public String getExt1() {
		return ext1;
	}

	public String getExt2() {
		return ext2;
	}

	public String getPrice() {
		return price;
	}

	public String getProductDetail() {
		return productDetail;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public int getProductNum() {
		return productNum;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	/**
	 * Returns null unless setSdkOrderId has been called, since the constructor never assigns this
	 * field.
	 */
	public String getSdkOrderId() {
		return sdkOrderId;
	}

	public String getZoneId() {
		return zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setCpTradeNo(String cpTradeNo) {
		this.cpTradeNo = cpTradeNo;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}

	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setProductDetail(String productDetail) {
		this.productDetail = productDetail;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductNum(int productNum) {
		this.productNum = productNum;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setSdkOrderId(String sdkOrderId) {
		this.sdkOrderId = sdkOrderId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}


}
