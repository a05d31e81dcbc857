/*
 * Adds string-named versions of Koin's single and factory declarations and of scope lookup,
 * turning each name into a qualifier with named(). The declaration helpers build a BeanDefinition
 * for the reified type, set its kind and register it with the module, while get passes its extra
 * values on as definition parameters.
 */
package dev.ixbelio.utils.koin

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Definition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

inline fun <reified T : Any> Module.single(
    name: String? = null,
    createdAtStart: Boolean = false,
    override: Boolean = false,
    noinline definition: Definition<T>,
): BeanDefinition<T> {
    // A null name leaves the definition unqualified, so it is resolved by type alone.
    val qualifier = name?.let { named(it) }
    return BeanDefinition<T>(qualifier, null, T::class).apply {
        this.definition = definition
        kind = Kind.Single
    }.also {
        declareDefinition(it, Options(createdAtStart, override))
    }
}

inline fun <reified T : Any> Module.factory(
    name: String? = null,
    override: Boolean = false,
    noinline definition: Definition<T>,
): BeanDefinition<T> {
    val qualifier = name?.let { named(it) }
    return BeanDefinition<T>(qualifier, null, T::class).apply {
        this.definition = definition
        kind = Kind.Factory
    }.also {
        // Factories take no createdAtStart flag, so only override is passed on.
        declareDefinition(it, Options(override = override))
    }
}

inline fun <reified T : Any> Scope.get(name: String, vararg parameters: Any): T {
    val qualifier: Qualifier = named(name)
    return get(qualifier) {
        parametersOf(*parameters)
    }
}
