/*
 * Shows the device's phone contacts as a searchable list that is grouped by letter, and lets the
 * user import one. On first composition it asks the hosting activity for the contacts permission
 * and, once that is granted, calls the view model to fill uiState.phoneContactList. The trimmed
 * search text becomes keyword, which drives three things: the filtered and grouped list, the
 * placeholder and clear button, and the highlighting inside each row. The list interleaves Header
 * entries with Contact entries. LazyColumn renders each entry through HeaderItem or ContactItem,
 * and tapping a row's add button calls viewModel.importPhoneContact with that contact.
 */
package com.nj.wellsign.features.main.directory.contact

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.clearText
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jallavio.framework.model.Permission
import com.nj.wellsign.R
import com.nj.wellsign.core.component.SimpleTopbar
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.utils.ov.CharacterParseUtil
import com.nj.wellsign.features.ui.theme.Theme

@Composable
fun AddPhoneContactScreen(
    uiState: AddContactUiState,
    viewModel: AddContactViewModel,
    onBackNavigation: () -> Unit,
) {
    // The safe cast yields null when the host is not AddContactActivity, and in that case both the
    // permission request and the list initialisation are skipped.
    val activity = LocalActivity.current as? AddContactActivity
    // Keying on Unit runs this once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        activity?.withPermission(Permission.READ_CONTACTS) {
            viewModel.initPhoneContactUiState()
        }
    }

    val searchState = rememberTextFieldState()
    // derivedStateOf means readers of keyword recompose only when the trimmed text changes, so
    // typing a trailing space does not refilter the list.
    val keyword by remember {
        derivedStateOf {
            searchState.text.toString().trim()
        }
    }

    // The list is rebuilt only when keyword or the source list changes, because the sorting and
    // grouping below call getSelling for every contact.
    val contacts = remember(keyword, uiState.phoneContactList) {
        val filtered = if (keyword.isEmpty()) {
            uiState.phoneContactList
        } else {
            uiState.phoneContactList.filter {
                // Names match without regard to case, but phones match as plain substrings; for
                // example, keyword "138" keeps a contact whose phone is "13800001111".
                it.nickName.contains(keyword, ignoreCase = true) || it.phone.contains(keyword)
            }
        }
        // Group by the upper-case first letter of the name's spelling; anything else goes under '#'.
        val grouped = filtered
            .sortedBy { CharacterParseUtil.getInstance().getSelling(it.nickName) }
            .groupBy {
                // A name for which getSelling returns an empty string gives null here and falls
                // into the '#' group.
                val first = CharacterParseUtil.getInstance().getSelling(it.nickName).firstOrNull()
                val upper = first?.uppercaseChar() ?: '#'
                // For example, 'b' becomes 'B' and keeps its own group, while '1' or any non-Latin
                // character goes under '#'.
                if (upper in 'A'..'Z') upper else '#'
            }
        // The flattened list is built for LazyColumn, with each group preceded by one Header entry
        // holding its letter.
        buildList<PhoneContact> {
            // toSortedMap orders keys by character code, so '#' (35) comes before 'A' (65) and
            // that group is listed first. groupBy keeps encounter order, so the sortedBy order
            // survives inside each group.
            for ((key, value) in grouped.toSortedMap()) {
                add(PhoneContact.Header(key.toString()))
                addAll(value)
            }
        }
    }

    Scaffold(
        topBar = {
            SimpleTopbar(
                title = "添加联系人",
                onBack = onBackNavigation,
            )
        },
        containerColor = Color.White,
        contentColor = Color.Black,
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .background(Color(0xFFF7F7F7))
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(51.dp)
                    .background(Color.White),
                contentAlignment = Alignment.Center,
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 17.dp)
                        .height(32.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(Color(0xFFEEEEEE))
                        .border(1.dp, Color(0xFFE5E5E5), RoundedCornerShape(16.dp))
                        .padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        modifier = Modifier.size(16.dp),
                        painter = painterResource(R.drawable.ic_search),
                        contentDescription = null,
                    )
                    BasicTextField(
                        state = searchState,
                        modifier = Modifier.weight(1f),
                        textStyle = TextStyle(color = Color(0xFF333333), fontSize = 14.sp),
                        lineLimits = TextFieldLineLimits.SingleLine,
                        cursorBrush = SolidColor(Theme.getColor().primary),
                        decorator = object : TextFieldDecorator {
                            @Composable
                            override fun Decoration(innerTextField: @Composable () -> Unit) {
                                Box(contentAlignment = Alignment.CenterStart) {
                                    // Placeholder while the search field is empty.
                                    if (keyword.isEmpty()) {
                                        Text(
                                            text = "搜索用户",
                                            color = Color(0xFF333333).copy(alpha = 0.5f),
                                            fontSize = 14.sp,
                                        )
                                    }
                                    // innerTextField is drawn after the placeholder, so the typed
                                    // text and cursor render on top of it in the same Box.
                                    innerTextField()
                                }
                            }
                        },
                    )
                    // The clear button appears only when the trimmed keyword is non-empty.
                    // Clearing the field empties searchState, which resets keyword and the filter
                    // through derivedStateOf.
                    if (keyword.isNotEmpty()) {
                        Image(
                            modifier = Modifier
                                .size(16.dp)
                                .ofButton(onClick = { searchState.clearText() }),
                            painter = painterResource(R.drawable.ic_clear_input), contentDescription = "Clear"
                        )
                    }
                }
            }

            Box(modifier = Modifier.fillMaxSize()) {
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // Each element becomes one lazy item, and the type check sends it to the
                    // matching row composable.
                    contacts.forEachIndexed { _, contact ->
                        if (contact is PhoneContact.Header) {
                            // Header items have no key, so LazyColumn identifies them by their
                            // position.
                            item {
                                HeaderItem(contact)
                            }
                        }
                        if (contact is PhoneContact.Contact) {
                            // Keying contact rows by phone and name keeps each item's state
                            // attached to the same contact when filtering shifts its position.
                            item(key = contact.phone + "|" + contact.nickName) {
                                ContactItem(
                                    contact = contact,
                                    keyword = keyword,
                                ) {
                                    // Only the call is made here. Whether the row later shows the
                                    // added label depends on the contactUserStatus value that
                                    // comes back through uiState.
                                    viewModel.importPhoneContact(contact)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws a single letter bar of fixed 19 dp height for a group header, using the theme's background
 * color.
 */
@Composable
fun HeaderItem(header: PhoneContact.Header) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(19.dp)
            .background(Theme.getColor().background)
            .padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = header.indexLetter,
            color = Color(0xFF323233),
            fontWeight = FontWeight.Medium,
            style = Theme.getTypography().fontSize13,
        )
    }
}

/**
 * Renders one contact as a name line over a phone line, with either a status label or an add
 * button on the right. The keyword is passed in only for highlighting.
 */
@Composable
private fun ContactItem(contact: PhoneContact.Contact, keyword: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(vertical = 13.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier
            .weight(1f)
            .padding(start = 16.dp, end = 20.dp)) {
            // Highlight the first case-insensitive match of the keyword.
            val nickNameText = buildAnnotatedString {
                // The isNotEmpty guard matters because indexOf of an empty string returns 0, which
                // would take the highlight branch with an empty span. Example: nickName "Anna"
                // with keyword "nn" gives start 1 and end 3, so the text is built as "A" + styled
                // "nn" + "a".
                val start = if (keyword.isNotEmpty()) contact.nickName.indexOf(keyword, ignoreCase = true) else -1
                if (start >= 0) {
                    // A case-insensitive match has the same length as keyword, so end stays within
                    // nickName and substring cannot go out of range.
                    val end = start + keyword.length
                    append(contact.nickName.substring(0, start))
                    withStyle(SpanStyle(color = Theme.getColor().primary)) {
                        append(contact.nickName.substring(start, end))
                    }
                    append(contact.nickName.substring(end))
                } else {
                    append(contact.nickName)
                }
            }
            Text(
                text = nickNameText,
                color = Color(0xFF333333),
                fontSize = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Spacer(modifier = Modifier.height(8.dp))
            val phoneText = buildAnnotatedString {
                // The phone is searched on its own, so a row kept because its name matched still
                // highlights any occurrence of the keyword in its phone.
                val start = if (keyword.isNotEmpty()) contact.phone.indexOf(keyword, ignoreCase = true) else -1
                if (start >= 0) {
                    val end = start + keyword.length
                    append(contact.phone.substring(0, start))
                    withStyle(SpanStyle(color = Theme.getColor().primary)) {
                        append(contact.phone.substring(start, end))
                    }
                    append(contact.phone.substring(end))
                } else {
                    append(contact.phone)
                }
            }
            Text(
                text = phoneText,
                color = Color(0xFF999999),
                fontSize = 12.sp,
            )
        }
        // Only a status of exactly 1 shows the label, and every other value shows the add button.
        if (contact.contactUserStatus == 1) {
            Text(
                modifier = Modifier.padding(end = 31.dp),
                text = "已添加",
                color = Color(0xFF999999),
                fontSize = 12.sp,
            )
        } else {
            // The 11 dp corner radius is half of the 22 dp box height, which gives the button
            // fully rounded ends.
            val variant = Theme.getButton().primary.copy(RoundedCornerShape(11.dp))
            Box(
                modifier = Modifier
                    .padding(end = 31.dp)
                    .width(40.dp)
                    .height(22.dp)
                    .ofButton(
                        variant = variant,
                        onClick = { onClick() }
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Text(text = "添加", fontSize = 10.sp, color = Color.White)
            }
        }
    }
}
