/*
 * Runs a caller-supplied suspending finally handler, whose receiver is a coroutine scope, as a
 * two-argument coroutine body on the scope captured at construction. invoke makes a fresh copy
 * through create, copying every constructor value and recording the given launch scope, then
 * starts the copy with a successful Unit result. The copy steps from state 0, which starts
 * onFinally, to state 1, which takes the result of a suspended onFinally when it resumes.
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
internal class ExecuteExInternalFinallyJob2(

        completion: Continuation<Any?>?,

        private val scope: CoroutineScope,
        private val mutex: Mutex,
        private val coroutineContext: CoroutineContext,
        private val maxExecutions: Int,
        private val printStackTrace: Boolean,
        private val logStackTrace: Boolean,
        private val onCatch: Function3<*, *, *, *>,
        private val onFinally: suspend CoroutineScope.() -> Unit,
        private val retryDelay: IDurationEx,
        private val resultRef: Ref.ObjectRef<*>,
        private val block: Function3<*, *, *, *>,
        private val interval: IDurationEx,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    /**
     * Steps from 0 to 1 once per instance, so each instance calls onFinally at most once.
     */
    private var label = 0

    @Suppress("UNCHECKED_CAST")
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                label = 1
                // A suspend function type with a receiver erases to a function whose first
                // argument is the receiver, so scope fills that role here.
                if ((onFinally as Function2<CoroutineScope, Continuation<Unit>, Any?>).invoke(
                                scope,
                                this
                        ) === COROUTINE_SUSPENDED
                ) {
                    return COROUTINE_SUSPENDED
                }
            }
            // Rethrows a failure that a suspended onFinally resumed with; a success ends the body
            // with Unit.
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        return Unit
    }

    override fun invoke(launchScope: CoroutineScope, completion: Continuation<Unit>): Any? = (create(
            launchScope,
            completion
    ) as ExecuteExInternalFinallyJob2).invokeSuspend(Result.success(Unit))


    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return ExecuteExInternalFinallyJob2(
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
     * Null until create writes the scope passed to invoke; onFinally receives scope instead.
     */
    private var launchScope: CoroutineScope? = null
}
