/*
 * Shows a modal confirmation card with a centered title, a body and a two-button bar, in two
 * overloads that differ only in how the body is supplied. Both read the button labels, text styles
 * and enabled flags from a ConfirmationDialogConfig. The back gesture routes to the same callback
 * as the left button. The callers own visibility and must stop composing the dialog to close it.
 */
package com.nj.wellsign.core.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.alpha
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Plain-text overload: the body string is centered inside a box padded 24dp on each side.
 */
@Composable
fun ConfirmationDialog(
	titleText: String,
	contentText: String,
	config: ConfirmationDialogConfig = ConfirmationDialogDefaults.config,
	onNegativeClick: () -> Unit,
	onPositiveClick: () -> Unit,
) {
	// A dismiss request counts as a negative answer, and tapping outside is ignored. Turning off
	// the platform width lets the Card's own width rules below decide the size.
	Dialog(
		onDismissRequest = onNegativeClick,
		properties = DialogProperties(
			dismissOnClickOutside = false,
			usePlatformDefaultWidth = false,
		),
	) {
		// Padding comes before the width cap, so the margin is always kept. On a 400dp-wide
		// window, 400 − 88 = 312dp fits under 352dp. On a 600dp window, 512dp is capped to 352dp.
		Card(
			modifier = Modifier
				.padding(horizontal = 44.dp)
				.widthIn(max = 352.dp)
				.fillMaxWidth(),
			shape = RoundedCornerShape(12.dp),
			colors = CardDefaults.cardColors(containerColor = Color.White),
		) {
			// Gives 24dp above the title and 24dp between each child, with no bottom padding, so
			// the button bar sits flush with the card's bottom edge.
			Column(
				modifier = Modifier.padding(top = 24.dp),
				verticalArrangement = Arrangement.spacedBy(24.dp),
			) {
				// With a fixed 32dp height, a title that needs more lines than fit is not given
				// extra room.
				Box(
					modifier = Modifier
						.fillMaxWidth()
						.height(32.dp),
					contentAlignment = Alignment.Center,
				) {
					Text(
						text = titleText,
						style = config.titleTextStyle,
					)
				}

				// Fills the width so that contentAlignment can center the text horizontally within
				// the padded area.
				Box(
					modifier = Modifier
						.fillMaxWidth()
						.padding(horizontal = 24.dp),
					contentAlignment = Alignment.Center,
				) {
					Text(
						text = contentText,
						style = config.contentTextStyle,
					)
				}

				// The 64dp total includes the 1dp divider, leaving 63dp for the button row.
				Column(
					modifier = Modifier
						.fillMaxWidth()
						.height(64.dp),
				) {
					HorizontalDivider(
						thickness = 1.dp,
						color = Theme.color.line,
					)
					Row {
						// Both halves use weight 1f, so each takes an equal share of the width
						// left after the 1dp vertical divider. The enabled flag goes to ofButton
						// together with the callback.
						Box(
							modifier = Modifier
								.weight(1f)
								.fillMaxHeight()
								.ofButton(enabled = config.negativeEnabled, onClick = onNegativeClick),
							contentAlignment = Alignment.Center,
						) {
							// A disabled label is drawn at half opacity, and the same rule is
							// applied to the positive label.
							Text(
								text = config.negativeText,
								modifier = Modifier.alpha(if (config.negativeEnabled) 1f else 0.5f),
								style = config.negativeTextStyle,
							)
						}

						// The 11dp inset top and bottom makes the separator about 63 − 22 = 41dp
						// tall, so it does not touch the horizontal divider.
						VerticalDivider(
							modifier = Modifier.padding(vertical = 11.dp),
							thickness = 1.dp,
							color = Theme.color.line,
						)

						Box(
							modifier = Modifier
								.weight(1f)
								.fillMaxHeight()
								.ofButton(enabled = config.positiveEnabled, onClick = onPositiveClick),
							contentAlignment = Alignment.Center,
						) {
							Text(
								text = config.positiveText,
								modifier = Modifier.alpha(if (config.positiveEnabled) 1f else 0.5f),
								style = config.positiveTextStyle,
							)
						}
					}
				}
			}
		}
	}
}

/**
 * Slot overload: the content is placed directly in the column with no wrapping box, so the caller
 * supplies any horizontal padding or centering it needs.
 */
@Composable
fun ConfirmationDialog(
	titleText: String,
	content: @Composable () -> Unit,
	config: ConfirmationDialogConfig = ConfirmationDialogDefaults.config,
	onNegativeClick: () -> Unit,
	onPositiveClick: () -> Unit,
) {
	Dialog(
		onDismissRequest = onNegativeClick,
		properties = DialogProperties(
			dismissOnClickOutside = false,
			usePlatformDefaultWidth = false,
		),
	) {
		Card(
			modifier = Modifier
				.padding(horizontal = 44.dp)
				.widthIn(max = 352.dp)
				.fillMaxWidth(),
			shape = RoundedCornerShape(12.dp),
			colors = CardDefaults.cardColors(containerColor = Color.White),
		) {
			Column(
				modifier = Modifier.padding(top = 24.dp),
				verticalArrangement = Arrangement.spacedBy(24.dp),
			) {
				Box(
					modifier = Modifier
						.fillMaxWidth()
						.height(32.dp),
					contentAlignment = Alignment.Center,
				) {
					Text(
						text = titleText,
						style = config.titleTextStyle,
					)
				}

				// Takes the middle slot of the spacedBy layout, so it gets the same 24dp gap above
				// and below as the text body does.
				content()

				Column(
					modifier = Modifier
						.fillMaxWidth()
						.height(64.dp),
				) {
					HorizontalDivider(
						thickness = 1.dp,
						color = Theme.color.line,
					)
					Row {
						// Wrapping onNegativeClick in a lambda still invokes it once per click,
						// the same as passing it directly.
						Box(
							modifier = Modifier
								.weight(1f)
								.fillMaxHeight()
								.ofButton(enabled = config.negativeEnabled, onClick = { onNegativeClick() }),
							contentAlignment = Alignment.Center,
						) {
							Text(
								text = config.negativeText,
								modifier = Modifier.alpha(if (config.negativeEnabled) 1f else 0.5f),
								style = config.negativeTextStyle,
							)
						}

						VerticalDivider(
							modifier = Modifier.padding(vertical = 11.dp),
							thickness = 1.dp,
							color = Theme.color.line,
						)

						Box(
							modifier = Modifier
								.weight(1f)
								.fillMaxHeight()
								.ofButton(enabled = config.positiveEnabled, onClick = onPositiveClick),
							contentAlignment = Alignment.Center,
						) {
							Text(
								text = config.positiveText,
								modifier = Modifier.alpha(if (config.positiveEnabled) 1f else 0.5f),
								style = config.positiveTextStyle,
							)
						}
					}
				}
			}
		}
	}
}
