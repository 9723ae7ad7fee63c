package unnamed

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

private fun storeToken(task: Task<String>) {
    if (task.isSuccessful) task.result?.let { SessionHelper.preferences.save(it, "FCM_TOKEN") }
}

/** Stores the fetched push token, then submits the sign-up form (tag 22). */
class TokenResultListener(val tag: Int, val target: RegisterViewModel) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        storeToken(task)
        target.submit()
    }
}

/** Stores the fetched push token at launch (tag 25). */
class TokenCompleteListener(val tag: Int, val target: Any) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) = storeToken(task)
}
