package com.nj.wellsign.core.state

/**
 * Base interface for one-time events from ViewModel to UI.
 */
interface BaseEvent
