package com.nj.wellsign.features.main.directory.team

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import com.nj.wellsign.R
import com.nj.wellsign.core.component.paging.CompactEmptyPagination
import com.nj.wellsign.core.component.paging.EmptyPagination
import com.nj.wellsign.features.ui.theme.Theme
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.BackgroundKt
import androidx.compose.ui.Modifier
import q4.c_2
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.PaddingKt
import app.appbar.s5_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.navigation.NavBackStackEntry

/**
 * Each lambda is kept in an object field, so every caller reuses one instance.
 */
object `ComposableSingletons$AddTeamMemberScreenKt` {
  /**
   * Differs from the next lambda only in passing true to buildEmptyContentText; the next one takes
   * its default.
   */
  internal val `lambda$819189508`: @Composable e_2.() -> Unit = {
    EmptyPagination(buildEmptyContentText(true))
  }

  internal val `lambda$2109748093`: @Composable e_2.() -> Unit = {
    EmptyPagination(buildEmptyContentText())
  }
}

object `ComposableSingletons$DepartmentManageScreenKt` {
  /**
   * Same box as the next lambda; only the empty text differs ("no department members" here, "no
   * members" below).
   */
  internal val `lambda$-2037884279`: @Composable e_2.() -> Unit = {
    Box(
      modifier = r3_2.k(m_2.i0, 0f, i_2.g(142f), 1, null),
      contentAlignment = m3.e_2.a.o(),
    ) {
      CompactEmptyPagination(
        j_2.d(m_2.i0, Theme.color.background, null, 2, null),
        "暂无部门人员",
      )
    }
  }

  internal val `lambda$1757264562`: @Composable e_2.() -> Unit = {
    Box(
      modifier = r3_2.k(m_2.i0, 0f, i_2.g(142f), 1, null),
      contentAlignment = m3.e_2.a.o(),
    ) {
      CompactEmptyPagination(
        j_2.d(m_2.i0, Theme.color.background, null, 2, null),
        "暂无人员",
      )
    }
  }
}

object `ComposableSingletons$DepartmentScreenKt` {
  /**
   * Unlike the boxed variants, this one builds its modifier from the receiver scope.
   */
  internal val `lambda$-911571015`: @Composable e_2.() -> Unit = {
    val rememberModifier: m_2 = e_2.d(this, m_2.i0, 0f, 1, null)
    CompactEmptyPagination(
      j_2.d(rememberModifier, Theme.color.background, null, 2, null),
      "暂无部门人员",
    )
  }
}

object `ComposableSingletons$TeamInfoComponentsKt` {
  /**
   * Emits no UI.
   */
  internal val `lambda$1717574271`: @Composable () -> Unit = {}
}

object `ComposableSingletons$TeamInfoScreenKt` {
  internal val `lambda$843016546`: @Composable () -> Unit = {
    val painter = c_2.c(R.drawable.ic_qrcode_v1)
    val iconSize = 24f
    s5_2.d(
      painter,
      null,
      r3_2.s(m_2.i0, i_2.g(iconSize), i_2.g(iconSize)),
      Theme.color.primaryText,
    )
  }
}

object `ComposableSingletons$TeamNameEditActivityKt` {
  /**
   * The g_2 argument is ignored.
   */
  internal val `lambda$-318238170`: @Composable d_2.(g_2) -> Unit = {
    TeamTrialScreen()
  }
}

object `ComposableSingletons$TeamStampUserScreenKt` {
  /**
   * Same spacing as the next lambda; only the empty text differs.
   */
  internal val `lambda$1380635543`: @Composable e_2.() -> Unit = {
    val rememberModifier: m_2 = y2_2.p(m_2.i0, 0f, i_2.g(8f), 1, null)
    CompactEmptyPagination(
      rememberModifier,
      "暂无用印人员",
    )
  }

  internal val `lambda$1933311977`: @Composable e_2.() -> Unit = {
    val rememberModifier: m_2 = y2_2.p(m_2.i0, 0f, i_2.g(8f), 1, null)
    CompactEmptyPagination(
      rememberModifier,
      "暂无团队成员",
    )
  }
}
