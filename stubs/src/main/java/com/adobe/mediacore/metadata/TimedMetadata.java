// Stand-in for Adobe Primetime's com.adobe.mediacore.metadata.TimedMetadata (not served): metadata that
// a stream carries at a point of its timeline.
package com.adobe.mediacore.metadata;

public class TimedMetadata {

    private final long time;
    private final MetadataNode metadata;

    public TimedMetadata(long time, MetadataNode metadata) {
        this.time = time;
        this.metadata = metadata;
    }

    public MetadataNode getMetadata() {
        return metadata;
    }

    @Override
    public String toString() {
        return "TimedMetadata[time=" + time + ", keys=" + metadata.keySet() + "]";
    }
}
