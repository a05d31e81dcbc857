/*
 * Resolves an IObservable2 from the captured component's Koin on every invoke, forwarding the
 * stored qualifier and parameter factory.
 */
package tv.zenvotor.smartclientandroid.app.demo.pages

import dev.ixbelio.utils.observable.IObservable2
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class PlaybackInfoComponentInject12(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?,
) : (() -> IObservable2<*, *>) {
    /**
     * With star projections the lookup keys on the erased class, leaving the qualifier to choose
     * the definition.
     */
    override fun invoke(): IObservable2<*, *> =
        with (thisInject.getKoin()) {
            get<IObservable2<*, *>>(qualifier = qualifier, parameters = parameters) }
}
