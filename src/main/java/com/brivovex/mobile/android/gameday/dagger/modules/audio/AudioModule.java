/*
 * Binds the ActionProvider interface to AudioActionProvider for an activity-scoped component, so
 * one provider instance is shared per component.
 */
package com.brivovex.mobile.android.gameday.dagger.modules.audio;

import com.brivovex.mobile.android.gameday.dagger.ActivityScope;
import com.brivovex.mobile.android.gameday.deeplink.actions.ActionProvider;
import com.brivovex.mobile.android.gameday.deeplink.actions.AudioActionProvider;

import dagger.Module;
import dagger.Provides;

@Module
public class AudioModule {
	
	/**
	 * Dagger supplies the concrete provider; this method only narrows its type to the interface.
	 */
	@Provides @ActivityScope
	public ActionProvider provideActionProvider(AudioActionProvider actionProvider){
		return actionProvider;
	}
}
