/*
 * Scope on the Main dispatcher that reset can restart.
 */
package dev.ixbelio.utils.coroutines.scope

import kotlinx.coroutines.Dispatchers

class MainCoroutineScope : ResettableCoroutineScope(Dispatchers.Main)
