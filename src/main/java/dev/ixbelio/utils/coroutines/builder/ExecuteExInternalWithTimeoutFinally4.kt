@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package dev.ixbelio.utils.coroutines.builder

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that runs the owner's onFinally callback with the captured outer [scope].
 */
internal class ExecuteExInternalWithTimeoutFinally4(

        completion: Continuation<Any?>?,

        private val scope: CoroutineScope,
        private val owner: ExecuteExInternalWithTimeout<*>
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    private lateinit var launchScope: CoroutineScope

    /** 0 until onFinally is started; 1 once this instance is its continuation. */
    private var label = 0

    @Suppress("UNCHECKED_CAST")
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed start result is rethrown before onFinally is called.
        result.getOrThrow()
        // The resume after a suspended onFinally lands here and must not run it again.
        if (label++ > 0) return Unit

        if ((owner.onFinally as Function2<CoroutineScope, Continuation<Unit>, Any?>).invoke(
                scope,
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
    ) as ExecuteExInternalWithTimeoutFinally4).invokeSuspend(Result.success(Unit))


    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return ExecuteExInternalWithTimeoutFinally4(
                completion = completion as Continuation<Any?>,
                scope = scope,
                owner = owner
        ).also {
            // The launch receiver is stored, but onFinally is given the outer scope.
            it.launchScope = value as CoroutineScope
        }
    }
}
