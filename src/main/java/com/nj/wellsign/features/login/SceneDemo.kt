package com.nj.wellsign.features.login

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberNavBackStack
import androidx.navigation3.ui.NavDisplay

@Composable
fun MyAppContent() {
    val backStack: NavBackStack<NavKey> = rememberNavBackStack(ConversationList)
    val listDetailStrategy = rememberListDetailSceneStrategy<NavKey>()
    NavDisplay(
        backStack = backStack,
        onBack = { backStack.removeLastOrNull() },
        sceneStrategies = listOf(listDetailStrategy),
        entryProvider = entryProvider {
            // The listPane metadata lets the strategy place this entry in the list pane beside a
            // detail entry.
            entry<ConversationList>(
                metadata = ListDetailSceneStrategy.listPane()
            ) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    Text("I'm a Conversation List")
                    Button(
                        onClick = { addDetail(backStack, ConversationDetail("123")) }
                    ) {
                        Text("Open Detail Pane")
                    }
                }
            }
            entry<ConversationDetail>(
                metadata = ListDetailSceneStrategy.detailPane()
            ) {
                Text("I'm a Conversation Detail")
            }
        },
    )
}

private fun addDetail(
    backStack: NavBackStack<NavKey>,
    detailRoute: ConversationDetail,
) {
    // Drops any detail already on the stack so that at most one detail entry exists and the list
    // entry beneath it stays in place.
    backStack.removeIf { it is ConversationDetail }
    // The new detail goes on top, so Back from it returns to the list instead of to an earlier
    // detail.
    backStack.add(detailRoute)
}


/**
 * Remembers a [ListDetailSceneStrategy] built from the current window size class.
 *
 * @param T The type of the navigation key that uniquely identifies each entry.
 * @return A [ListDetailSceneStrategy] for T that creates a list-detail window layout scene.
 */
@Composable
fun <T : Any> rememberListDetailSceneStrategy(): ListDetailSceneStrategy<T> {
    // This window size class is evaluated against current bounds which may not exactly
    // represent the bounds of the NavDisplay
    val windowSizeClass = currentWindowAdaptiveInfo().windowSizeClass

    // Keyed on the window size class, so a new strategy is built only when that class changes,
    // such as after a resize or rotation.
    return remember(windowSizeClass) {
        ListDetailSceneStrategy(windowSizeClass)
    }
}
