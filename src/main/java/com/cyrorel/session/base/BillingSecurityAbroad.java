package com.cyrorel.session.base;

/**
 * App credentials for signing billing requests: one set for live, one for the sandbox. Filled at
 * SDK init from the cyrorel_config_* strings.
 */
public class BillingSecurityAbroad {

	public static BillingSecurityAbroad security = new BillingSecurityAbroad();
	public static BillingSecurityAbroad securitySandbox = new BillingSecurityAbroad();

	public String appId;
	public String appKey;
}
