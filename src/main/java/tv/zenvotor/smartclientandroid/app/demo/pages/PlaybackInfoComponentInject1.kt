/*
 * Turns a Koin lookup into a plain function: each invoke gets an SxAdUseCase from the Koin of the
 * captured component, passing along the stored qualifier and parameter factory, either of which
 * may be null.
 */
package tv.zenvotor.smartclientandroid.app.demo.pages

import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import tv.zenvotor.smartclientandroid.lib.dto.SxAdUseCase

class PlaybackInfoComponentInject1(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?,
) : (() -> SxAdUseCase) {
    override fun invoke(): SxAdUseCase =
        with (thisInject.getKoin()) {
            get<SxAdUseCase>(qualifier = qualifier, parameters = parameters) }
}
