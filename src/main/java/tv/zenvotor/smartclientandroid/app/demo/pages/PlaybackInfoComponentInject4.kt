/*
 * Defers the fetch of an IObservable2 from the captured component's Koin until invoke, and repeats
 * the fetch on every call.
 */
package tv.zenvotor.smartclientandroid.app.demo.pages

import dev.ixbelio.utils.observable.IObservable2
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class PlaybackInfoComponentInject4(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?,
) : (() -> IObservable2<*, *>) {
    /**
     * The erased IObservable2 class matches many definitions, so the stored qualifier selects the
     * intended one.
     */
    override fun invoke(): IObservable2<*, *> =
        with (thisInject.getKoin()) {
            get<IObservable2<*, *>>(qualifier = qualifier, parameters = parameters) }
}
