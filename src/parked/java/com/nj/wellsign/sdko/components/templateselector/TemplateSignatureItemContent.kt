/*
 * Renders one signature template tile in a lazy list: a bordered white 5:3 box that shows the
 * template image and selects the template when tapped. A deleteState shared across tiles drives
 * delete mode. While it holds a value, every preview is blurred. The tile whose index i equals
 * confirmationPosition shows a confirm button that sends a Delete intent to the view model, and
 * each other tile shows a delete icon that moves the confirmation to itself. Delete controls
 * appear only once deleteState is already non-null.
 */
package com.nj.wellsign.sdko.components.templateselector

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.signseal.DeleteState
import com.nj.wellsign.features.signseal.TemplateSignatureIntent
import com.nj.wellsign.features.signseal.TemplateSignatureViewModel
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.young.wellsignsdk.bean.LocalSignTemplate
import com.commit451.coiltransformations.BlurTransformation

class TemplateSignatureItemContent(private val onDismiss: () -> Unit,
                                   private val onSelect: (MediaSpec.InsertImage, LocalSignTemplate) -> Unit,
                                   private val image: MediaSpec.InsertImage,
                                   private val template: LocalSignTemplate,
                                   private val context: Context,
                                   private val i: Int,
                                   private val model: TemplateSignatureViewModel,
                                   private val deleteState: androidx.compose.runtime.MutableState<DeleteState?>): Function3<LazyItemScope, Composer?, Int, Unit> {
                /**
                 * Calls onDismiss before onSelect, so the dismissal callback always runs before
                 * the selection is reported with the image.
                 */
                private fun selectTemplate(onDismiss: () -> Unit,
                        onSelect: (MediaSpec.InsertImage, LocalSignTemplate) -> Unit,
                        image: MediaSpec.InsertImage,
                        template: LocalSignTemplate) {
            onDismiss()
            onSelect(image, template)
        }
                    /**
                     * Sends the Delete intent, then stores a fresh DeleteState() rather than null,
                     * so deleteState stays non-null and the tiles remain in delete mode with that
                     * state's default confirmation position.
                     */
                    private fun confirmDelete(model: TemplateSignatureViewModel,
                        template: LocalSignTemplate,
                        deleteState: androidx.compose.runtime.MutableState<DeleteState?>) {
            model.sendIntent(TemplateSignatureIntent.Delete(template))
            deleteState.value = DeleteState()
        }
                /**
                 * Moves the confirmation to this tile. For example, tapping the icon on tile 3
                 * stores DeleteState(3), and on recomposition tile 3 shows the confirm button
                 * while the previously confirming tile shows its icon again.
                 */
                private fun setDeleteState(i: Int, deleteState: androidx.compose.runtime.MutableState<DeleteState?>) {
            deleteState.value = DeleteState(i)
        }
        @Composable
        override fun invoke(item: LazyItemScope, composer: Composer?, int: Int) {
            // Skips the tile only when bit 0x10 is set, bit 0x1 is clear and the composer reports
            // skipping; composer must be non-null on that path.
            if ((int and 0x11) == 0x10) {
                if (composer!!.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
            }
            // Keyed on all four captured values, so the same click lambda is reused across
            // recompositions until one of them changes.
            val selectTemplateLambda = remember(onDismiss, onSelect, image, template) {
                { selectTemplate(onDismiss, onSelect, image, template) }
            }

            // Width is capped at 120 dp and height follows the 5:3 ratio, giving at most 120 by 72
            // dp. Because the click modifier comes before the padding, the padded border area is
            // tappable too.
            val itemModifier = Modifier
                .widthIn(max = 120.dp)
                .aspectRatio(5f / 3f)
                .border(1.dp, Theme.color.border)
                .background(Color.White)
                .ofButton(Theme.button.transparent, onClick = selectTemplateLambda)
                .padding(horizontal = 8.dp, vertical = 10.dp)
            Box(modifier = itemModifier, contentAlignment = Alignment.Center) {
                // The builder stays unbuilt here so that a transformation can still be added
                // before build().
                val request = ImageRequest.Builder(context)
                    .data(template.imageFilePath)
                    .crossfade(true)
                // The preview is transformed while a delete state is active
                if (deleteState.value != null) {
                    // This checks only for a non-null state, so the tile showing the confirm
                    // button is blurred as well.
                    request.transformations(BlurTransformation(context, 2.0f))
                }
                Image(
                    painter = rememberAsyncImagePainter(request.build()),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        ,
                )
                // Reading the state once keeps the null check and the position comparison on the
                // same value.
                val target = deleteState.value
                if (target != null) {
                    if (target.confirmationPosition == i) {
                        val confirmDeleteLambda = remember(model, template) {
                            { confirmDelete(model, template, deleteState) }
                        }
                        // A 72 by 40 dp confirm button takes the place of the delete icon on the
                        // tile being confirmed.
                        Box(
                            modifier = Modifier
                                .size(width = 72.dp, height = 40.dp)
                                .ofButton(Theme.button.primary, onClick = confirmDeleteLambda),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                color = Color.White,
                                fontWeight = FontWeight.Medium,
                                style = Theme.typography.fontSize20,
                                text = "删除",
                            )
                        }
                    } else {
                        val setDeleteStateLambda = remember(i) {
                            { setDeleteState(i, deleteState) }
                        }
                        // A 40 dp tap target around a 32 dp icon leaves a 4 dp margin on each
                        // side.
                        Box(
                            modifier = Modifier
                                .size(40.dp)
                                .ofButton(onClick = setDeleteStateLambda),
                            contentAlignment = Alignment.Center
                        ) {
                            Image(
                                painter =
                                    painterResource(id = R.drawable.ic_delete_v1),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(32.dp)
                            )
                        }
                    }
                }
            }
        }
    }
