/*
 * Signals a media failure by its type alone. Its constructors forward to MediaException, so
 * handlers read any attached response through getData.
 */
package com.brivovex.mobile.android.lib.media.exception;

public class MediaSingleSignonException extends MediaException
{
	private static final long serialVersionUID = 1L;

	public MediaSingleSignonException()
	{
		super();
	}

	public MediaSingleSignonException(String aMsg)
	{
		super(aMsg);
	}

	public MediaSingleSignonException(String aMsg, String aReason)
	{
		super(aMsg, aReason);
	}

	public MediaSingleSignonException(String aMsg, Throwable aCause)
	{
		super(aMsg, aCause);
	}

}
