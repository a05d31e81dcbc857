/*
 * Gives callers a function that looks up an IObservable2 in the captured component's Koin each
 * time it is invoked.
 */
package tv.zenvotor.smartclientandroid.app.demo.pages

import dev.ixbelio.utils.observable.IObservable2
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class PlaybackInfoComponentInject13(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?,
) : (() -> IObservable2<*, *>) {
    /**
     * Koin sees only the erased IObservable2 class, so the stored qualifier decides which
     * definition is returned.
     */
    override fun invoke(): IObservable2<*, *> =
        with (thisInject.getKoin()) {
            get<IObservable2<*, *>>(qualifier = qualifier, parameters = parameters) }
}
