@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package dev.ixbelio.utils.coroutines.builder

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that runs the owner's onCatch callback on the launch scope with the caught [throwable].
 */
internal class ExecuteExInternalWithTimeoutCatch2 (

        private val throwable: Throwable,

        completion: Continuation<Any?>?,
        private val scope: CoroutineScope,
        private val owner: ExecuteExInternalWithTimeout<*>
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    /**
     * Set by create before invokeSuspend runs; onCatch receives it as its receiver, and reading it
     * earlier throws.
     */
    private lateinit var launchScope: CoroutineScope

    /** 0 until onCatch is started; 1 once this instance is its continuation. */
    private var label = 0

    @Suppress("UNCHECKED_CAST")
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed start result is rethrown before onCatch sees the throwable.
        result.getOrThrow()
        // The resume after a suspended onCatch lands here and must not run it again.
        if (label++ > 0) return Unit

        if ((owner.onCatch as Function3<CoroutineScope, Throwable, Continuation<Unit>, Any?>).invoke(
                launchScope,
                throwable,
                this
        ) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED

        return Unit
    }

    /**
     * Builds a fresh copy bound to launchScope and starts it at once with a successful result.
     */
    override fun invoke(launchScope: CoroutineScope, completion: Continuation<Unit>): Any? = (create(
            launchScope,
            completion
    ) as ExecuteExInternalWithTimeoutCatch2).invokeSuspend(Result.success(Unit))


    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {

        return ExecuteExInternalWithTimeoutCatch2(
                throwable = throwable,
                completion = completion as Continuation<Any?>,
                scope = scope,
                owner = owner
        ).also {
            // This launch receiver, not the outer scope, is what onCatch gets as its receiver.
            it.launchScope = value as CoroutineScope
        }
    }
}
