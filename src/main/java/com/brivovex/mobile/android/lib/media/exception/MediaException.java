/*
 * Base media exception, adding an optional verified media response to its parent. The data field
 * starts null and no constructor sets it, so a thrower must call setData for getData to return
 * anything.
 */
package com.brivovex.mobile.android.lib.media.exception;

import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;
import com.brivovex.mobile.android.lib.media.request.UserVerifiedMediaResponse;

public class MediaException extends CalvetraException
{
	UserVerifiedMediaResponse data;

	public MediaException()
	{
		super();
	}

	public MediaException(String aMsg)
	{
		super(aMsg);
	}

	public MediaException(String aMsg, String aReason)
	{
		super(aMsg, aReason);
	}

	public MediaException(String aMsg, Throwable aCause)
	{
		super(aMsg, aCause);
	}

	public UserVerifiedMediaResponse getData()
	{
		return data;
	}

	public void setData(UserVerifiedMediaResponse data)
	{
		this.data = data;
	}
}
