package com.tortetro.joinutil;

/**
 * Receives every result of the SDK channel: name of the event (InitFinished, Login, Pay ...) and
 * its values.
 */
public interface SnailAnySDKListener
{
	void onSDKCallback(String name, Object[] args);
}
