/*
 * Sealed set of splash outcomes: open the login screen or the main screen; being sealed lets a
 * `when` over it cover both cases.
 */
package com.nj.wellsign.features.splash.presentation.event

import com.nj.wellsign.core.state.BaseEvent

sealed class SplashEvent : BaseEvent {
    data object LaunchLogin : SplashEvent()
    data object LaunchMain  : SplashEvent()
}
