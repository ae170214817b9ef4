/*
 * Makes a billing failure throwable by wrapping its PurchaseResult; the exception message is the
 * result's message.
 */
package com.abc.def.googlepay;

import login.PurchaseResult;

/**
 * A failed billing operation, carrying its result.
 */
public class IabException extends Exception {

	public final PurchaseResult result;

	public IabException(PurchaseResult result) {
		super(result.message);
		this.result = result;
	}

	/**
	 * Builds the result from a code and text first, e.g. (-1001, "...") gives a result with
	 * response -1001.
	 */
	public IabException(int response, String message) {
		this(new PurchaseResult(response, message));
	}

	public PurchaseResult getResult() {
		return result;
	}
}
