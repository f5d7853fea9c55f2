/*
 * Hosts a flow of consumption, order and invoice screens inside one activity. The static starter
 * puts a team id into the launch intent, and Content reads it once and starts a back stack at the
 * consume centre. SlideNavDisplay shows the screen for the top key of that stack, and each screen
 * receives the same stack so it can add or remove keys.
 */
package com.nj.wellsign.features.consume

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberNavBackStack
import com.jallavio.framework.ktx.startActivityCompat
import com.nj.wellsign.core.component.SlideNavDisplay
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ConsumeActivity : Hilt_ConsumeActivity() {

    companion object {
        /**
         * teamId may be null; it is stored under the same extra key that Content reads, so both
         * strings must stay identical.
         */
        fun start(teamId: String?) {
            startActivityCompat(ConsumeActivity::class.java) {
                it.putExtra("com.nj.wellsign.extra.TEAM_ID", teamId)
            }
        }
    }

    @Composable
    override fun Content() {
        // remember keeps the value read from the intent across recompositions.
        val teamId = remember { intent.getStringExtra("com.nj.wellsign.extra.TEAM_ID") }
        val backStack = rememberNavBackStack(ConsumeNavKey.ConsumeCenter)
        SlideNavDisplay(
            backStack,
            entryProvider = entryProvider {
                entry<ConsumeNavKey.ConsumeCenter> {
                    // Keyed on the activity, so the lambda stays the same instance across
                    // recompositions; calling it closes the whole flow.
                    val onBack: () -> Unit = remember(this@ConsumeActivity) {
                        { finish() }
                    }
                    ConsumeCenterScreen(teamId, backStack, onBack)
                }
                entry<ConsumeNavKey.OrderList> {
                    // From here on, each screen takes its team id or invoice data from its own nav
                    // key rather than from the intent.
                    OrderListScreen(it.teamId, backStack = backStack)
                }
                entry<ConsumeNavKey.ApplyInvoice> {
                    ApplyInvoiceScreen(it.orders, it.teamId, backStack = backStack)
                }
                entry<ConsumeNavKey.TemplateInvoiceList> {
                    TemplateInvoiceListScreen(it.teamId, backStack = backStack)
                }
                entry<ConsumeNavKey.IssuedInvoiceList> {
                    IssuedInvoiceListScreen(it.teamId, backStack = backStack)
                }
                entry<ConsumeNavKey.IssuedInvoiceDetail> {
                    IssuedInvoiceDetailScreen(it.invoice, backStack)
                }
                entry<ConsumeNavKey.InvoiceOrders> {
                    InvoiceOrdersScreen(it.invoice, backStack)
                }
                entry<ConsumeNavKey.DataPackageDetail> {
                    DataPackageDetailScreen(it.teamId, backStack)
                }
                entry<ConsumeNavKey.ConsumeDetail> {
                    ConsumeDetailScreen(it.teamId, backStack)
                }
            }
        )
    }
}
