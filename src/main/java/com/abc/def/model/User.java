/*
 * Holds the logged-in account's data as public string fields: ids, names, a float mode value, a
 * pwd value, account type and third type. It is Serializable and offers getters and setters for
 * each field.
 */
package com.abc.def.model;

import java.io.Serializable;

/**
 * 登录的用户对象
 * ****/
public class User implements Serializable {
	/**
	 * Every field starts as an empty string, so an instance built with the no-arg constructor
	 * returns "" rather than null from each getter.
	 */
	public String userId = "";
	public String userName = "";

	public String floatModel = "";
	public String pwd = "";
	public String accountType = "";
	public String accountName="";
	public String thirdType="";

	public User(){}

	/**
	 * Copies the arguments as given, so a null passed here replaces the empty-string default and
	 * later getters return null.
	 */
	public User(String userId, String userName, String floatModel, String pwd,
                String accountType, String accountName,String thirdType) {
		this.userId = userId;
		this.userName = userName;
		this.floatModel = floatModel;
		this.pwd = pwd;
		this.accountType = accountType;
		this.accountName = accountName;
		this.thirdType = thirdType;
	}


	public String getAccountName() {
		return accountName;
	}

	public String getAccountType() {
		return accountType;
	}

	public String getFloatModel() {
		return floatModel;
	}

	public String getPwd() {
		return pwd;
	}

	public String getThirdType() {
		return thirdType;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public void setFloatModel(String floatModel) {
		this.floatModel = floatModel;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setThirdType(String thirdType) {
		this.thirdType = thirdType;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
