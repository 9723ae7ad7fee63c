package unnamed

import android.content.SharedPreferences
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.Executor

/** Minimal view of the remote-config fetcher that [TransportTask.fetchConfig] drives. */
interface ConfigUpdateFetcher {
    val fetchHandler: FetchHandler
    val executor: Executor

    /** Fetches config with the stored interval and headers. */
    interface FetchHandler {
        val metadata: SharedPreferences
        val customHeaders: Map<String, String>
        val executor: Executor
        fun activatedConfigs(): Task<Any?>
        fun fetch(minimumFetchIntervalSeconds: Long, headers: Map<String, String>): Task<Any?>
    }
}

/** Receives the outcome of a config fetch. */
object ConfigFetchRequest {
    interface Callback {
        fun onComplete(result: Any?)
        fun onError(e: Exception)
    }
}

/** Starts the fetch once the activated configs are read. */
class FetchContinuation(
    private val handler: ConfigUpdateFetcher.FetchHandler,
    private val minimumFetchInterval: Long,
    private val headers: Map<String, String>,
) : Continuation<Any?, Task<Any?>> {
    override fun then(task: Task<Any?>): Task<Any?> = handler.fetch(minimumFetchInterval, headers)
}

/** Passes the fetch result on. */
class FetchResultContinuation : Continuation<Any?, Task<Any?>> {
    override fun then(task: Task<Any?>): Task<Any?> = task
}

/** Hands the fetched config to the fetcher's executor step. */
class ConfigContinuation(val tag: Int, val target: ConfigUpdateFetcher) : Continuation<Any?, Task<Any?>> {
    override fun then(task: Task<Any?>): Task<Any?> = Tasks.forResult(task.result)
}

/** Runs commands on the calling thread. */
enum class DirectExecutor : Executor {
    INSTANCE;

    override fun execute(command: Runnable) = command.run()
}

/** Reports a completed fetch to its callback. */
class CompletionCallback(val tag: Int, val callback: ConfigFetchRequest.Callback) {
    fun complete(result: Any?) = callback.onComplete(result)
}

/** On success, completes [callback]. */
class TaskSuccessListener(val tag: Int, private val callback: CompletionCallback) : OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) = callback.complete(result)
}

/** On failure, reports the error to [callback]. */
class TaskFailureListener(val tag: Int, private val callback: ConfigFetchRequest.Callback) : OnFailureListener {
    override fun onFailure(e: Exception) = callback.onError(e)
}
