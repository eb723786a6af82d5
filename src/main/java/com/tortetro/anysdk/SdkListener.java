package com.tortetro.anysdk;

import com.tortetro.joinutil.SnailAnySDKListener;

/**
 * Relays each SDK event to Unity as On<name>Callback.
 */
public class SdkListener implements SnailAnySDKListener
{
	@Override
	public void onSDKCallback(String name, Object[] args)
	{
		HttpListener.callback(name, args);
	}
}
