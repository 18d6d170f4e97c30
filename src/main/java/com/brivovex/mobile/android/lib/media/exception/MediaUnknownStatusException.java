/*
 * Signals a media failure by its type alone. Its constructors forward to MediaException, so
 * handlers read any attached response through getData.
 */
package com.brivovex.mobile.android.lib.media.exception;

public class MediaUnknownStatusException extends MediaException
{
	private static final long serialVersionUID = 1L;

	public MediaUnknownStatusException()
	{
		super();
	}

	public MediaUnknownStatusException(String aMsg)
	{
		super(aMsg);
	}

	public MediaUnknownStatusException(String aMsg, String aReason)
	{
		super(aMsg, aReason);
	}

	public MediaUnknownStatusException(String aMsg, Throwable aCause)
	{
		super(aMsg, aCause);
	}

}
