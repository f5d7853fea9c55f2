/*
 * Loads suggested contacts from the repository into the UI state, and lets the user add or hide
 * one. Each action runs in launchSafely, shows a toast, then reloads the whole list by calling
 * initSuggestedFriendsUiState again.
 */
package com.nj.wellsign.features.main.directory.contact

import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.ContactsRepository
import com.nj.wellsign.core.basic.BaseViewModel
import com.nj.wellsign.core.state.EmptyEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SuggestedFriendsViewModel @Inject constructor(
    private val repository: ContactsRepository,
) : BaseViewModel<SuggestedFriendsUiState, EmptyEvent>() {

    override fun getInitialState(): SuggestedFriendsUiState = SuggestedFriendsUiState()

    fun addSuggestedFriend(friend: SuggestedFriend) {
        launchSafely {
            // teamId may be null. The toast, reload and broadcast after this call run only if it
            // returns without throwing.
            repository.addContact(friend.userId, friend.teamId)
            TipsToast.success.show("已添加为好友")
            initSuggestedFriendsUiState()
            // Tells address-book observers to refresh on this channel. The reload above only
            // starts its own coroutine, so this can fire before that reload finishes.
            LiveDataBus.with("refresh_address_book", Any::class.java).value = Unit
        }
    }

    fun initSuggestedFriendsUiState() {
        launchSafely {
            val suggestedFriends = repository.getSuggestedFriends()
            updateUiState { state ->
                state.copy(
                    suggestedFriends = suggestedFriends.knowUserList,
                )
            }
        }
    }

    fun shieldSuggestedFriend(friend: SuggestedFriend) {
        launchSafely {
            repository.shieldSuggestedFriend(friend.userId)
            TipsToast.success.show("已删除")
            initSuggestedFriendsUiState()
        }
    }
}
