package com.cyrorel.data;

/**
 * Server addresses the sessions use.
 */
public class HostParams {
	public String hostAbroad;
	public String hostFeedback = "https://sqm.vendor.example/actionimp.json";
}
