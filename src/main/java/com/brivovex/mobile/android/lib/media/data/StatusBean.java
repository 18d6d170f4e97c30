package com.brivovex.mobile.android.lib.media.data;

import android.content.Context;

import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.media.R;

public class StatusBean
{
	public static final String STATUS_PROPERTY_NAME = "_status";

	/**
	 * Codes run 1 to 17, with 8 taken by STREAM_RETRIEVAL below; a new code must not reuse any
	 * value in use, or two statuses map to the same text.
	 */
	public static final int ON_ERROR = 1;

	public static final int ON_COMPLETION = 2;

	public static final int ON_BUFFERING = 3;

	public static final int ON_PREPARED = 4;

	public static final int ON_START = 5;

	public static final int ON_INITIALIZE = 6;

	public static final int ON_PAUSE = 7;

	public static final int ON_NETWORK_ERROR = 9;

	public static final int ON_NETWORK_CONNECTION_CHECK = 10;

	public static final int ON_RETRY_CONNECTING_FEED = 11;

	public static final int ON_LOW_MEMORY = 12;

	public static final int ON_INITIALIZE_COMPLETE = 13;

	public static final int ON_INITIALIZE_TIMEOUT = 14;

	public static final int ON_SIGN_ON_ERROR = 15;

	public static final int ON_STOP = 16;

	// Status of a broadcast that carries none.
	public static final int UNKNOWN = -1;

	// The media URL is being fetched for the chosen feed.
	public static final int STREAM_RETRIEVAL = 8;

	// The user is not entitled to the media; the broadcast may carry an "errortext".
	public static final int USER_MEDIA_ENTITLEMENT_FAILED = 17;

	// Statuses the service broadcasts, by what they mean to a player view.
	public static final int MEDIA_PLAYBACK_IS_BUFFERING = ON_BUFFERING;

	/**
	 * Each alias has the value of an ON_* code, so a switch can hold only one of the pair; a
	 * second case label with that value does not compile.
	 */
	public static final int MEDIA_PLAYBACK_STARTED = ON_PREPARED;

	public static final int STREAM_INTERRUPTING_DEVICE_CALL = ON_PAUSE;

	public static final int KILL_PLAY_SERVICE_EXCEPTION = ON_STOP;

	// Finished audio text.
	public static String TEXT_FINISHED_AUDIO_FEED = "Audio no longer available";

	// Buffering text.
	public static String TEXT_BUFFERING = "Buffering...";

	// Connected text.
	public static String TEXT_CONNECTED = "Playing";

	// Initialization text.
	public static String TEXT_INITIALIZE = "Initializing player";

	// Init complete text.
	public static String TEXT_ON_INITIALIZE_COMPLETE = "Initializing player";

	// Network error text.
	public static String TEXT_NETWORK_ERROR = "Network Error";

	// Network connection check text.
	public static String TEXT_NETWORK_CONNECTION_CHECK = "Checking network connection";

	// Retry connecting feed text.
	public static String TEXT_RETRY_CONNECTING_AUDIO_FEED = "Retrying Connect to feed...";

	// Failed connect text.
	public static String TEXT_CONNECTION_FAILED = "Unable to connect";

	/**
	 * getStatusTextByCode does not read these TEXT_* fields; it takes its text from string
	 * resources, so changing them leaves that method's output as it was.
	 */
	public static String TEXT_PAUSED = "Paused";

	// Low memory text.
	public static String TEXT_LOW_MEMORY = "Low Memory";

	// Signon error text.
	public static String TEXT_ON_SIGN_ON_ERROR = "Sign On Restriction Error";

	// Stopped text.
	public static String TEXT_ON_STOP = "Stopped";

	/**
	 * Returns the status text by passing a status code constant.
	 * 
	 * @param statusCode one of the ON_* constants
	 * @return the localized status text, or an empty string if there is none
	 */
	public static String getStatusTextByCode(int statusCode)
	{
		// With no context the method returns "" rather than failing, so callers must cope with an
		// empty label.
		Context con = ContextProvider.getContext();

		if (con == null)
		{
			return "";
		}

		// Depending upon the status code set the text that to be displayed on
		// the status update.
		switch (statusCode)
		{
			case ON_BUFFERING:
				return con.getString(R.string.statusbean_buffering);

			case ON_COMPLETION:
				return con.getString(R.string.statusbean_nolongeravailable);

			case ON_ERROR:
				return con.getString(R.string.statusbean_unabletoconnect);

			case ON_INITIALIZE_COMPLETE:
				return con.getString(R.string.statusbean_initcomplete);

			case ON_INITIALIZE:
				return con.getString(R.string.statusbean_initplayer);

			case ON_LOW_MEMORY:
				return con.getString(R.string.statusbean_low_memory);

			case ON_NETWORK_CONNECTION_CHECK:
				return con.getString(R.string.statusbean_checking_connection);

			case ON_NETWORK_ERROR:
				return con.getString(R.string.statusbean_error);

			case ON_PREPARED:
				return con.getString(R.string.statusbean_playing);

			case ON_RETRY_CONNECTING_FEED:
				return con.getString(R.string.statusbean_retrying_feed);

			case ON_SIGN_ON_ERROR:
				return con.getString(R.string.statusbean_signon_restriction);

			case ON_PAUSE:
				return con.getString(R.string.statusbean_paused);

			case ON_STOP:
				return con.getString(R.string.statusbean_stopped);

			case STREAM_RETRIEVAL:
				return con.getString(R.string.statusbean_stream_retrieval);
		}

		// Codes with no case, such as ON_INITIALIZE_TIMEOUT, USER_MEDIA_ENTITLEMENT_FAILED and
		// UNKNOWN, also give "". Aliases reach their ON_* case, e.g. MEDIA_PLAYBACK_STARTED gives
		// the playing text.
		return "";
	}
}
