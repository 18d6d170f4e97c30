package com.brivovex.mobile.android.gameday.mlbtv.models;

import java.io.Serializable;

/**
 * The end part of a feed's media data; a feed chosen from a list carries it empty.
 */
public class MediaDataEndModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
