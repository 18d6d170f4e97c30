/*
 * Read-only view of one news story that can be passed between Android components as a Parcelable.
 * It covers text fields, dates, image, share and mobile links, an attached video's ids and
 * playback URLs, and tokens keyed by string. Only the media URL map has a setter here.
 */
package com.brivovex.mobile.android.gameday.news.models;

import android.os.Parcelable;

import java.util.Map;

public interface INewsModel extends Parcelable {

   /**
    * Type values that select how an implementation builds the mobile URL and body.
    */
   String TYPE_BLOG_CONTENT = "blog-content";

   String TYPE_SHORT_CONTENT = "short-content";

   String IMAGE_URL_BASE = "http://media.example/";

   String getTitle();

   String getDisplayDate();

   String getImageUrl();

   String getByline();

   String getSubheading();

   String getContentId();

   String getId();

   String getBody();

   String getVideoCid();

   String getVideoDuration();

   boolean isVideoUrlShareable();

   Map<String, String> getMediaUrlMap();

   void setMediaUrlMap(Map<String, String> mediaUrlMap);

   boolean isBreaking();

   String getGID();

   String getTagline();

   String getThumbnailUrl();

   String getImageCaption();

   String getBlurb();

   String getDisclaimerText();

   String getShareUrl();

   String getMobileUrl();

   /**
    * Tag value that marks a video as shareable.
    */
   String CONST_SHARABLE = "shareable";

   String getType();

   Map<String, NewsToken> getTokens();

}
