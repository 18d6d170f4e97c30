/*
 * Common parent of the away, home, national and regional blackout exceptions, so one catch clause
 * handles them all. Its constructors forward to MediaException.
 */
package com.brivovex.mobile.android.lib.media.exception;

public class MediaBlackoutException extends MediaException
{
	private static final long serialVersionUID = 1L;

	public MediaBlackoutException()
	{
		super();
	}

	public MediaBlackoutException(String aMsg)
	{
		super(aMsg);
	}

	public MediaBlackoutException(String aMsg, String aReason)
	{
		super(aMsg, aReason);
	}

	public MediaBlackoutException(String aMsg, Throwable aCause)
	{
		super(aMsg, aCause);
	}

}
