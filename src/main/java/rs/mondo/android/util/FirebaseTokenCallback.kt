package rs.mondo.android.util

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult
import rs.mondo.android.models.PushTokenData
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class FirebaseTokenCallback(private val continuation: Continuation<PushTokenData?>) : OnCompleteListener<InstanceIdResult> {
    override fun onComplete(task: Task<InstanceIdResult>) {
        val token = if (task.isSuccessful) task.result?.token else null
        // task.result throws when the task failed, so it is read only after success; a failed task
        // or a null token both resume with null.
        if (!task.isSuccessful || token == null) {
            continuation.resume(null)
        } else {
            continuation.resume(PushTokenData(token, "android"))
        }
    }
}
