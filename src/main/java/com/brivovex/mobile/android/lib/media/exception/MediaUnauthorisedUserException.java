/*
 * Signals a media failure by its type alone and adds no state. Its constructors forward to
 * MediaException, so handlers read any attached response through getData.
 */
package com.brivovex.mobile.android.lib.media.exception;

public class MediaUnauthorisedUserException extends MediaException
{
	private static final long serialVersionUID = 1L;

	public MediaUnauthorisedUserException()
	{
		super();
	}

	public MediaUnauthorisedUserException(String aMsg)
	{
		super(aMsg);
	}

	public MediaUnauthorisedUserException(String aMsg, String aReason)
	{
		super(aMsg, aReason);
	}

	public MediaUnauthorisedUserException(String aMsg, Throwable aCause)
	{
		super(aMsg, aCause);
	}

}
