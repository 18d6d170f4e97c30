/*
 * Signals a blackout by its type alone and adds no state. Each constructor forwards to
 * MediaBlackoutException, so catching that parent also catches this class.
 */
package com.brivovex.mobile.android.lib.media.exception;

public class MediaNationalBlackoutException extends MediaBlackoutException
{
	private static final long serialVersionUID = 1L;

	public MediaNationalBlackoutException()
	{
		super();
	}

	public MediaNationalBlackoutException(String aMsg)
	{
		super(aMsg);
	}

	public MediaNationalBlackoutException(String aMsg, String aReason)
	{
		super(aMsg, aReason);
	}

	public MediaNationalBlackoutException(String aMsg, Throwable aCause)
	{
		super(aMsg, aCause);
	}

}
