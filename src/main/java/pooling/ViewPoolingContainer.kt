package pooling

import android.view.View
import androidx.core.view.ancestors
import androidx.customview.poolingcontainer.PoolingContainerListener
import androidx.customview.poolingcontainer.R

/**
 * The listener holder and the pooling flag live in view tags under these ids.
 */
private val listenerTagKey = R.id.pooling_container_listener_holder_tag
private val poolingContainerTagKey = R.id.is_pooling_container_tag

/**
 * Adds a [PoolingContainerListener] instance to this view.
 *
 * Note that the listener will be kept until [removePoolingContainerListener] is called.
 *
 * @param listener The listener to register.
 */
fun View.addPoolingContainerListener(listener: PoolingContainerListener) {
    getOrCreateListenerHolder().addListener(listener)
}

private fun View.getOrCreateListenerHolder(): PoolingContainerListenerHolder {
    // The first call stores a holder in the tag; later calls reuse it, so one view keeps one list.
    val existingListenerHolder = getTag(listenerTagKey) as? PoolingContainerListenerHolder
    return if (existingListenerHolder != null) {
        existingListenerHolder
    } else {
        val listenerHolder = PoolingContainerListenerHolder()
        setTag(listenerTagKey, listenerHolder)
        listenerHolder
    }
}

/**
 * Gets the pooling container status of this view.
 */
fun View.isPoolingContainer(): Boolean {
    // A missing tag, or one that is not a Boolean, reads as false.
    return getTag(poolingContainerTagKey) as? Boolean ?: false
}

/**
 * Checks if there is a pooling container somewhere in this view's parent hierarchy.
 *
 * @return true if a pooling container exists, false otherwise.
 */
fun View.hasPoolingContainerAncestor(): Boolean {
    // Only View ancestors can carry the tag; other parent types are skipped.
    return ancestors.any { it is View && it.isPoolingContainer() }
}

/**
 * Removes a [PoolingContainerListener] from this view that was previously registered using
 * [addPoolingContainerListener].
 *
 * @param listener The listener to remove.
 */
fun View.removePoolingContainerListener(listener: PoolingContainerListener) {
    // On a view with no holder, this first creates an empty one, and the removal then changes
    // nothing.
    getOrCreateListenerHolder().removeListener(listener)
}
