/*
 * Signals a media failure by its type alone and adds no state. Its constructors forward to
 * MediaException, so handlers read any attached response through getData.
 */
package com.brivovex.mobile.android.lib.media.exception;

public class MediaInvalidUserCredentialsException extends MediaException
{
	private static final long serialVersionUID = 1L;

	public MediaInvalidUserCredentialsException()
	{
		super();
	}

	public MediaInvalidUserCredentialsException(String aMsg)
	{
		super(aMsg);
	}

	public MediaInvalidUserCredentialsException(String aMsg, String aReason)
	{
		super(aMsg, aReason);
	}

	public MediaInvalidUserCredentialsException(String aMsg, Throwable aCause)
	{
		super(aMsg, aCause);
	}

}
