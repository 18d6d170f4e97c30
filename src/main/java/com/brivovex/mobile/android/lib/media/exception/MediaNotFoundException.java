/*
 * A MediaException subtype with no state of its own; each constructor passes its message, reason
 * or cause unchanged to the matching superclass one.
 */
package com.brivovex.mobile.android.lib.media.exception;

public class MediaNotFoundException extends MediaException
{
	private static final long serialVersionUID = 1L;

	public MediaNotFoundException()
	{
		super();
	}

	public MediaNotFoundException(String aMsg)
	{
		super(aMsg);
	}

	public MediaNotFoundException(String aMsg, String aReason)
	{
		super(aMsg, aReason);
	}

	public MediaNotFoundException(String aMsg, Throwable aCause)
	{
		super(aMsg, aCause);
	}

}
