package com.cyrorel.data;

/**
 * Payment settings kept in DataCache.paymentParams.
 */
public class PaymentParams {
}
