/*
 * A Dagger module that declares no bindings, so including it adds nothing.
 */
package com.brivovex.mobile.android.gameday.dagger.modules.teamhome;

import dagger.Module;

@Module
public class TeamHomeGameDataModule {
}
