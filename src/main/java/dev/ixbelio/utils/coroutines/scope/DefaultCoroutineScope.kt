/*
 * Scope on the Default dispatcher that reset can restart.
 */
package dev.ixbelio.utils.coroutines.scope

import kotlinx.coroutines.Dispatchers

class DefaultCoroutineScope : ResettableCoroutineScope(Dispatchers.Default)
