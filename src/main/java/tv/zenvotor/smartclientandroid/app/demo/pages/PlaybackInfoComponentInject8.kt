/*
 * Each call looks up an IObservable2 in the captured component's Koin, handing over the stored
 * qualifier and optional parameter factory.
 */
package tv.zenvotor.smartclientandroid.app.demo.pages

import dev.ixbelio.utils.observable.IObservable2
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class PlaybackInfoComponentInject8(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?,
) : (() -> IObservable2<*, *>) {
    /**
     * Because generics are erased, several IObservable2 definitions differ in Koin only by the
     * qualifier given here.
     */
    override fun invoke(): IObservable2<*, *> =
        with (thisInject.getKoin()) {
            get<IObservable2<*, *>>(qualifier = qualifier, parameters = parameters) }
}
