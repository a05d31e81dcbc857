/*
 * Scope on the IO dispatcher that reset can restart.
 */
package dev.ixbelio.utils.coroutines.scope

import kotlinx.coroutines.Dispatchers

class IoCoroutineScope : ResettableCoroutineScope(Dispatchers.IO)
