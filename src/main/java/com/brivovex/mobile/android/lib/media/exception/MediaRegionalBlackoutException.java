/*
 * Signals a blackout by its type alone and adds no state. Each constructor forwards to
 * MediaBlackoutException, so catching that parent also catches this class.
 */
package com.brivovex.mobile.android.lib.media.exception;

public class MediaRegionalBlackoutException extends MediaBlackoutException
{
	private static final long serialVersionUID = 1L;

	public MediaRegionalBlackoutException()
	{
		super();
	}

	public MediaRegionalBlackoutException(String aMsg)
	{
		super(aMsg);
	}

	public MediaRegionalBlackoutException(String aMsg, String aReason)
	{
		super(aMsg, aReason);
	}

	public MediaRegionalBlackoutException(String aMsg, Throwable aCause)
	{
		super(aMsg, aCause);
	}

}
