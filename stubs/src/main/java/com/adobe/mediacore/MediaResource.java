// Stand-in for Adobe Primetime's com.adobe.mediacore.MediaResource (not served): the item a player is
// given to play, the URL and metadata it was made from.
package com.adobe.mediacore;

import com.adobe.mediacore.metadata.MetadataNode;

public final class MediaResource {

    private final String url;
    private final MetadataNode metadata;

    private MediaResource(String url, MetadataNode metadata) {
        this.url = url;
        this.metadata = metadata;
    }

    public static MediaResource createFromUrl(String url, MetadataNode metadata) {
        return new MediaResource(url, metadata);
    }

    public String getUrl() {
        return url;
    }

    public MetadataNode getMetadata() {
        return metadata;
    }

    @Override
    public String toString() {
        return "MediaResource[" + url + "]";
    }
}
