/*
 * Every invoke asks the captured component's Koin for an IObservable2, forwarding the stored
 * qualifier and parameter factory unchanged.
 */
package tv.zenvotor.smartclientandroid.app.demo.pages

import dev.ixbelio.utils.observable.IObservable2
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class PlaybackInfoComponentInject5(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?,
) : (() -> IObservable2<*, *>) {
    /**
     * With star-projected generics, Koin keys this lookup on the bare class, so the qualifier
     * picks the definition.
     */
    override fun invoke(): IObservable2<*, *> =
        with (thisInject.getKoin()) {
            get<IObservable2<*, *>>(qualifier = qualifier, parameters = parameters) }
}
