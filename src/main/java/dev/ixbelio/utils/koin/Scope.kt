/*
 * Declares a named scope on a module, filling its ScopeSet through the block before registering
 * it.
 */
package dev.ixbelio.utils.koin

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.ScopeSet

fun Module.scope(
    name: String,
    scopeSet: ScopeSet.() -> Unit
) {
    ScopeSet(named(name)).also(scopeSet).also {
        declareScope(it)
    }
}
