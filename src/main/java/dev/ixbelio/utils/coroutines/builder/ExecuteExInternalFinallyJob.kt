/*
 * Runs a caller-supplied suspending finally handler as a two-argument coroutine body, always
 * handing it the scope captured at construction. invoke makes a fresh copy through create, which
 * carries every constructor value over unchanged and records the given launch scope, then starts
 * the copy with a successful Unit result. invokeSuspend is a two-state machine: state 0 starts
 * onFinally with this instance as its continuation, and state 1 receives the result when a
 * suspended onFinally resumes it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package dev.ixbelio.utils.coroutines.builder

import dev.ixbelio.utils.time.duration.IDurationEx
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex

/**
 * Coroutine body that runs [onFinally] with the captured outer [scope].
 */
internal class ExecuteExInternalFinallyJob(

        completion: Continuation<Any?>?,

        private val scope: CoroutineScope,
        private val mutex: Mutex,
        private val coroutineContext: CoroutineContext,
        private val maxExecutions: Int,
        private val printStackTrace: Boolean,
        private val logStackTrace: Boolean,
        private val onCatch: Function3<*, *, *, *>,
        private val onFinally: suspend (scope: CoroutineScope) -> Unit,
        private val retryDelay: IDurationEx,
        private val resultRef: Ref.ObjectRef<Any>,
        private val block: Function3<*, *, *, *>,
        private val interval: IDurationEx,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    /**
     * Holds 0 until onFinally starts and 1 after.
     */
    private var label = 0

    @Suppress("UNCHECKED_CAST")
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                // Rethrows if the body is started with a failed result, before onFinally runs.
                result.getOrThrow()
                // Must change before onFinally is called: if onFinally suspends, the later resume
                // finds 1 and finishes without calling it again.
                label = 1
                // onFinally takes the scope as a plain argument, so its erased form takes that
                // scope followed by a continuation.
                if ((onFinally as Function2<CoroutineScope, Continuation<Unit>, Any?>).invoke(
                                scope,
                                this
                        ) === COROUTINE_SUSPENDED
                ) {
                    return COROUTINE_SUSPENDED
                }
            }
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        return Unit
    }

    /**
     * Each call builds a fresh instance bound to launchScope, so separate runs never share label or
     * launchScope.
     */
    override fun invoke(launchScope: CoroutineScope, completion: Continuation<Unit>): Any? = (create(
            launchScope,
            completion
    ) as ExecuteExInternalFinallyJob).invokeSuspend(Result.success(Unit))


    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return ExecuteExInternalFinallyJob(
                completion = completion as Continuation<Any?>,
                scope = scope,
                mutex = mutex,
                coroutineContext = coroutineContext,
                maxExecutions = maxExecutions,
                printStackTrace = printStackTrace,
                logStackTrace = logStackTrace,
                onCatch = onCatch,
                onFinally = onFinally,
                retryDelay = retryDelay,
                resultRef = resultRef,
                block = block,
                interval = interval,
        ).also {
            it.launchScope = value as CoroutineScope
        }
    }

    /**
     * Written by create from the scope passed to invoke; invokeSuspend passes scope, not this
     * field, to onFinally.
     */
    private lateinit var launchScope: CoroutineScope
}
