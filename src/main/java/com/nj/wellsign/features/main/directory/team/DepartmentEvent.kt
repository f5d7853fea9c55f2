/*
 * Carries the one event the department screen reacts to: dissolution.
 */
package com.nj.wellsign.features.main.directory.team

import com.nj.wellsign.core.state.BaseEvent

sealed class DepartmentEvent : BaseEvent {
  data object DepartmentDissolved : DepartmentEvent()
}
