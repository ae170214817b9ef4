package login;

import com.abc.def.googlepay.IabHelper;

/**
 * The result of a billing operation: a billing response code (0 is success) and a message.
 */
public class PurchaseResult {

	public int response;
	public String message;

	public PurchaseResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	/**
	 * Only response 0 counts as success. Any other billing response code is a failure.
	 */
	public boolean isSuccess() {
		return response == 0;
	}

	@Override
	public String toString() {
		return "PurchaseResult: " + message + " (response: " + IabHelper.getResponseDesc(response) + ")";
	}
}
