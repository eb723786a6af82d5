/*
 * One enum holding the single login callback kind NORMAL.
 */
package com.cyrorel;

public enum BillingLoginCallbackType {
	NORMAL
}
