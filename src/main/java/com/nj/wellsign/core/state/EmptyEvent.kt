package com.nj.wellsign.core.state

/**
 * Empty event for screens that don't need events.
 */
object EmptyEvent : BaseEvent
