/*
 * Suspends for the milliseconds of an IDurationEx.
 */
package dev.ixbelio.utils.time

import dev.ixbelio.utils.time.duration.IDurationEx

suspend fun delay(duration: IDurationEx) = kotlinx.coroutines.delay(duration.millis)
