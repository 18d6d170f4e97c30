/*
 * A MediaBlackoutException subtype with no state of its own; each constructor passes its message,
 * reason or cause unchanged to the matching superclass one.
 */
package com.brivovex.mobile.android.lib.media.exception;

public class MediaNonUSBlackoutException extends MediaBlackoutException
{
	private static final long serialVersionUID = 1L;

	public MediaNonUSBlackoutException()
	{
		super();
	}

	public MediaNonUSBlackoutException(String aMsg)
	{
		super(aMsg);
	}

	public MediaNonUSBlackoutException(String aMsg, String aReason)
	{
		super(aMsg, aReason);
	}

	public MediaNonUSBlackoutException(String aMsg, Throwable aCause)
	{
		super(aMsg, aCause);
	}

}
