/*
 * Holds the state of one audio selection: the game and feed JSON objects, the media request, the
 * verified response, and the stream URL. The four-argument constructor takes the stream URL from
 * the media response and sets every field except the two text fields. Both text getters build
 * their strings from the game and feed objects on each call, so those objects must be non-null
 * when either getter runs.
 */
package com.brivovex.mobile.android.lib.media.data;

import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.media.request.MFRequestData;
import com.brivovex.mobile.android.lib.media.request.UserVerifiedMediaResponse;

public class AudioState
{
	EZJSONObject currentGame;
	EZJSONObject currentAudio;
	
	String audioFeedText;
	String audioStationText;
	
	String audioUrl;
	MFRequestData mediaRequest;
	UserVerifiedMediaResponse mediaResponse;
	
	public AudioState()
	{
		
	}

	public AudioState(EZJSONObject currentGame, EZJSONObject currentFeed, UserVerifiedMediaResponse mediaResponse, MFRequestData mediaRequest)
	{
		this.currentGame = currentGame;
		this.currentAudio = currentFeed;
		this.mediaResponse = mediaResponse;
		// Walks the response down to its media item. A null response or a null object at any step
		// throws NullPointerException, and then mediaRequest is never stored.
		this.audioUrl = this.mediaResponse.getUserVerifiedEvent().getUserVerifiedContent().getUserVerifiedMediaItem().getUrl();
		this.mediaRequest = mediaRequest;
	}

	public String getAudioFeedText()
	{
		// Joins the away and home abbreviations around " @ ". For example, away "AAA" and home
		// "BBB" give "AAA @ BBB".
		return this.currentGame.optString("away_name_abbrev")+" @ "+this.currentGame.optString("home_name_abbrev");
	}

	public String getAudioStationText()
	{
		return this.currentAudio.optString("station");
	}

	public String getAudioUrl()
	{
		return audioUrl;
	}

	public EZJSONObject getCurrentAudio()
	{
		return this.currentAudio;
	}

	public EZJSONObject getCurrentGame()
	{
		return this.currentGame;
	}

	public UserVerifiedMediaResponse getMediaResponse()
	{
		return mediaResponse;
	}

	public MFRequestData getMediaUrlRequest()
	{
		return mediaRequest;
	}

	/**
	 * Nulls all seven fields. Call setCurrentGame and setCurrentAudio again before using
	 * getAudioFeedText or getAudioStationText.
	 */
	public void reset()
	{
		this.currentGame = null;
		this.currentAudio = null;
		this.audioUrl = null;
		this.audioFeedText = null;
		this.audioStationText = null;
		this.mediaRequest = null;
		this.mediaResponse = null;
	}

	public void setAudioStationText(String audioStationText)
	{
		this.audioStationText = audioStationText;
	}

	/**
	 * Replaces the URL the constructor read from the media response; the stored response stays
	 * unchanged.
	 */
	public void setAudioUrl(String audioUrl)
	{
		this.audioUrl = audioUrl;
	}

	public void setCurrentAudio(EZJSONObject currentAudio)
	{
		this.currentAudio = currentAudio;
	}

	public void setCurrentGame(EZJSONObject currentGame)
	{
		this.currentGame = currentGame;
	}

	public void setMediaResponse(UserVerifiedMediaResponse mediaResponse)
	{
		this.mediaResponse = mediaResponse;
	}

	public void setMediaUrlRequest(MFRequestData mediaRequest)
	{
		this.mediaRequest = mediaRequest;
	}
}
