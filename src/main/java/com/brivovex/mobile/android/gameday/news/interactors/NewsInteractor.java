/*
 * Contract for news interaction that declares no methods.
 */
package com.brivovex.mobile.android.gameday.news.interactors;

public interface NewsInteractor {
}
