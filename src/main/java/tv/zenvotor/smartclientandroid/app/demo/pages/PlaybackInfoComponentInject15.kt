/*
 * Turns a Koin lookup into a function: every invoke asks the captured component's Koin for a
 * TrackerRecorder, passing the stored qualifier and parameter factory, both optional.
 */
package tv.zenvotor.smartclientandroid.app.demo.pages

import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import tv.zenvotor.smartclientandroid.lib.utils.TrackerRecorder

class PlaybackInfoComponentInject15(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?,
) : (() -> TrackerRecorder) {
    /**
     * No result is cached, so each call goes back to Koin for the instance.
     */
    override fun invoke(): TrackerRecorder =
        with (thisInject.getKoin()) {
            get<TrackerRecorder>(qualifier = qualifier, parameters = parameters) }
}
