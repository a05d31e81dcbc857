/*
 * Runs a caught throwable through a caller-supplied suspending catch handler as a two-argument
 * coroutine body. Calling invoke with a launch scope and a completion makes a fresh copy through
 * create, which carries every constructor value over unchanged and binds that launch scope, then
 * starts the copy with a successful Unit result. invokeSuspend is a two-state machine: state 0
 * calls onCatch with the launch scope as receiver and the throwable, and state 1 takes the result
 * delivered when a suspended onCatch resumes this instance.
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
 * Coroutine body that runs [onCatch] on the launch scope with the caught [throwable].
 */
internal class ExecuteExInternalCatchJob(

        private val throwable: Throwable,

        completion: Continuation<Any?>?,

        private val scope: CoroutineScope,
        private val mutex: Mutex,
        private val coroutineContext: CoroutineContext,
        private val maxExecutions: Int,
        private val printStackTrace: Boolean,
        private val logStackTrace: Boolean,
        private val onCatch: suspend CoroutineScope.(Throwable) -> Unit,
        private val onFinally: Function2<*, *, *>,
        private val retryDelay: IDurationEx,
        private val resultRef: Ref.ObjectRef<Any>,
        private val block: Function3<*, *, *, *>,
        private val interval: IDurationEx,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    /**
     * Set only by create, so invokeSuspend must run on an instance made by create; on any other
     * instance, reading this throws.
     */
    private lateinit var launchScope: CoroutineScope

    /**
     * Holds 0 before onCatch starts and 1 after; no other value is ever assigned.
     */
    private var label = 0

    @Suppress("UNCHECKED_CAST")
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                // Advanced before the call so that if onCatch suspends and later resumes this
                // continuation, the resume takes branch 1 instead of running onCatch a second
                // time.
                label = 1
                if ((onCatch as Function3<CoroutineScope, Throwable, Continuation<Unit>, Any?>).invoke(
                                launchScope,
                                throwable,
                                this
                        ) === COROUTINE_SUSPENDED
                ) {
                    return COROUTINE_SUSPENDED
                }
            }
            // A failure thrown inside a suspended onCatch arrives here and is rethrown to the
            // completion.
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        return Unit
    }

    override fun invoke(launchScope: CoroutineScope, completion: Continuation<Unit>): Any? = (create(
            launchScope,
            completion
    ) as ExecuteExInternalCatchJob).invokeSuspend(Result.success(Unit))


    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return ExecuteExInternalCatchJob(
                throwable = throwable,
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


}
