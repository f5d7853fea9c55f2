/*
 * Two wrappers that give both navigation libraries the app's slide animations. SlideNavDisplay
 * hands a back stack owned by the caller to NavDisplay, which shows the entry for the last key and
 * calls onBack on system back. SlideNavHost drives a NavHostController and states its four
 * transitions inline.
 */
package com.nj.wellsign.core.component

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.ui.NavDisplay

/**
 * The app's navigation3 display: screens slide in from the end when pushed and back out to the
 * right when popped (NavigationDefaults). Back pops the last key unless [onBack] is given.
 */
@Composable
fun <T : Any> SlideNavDisplay(
    backStack: List<T>,
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.TopStart,
    onBack: () -> Unit = { (backStack as? MutableList<T>)?.removeLastOrNull() },
    entryProvider: (key: T) -> NavEntry<T>,
) {
    // The default onBack removes the last key only when backStack can be cast to MutableList;
    // callers that keep the stack elsewhere pass their own onBack.
    NavDisplay(
        backStack = backStack,
        modifier = modifier,
        contentAlignment = contentAlignment,
        onBack = onBack,
        transitionSpec = NavigationDefaults.transitionSpec(),
        popTransitionSpec = NavigationDefaults.popTransitionSpec(),
        entryProvider = entryProvider,
    )
}

/** The navigation-compose counterpart of [SlideNavDisplay], with the same slide animations. */
@Composable
fun SlideNavHost(
    navController: NavHostController,
    startDestination: String,
    modifier: Modifier = Modifier,
    builder: NavGraphBuilder.() -> Unit,
) {
    // Pushes slide both the entering and the leaving screen towards Start, and pops slide them
    // towards Right; each of the four transitions runs a 300 ms tween.
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier,
        enterTransition = { slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Start, animationSpec = tween(300)) },
        exitTransition = { slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Start, animationSpec = tween(300)) },
        popEnterTransition = { slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Right, animationSpec = tween(300)) },
        popExitTransition = { slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Right, animationSpec = tween(300)) },
        builder = builder,
    )
}
