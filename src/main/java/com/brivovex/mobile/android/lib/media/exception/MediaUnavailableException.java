/*
 * Signals a media failure by its type alone. Its constructors forward to MediaException, so
 * handlers read any attached response through getData.
 */
package com.brivovex.mobile.android.lib.media.exception;

public class MediaUnavailableException extends MediaException
{
	private static final long serialVersionUID = 1L;

	public MediaUnavailableException()
	{
		super();
	}

	public MediaUnavailableException(String aMsg)
	{
		super(aMsg);
	}

	public MediaUnavailableException(String aMsg, String aReason)
	{
		super(aMsg, aReason);
	}

	public MediaUnavailableException(String aMsg, Throwable aCause)
	{
		super(aMsg, aCause);
	}

}
