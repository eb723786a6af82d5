package com.cyrorel.data;

/**
 * What a caller hands to the SDK for one call: the callback for its result and the product.
 */
public class ImportParams {

	public interface BillingCallback {
		void onCallback(int code, String message, String[] dataArray);
	}

	public BillingCallback billingCallback;
	public String productId;
}
