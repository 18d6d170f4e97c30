// Stand-in for Adobe Primetime's com.adobe.mediacore.utils.TimeRange (not served): a span of media time
// in milliseconds.
package com.adobe.mediacore.utils;

public final class TimeRange {

    private final long begin;
    private final long end;

    public TimeRange(long begin, long end) {
        this.begin = begin;
        this.end = end;
    }

    public long getBegin() {
        return begin;
    }

    public long getEnd() {
        return end;
    }
}
