package unnamed

import io.reactivex.rxjava3.functions.Function
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

/** Input mappers of the deposit and transfer forms, and the first value of a stored flow. */
object Sanitizer {
    @JvmField val amountValidator = Function<String, Boolean> { it.isNotBlank() }
    @JvmField val mobileValidator = Function<String, Boolean> { it.isNotBlank() }

    suspend fun <T> awaitFirst(flow: Flow<T>): T? = flow.firstOrNull()
}
