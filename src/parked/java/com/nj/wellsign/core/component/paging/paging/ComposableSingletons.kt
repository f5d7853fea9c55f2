package com.nj.wellsign.core.component.paging

import androidx.compose.runtime.Composable
import pullrefresh.LoadingListener
import indicator.LoadMoreFooter
import indicator.RefreshHeader

object ComposableSingletons {
    object PaginationColumnKt{

        /**
         * Held as vals in an object so every use shares one lambda instance.
         */
        internal val `lambda$1121852079`: @Composable (LoadingListener) -> Unit = { listener ->
            RefreshHeader(listener)
        }
        internal val `lambda$-1293588594`: @Composable (LoadingListener) -> Unit = { listener ->
            LoadMoreFooter(listener)
        }
    }
}
