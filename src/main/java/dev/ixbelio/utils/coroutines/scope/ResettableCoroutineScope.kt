package dev.ixbelio.utils.coroutines.scope

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * Scope on a fixed dispatcher whose job can be replaced after it was cancelled.
 */
abstract class ResettableCoroutineScope(private val dispatcher: CoroutineDispatcher) : CoroutineScope {

    private var job = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = dispatcher + job

    /**
     * Cancels what still runs in this scope and gives it a new job, so it can launch again.
     */
    fun reset() {
        job.cancel()
        job = SupervisorJob()
    }
}
