/*
 * Holds fixed composable lambdas, each kept once in a property of an object, for team and
 * department screens. Most are lazy-list items that draw EmptyPagination or CompactEmptyPagination
 * with fixed text. The others are an empty slot, a QR icon and a navigation destination body. None
 * of them hold state: they read only theme colors, resources and constant strings.
 */
package com.nj.wellsign.features.main.directory.team

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import com.nj.wellsign.R
import com.nj.wellsign.core.component.paging.CompactEmptyPagination
import com.nj.wellsign.core.component.paging.EmptyPagination
import com.nj.wellsign.features.ui.theme.Theme
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.navigation.NavBackStackEntry

object `ComposableSingletons$AddTeamMemberScreenKt` {
  /**
   * This lambda and the next differ only in whether true or the default argument is passed to
   * buildEmptyContentText.
   */
  internal val `lambda$819189508`: @Composable LazyItemScope.() -> Unit = {
    EmptyPagination(text = buildEmptyContentText(true))
  }

  internal val `lambda$2109748093`: @Composable LazyItemScope.() -> Unit = {
    EmptyPagination(text = buildEmptyContentText())
  }
}

object `ComposableSingletons$DepartmentManageScreenKt` {
  /**
   * The Box caps the item at 142 dp high and pins it to the top-start corner, so the placeholder
   * stays short inside the list.
   */
  internal val `lambda$-2037884279`: @Composable LazyItemScope.() -> Unit = {
    Box(
      modifier = Modifier.heightIn(max = 142.dp),
      contentAlignment = Alignment.TopStart,
    ) {
      CompactEmptyPagination(
        Modifier.background(Theme.color.background),
        "暂无部门人员",
      )
    }
  }

  /**
   * Same layout as the lambda above; only the text differs.
   */
  internal val `lambda$1757264562`: @Composable LazyItemScope.() -> Unit = {
    Box(
      modifier = Modifier.heightIn(max = 142.dp),
      contentAlignment = Alignment.TopStart,
    ) {
      CompactEmptyPagination(
        Modifier.background(Theme.color.background),
        "暂无人员",
      )
    }
  }
}

object `ComposableSingletons$DepartmentScreenKt` {
  /**
   * fillParentMaxSize stretches the item to the lazy list's whole viewport, unlike the
   * height-capped boxes used on the manage screen.
   */
  internal val `lambda$-911571015`: @Composable LazyItemScope.() -> Unit = {
    val rememberModifier: Modifier = Modifier.fillParentMaxSize()
    CompactEmptyPagination(
      rememberModifier.background(Theme.color.background),
      "暂无部门人员",
    )
  }
}

object `ComposableSingletons$TeamInfoComponentsKt` {
  /**
   * Emits nothing; it fills a slot that requires composable content.
   */
  internal val `lambda$1717574271`: @Composable () -> Unit = {}
}

object `ComposableSingletons$TeamInfoScreenKt` {
  /**
   * The 24 is used for both width and height, so the icon is 24 by 24 dp. With a null content
   * description, accessibility services read no label.
   */
  internal val `lambda$843016546`: @Composable () -> Unit = {
    val painter = painterResource(R.drawable.ic_qrcode_v1)
    val iconSize = 24f
    Icon(
      painter,
      null,
      Modifier.size(iconSize.dp, iconSize.dp),
      Theme.color.primaryText,
    )
  }
}

/**
 * Always shows TeamTrialScreen, passing it no state.
 */
object `ComposableSingletons$TeamNameEditActivityKt` {
  /**
   * The NavBackStackEntry argument is ignored.
   */
  internal val `lambda$-318238170`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    TeamTrialScreen()
  }
}

object `ComposableSingletons$TeamStampUserScreenKt` {
  /**
   * Adds only 8 dp of vertical padding and no background color, unlike the department
   * placeholders.
   */
  internal val `lambda$1380635543`: @Composable LazyItemScope.() -> Unit = {
    val rememberModifier: Modifier = Modifier.padding(vertical = 8.dp)
    CompactEmptyPagination(
      rememberModifier,
      "暂无用印人员",
    )
  }

  /**
   * Same as the lambda above; only the text differs.
   */
  internal val `lambda$1933311977`: @Composable LazyItemScope.() -> Unit = {
    val rememberModifier: Modifier = Modifier.padding(vertical = 8.dp)
    CompactEmptyPagination(
      rememberModifier,
      "暂无团队成员",
    )
  }
}
