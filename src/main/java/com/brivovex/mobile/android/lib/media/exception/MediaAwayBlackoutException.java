/*
 * Signals a blackout by its type alone and adds no state. Each constructor forwards to
 * MediaBlackoutException, so catching that parent also catches this class.
 */
package com.brivovex.mobile.android.lib.media.exception;

public class MediaAwayBlackoutException extends MediaBlackoutException
{
	private static final long serialVersionUID = 1L;

	public MediaAwayBlackoutException()
	{
		super();
	}

	public MediaAwayBlackoutException(String aMsg)
	{
		super(aMsg);
	}

	public MediaAwayBlackoutException(String aMsg, String aReason)
	{
		super(aMsg, aReason);
	}

	public MediaAwayBlackoutException(String aMsg, Throwable aCause)
	{
		super(aMsg, aCause);
	}

}
