/*
 * Signals a blackout by its type alone and adds no state. Each constructor forwards to
 * MediaBlackoutException, so catching that parent also catches this class.
 */
package com.brivovex.mobile.android.lib.media.exception;

public class MediaHomeBlackoutException extends MediaBlackoutException
{
	private static final long serialVersionUID = 1L;

	public MediaHomeBlackoutException()
	{
		super();
	}

	public MediaHomeBlackoutException(String aMsg)
	{
		super(aMsg);
	}

	public MediaHomeBlackoutException(String aMsg, String aReason)
	{
		super(aMsg, aReason);
	}

	public MediaHomeBlackoutException(String aMsg, Throwable aCause)
	{
		super(aMsg, aCause);
	}

}
