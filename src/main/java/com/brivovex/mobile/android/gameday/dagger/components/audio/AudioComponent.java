/*
 * Activity-scoped Dagger component that builds on the ApplicationComponent's bindings plus
 * AudioModule's; calling inject fills an AudioView's injected members from both.
 */
package com.brivovex.mobile.android.gameday.dagger.components.audio;

import com.brivovex.mobile.android.gameday.dagger.ActivityScope;
import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.audio.AudioModule;
import com.brivovex.mobile.android.gameday.views.AudioView;

import dagger.Component;

@ActivityScope
@Component(dependencies = ApplicationComponent.class, modules = AudioModule.class)
public interface AudioComponent {
    void inject(AudioView audioView);
}
