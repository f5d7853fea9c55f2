package com.parse.coroutines

import com.parse.ParseObject
import com.parse.ParseQuery

/**
 * Receiver of a [launchQuery] block: the block runs its suspend calls on [query].
 */
class ParseQueryOperationImpl<T : ParseObject>(val query: ParseQuery<T>)
