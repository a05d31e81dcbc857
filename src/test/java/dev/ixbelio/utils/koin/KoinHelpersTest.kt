/*
 * Checks that the Koin DSL in use resolves named and unnamed singles, factories with parameters
 * and scoped definitions. It also checks that the scopes from coroutineModule can be cancelled and
 * then revived through the KoinApplication extensions.
 */
package dev.ixbelio.utils.koin

import dev.ixbelio.utils.coroutines.scope.DefaultCoroutineScope
import dev.ixbelio.utils.coroutines.scope.IoCoroutineScope
import kotlinx.coroutines.isActive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.qualifier.named
import org.koin.dsl.koinApplication
import org.koin.dsl.module

class KoinHelpersTest {

    private val helpers = module {
        single(name = "greeting") { "hello" }
        single { 42 }
        factory(name = "builder") { StringBuilder() }
        // The two parameters passed at get time are destructured, so a get with 2 and 3 yields the
        // string "5".
        factory(name = "sum") { (a: Int, b: Int) -> "${a + b}" }
        scope("session") {
            scoped { mutableListOf<String>() }
        }
    }

    @Test
    fun namedDefinitionsResolveByName() {
        val koin = koinApplication { modules(helpers) }.koin
        assertEquals("hello", koin.get<String>(named("greeting")))
        assertEquals(42, koin.get<Int>())
        // A factory builds a new instance on every get, so the two builders are distinct objects.
        assertNotSame(koin.get<StringBuilder>(named("builder")), koin.get<StringBuilder>(named("builder")))
        assertEquals("5", koin.rootScope.get<String>("sum", 2, 3))
        val session = koin.createScope("one", named("session"))
        // A scoped definition is created once per scope instance, so both gets return the same
        // list.
        assertSame(session.get<MutableList<String>>(), session.get<MutableList<String>>())
    }

    @Test
    fun coroutineScopesAreCancelledAndReset() {
        val app = koinApplication { modules(coroutineModule()) }
        val default = app.koin.get<DefaultCoroutineScope>()
        val io = app.koin.get<IoCoroutineScope>()
        app.cancelCoroutineScopes()
        assertFalse(default.isActive || io.isActive)
        app.resetCoroutineScopes()
        assertTrue(default.isActive && io.isActive)
        // After the reset, get still yields the object taken before the cancel, now active again,
        // so the single is not replaced.
        assertSame(default, app.koin.get<DefaultCoroutineScope>())
    }
}
