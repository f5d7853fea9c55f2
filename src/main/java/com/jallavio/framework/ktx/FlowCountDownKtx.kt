/*
 * Counts down from duration to 0, one second per step, and calls the callbacks in the scope's
 * context while only the emitting loop runs on Dispatchers.IO; returns the launched Job, which can
 * be cancelled.
 */
package com.jallavio.framework.ktx

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

fun countDown(
    duration: Int,
    scope: CoroutineScope,
    onTick: (seconds: Int) -> Unit,
    onStart: (() -> Unit)? = null,
    onFinish: (() -> Unit)? = null,
): Job = flow {
    var second = duration
    // Emits duration + 1 values, including 0; a negative duration emits none, but onStart and
    // onFinish still run, and onFinish also runs when the Job is cancelled.
    while (second >= 0) {
        emit(second)
        delay(1000)
        second--
    }
}.flowOn(Dispatchers.IO)
    .onStart { onStart?.invoke() }
    .onCompletion { onFinish?.invoke() }
    .onEach {
        onTick(it)
    }.let {
        it.launchIn(scope)
    }
