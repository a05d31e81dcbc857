/*
 * Registers two coroutine scopes as Koin singletons and adds KoinApplication helpers that fetch
 * both from the root scope to cancel or reset them.
 */
package dev.ixbelio.utils.koin

import dev.ixbelio.utils.coroutines.scope.DefaultCoroutineScope
import dev.ixbelio.utils.coroutines.scope.IoCoroutineScope
import kotlinx.coroutines.cancel
import org.koin.core.KoinApplication
import org.koin.dsl.module

fun coroutineModule() = module {
    single { DefaultCoroutineScope() }
    single { IoCoroutineScope() }
}

fun KoinApplication.cancelCoroutineScopes() {
    koin.rootScope.apply {
        // Lookups throw unless coroutineModule was loaded into this application.
        get<DefaultCoroutineScope>().cancel()
        get<IoCoroutineScope>().cancel()
    }
}

fun KoinApplication.resetCoroutineScopes() {
    koin.rootScope.apply {
        get<DefaultCoroutineScope>().reset()
        get<IoCoroutineScope>().reset()
    }
}
