/*
 * Holds one size of an article photo, filled through setters. Of its fields, only the source url
 * can be read back; the others appear only in toString.
 */
package com.brivovex.mobile.android.gameday.news.models;

import java.io.Serializable;

/**
 * One cut (size) of an article's photo: where it is and what size it has.
 */
public class NewsItemPhoto implements Serializable {
    private static final long serialVersionUID = 1L;

    private String aspectRatio;
    private int height;
    private int width;
    /**
     * Url of this cut; it is null until setSrc is called.
     */
    private String src;

    public String getSrc() {
        return src;
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    /**
     * Lists every field for logging; unset strings print as null.
     */
    @Override
    public String toString() {
        return "NewsItemPhoto{" +
                "aspectRatio='" + aspectRatio + '\'' +
                ", height=" + height +
                ", width=" + width +
                ", src='" + src + '\'' +
                '}';
    }
}
