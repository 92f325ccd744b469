package rs.mondo.android.util

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult
import rs.mondo.android.models.PushTokenData
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class FirebaseTokenCallback(private val continuation: Continuation<PushTokenData?>) : OnCompleteListener<InstanceIdResult> {
    override fun onComplete(task: Task<InstanceIdResult>) {
        val token = task.result?.token
        // task.result may be read even when the task failed, so a failed task or a null token both
        // resume with null.
        if (!task.isSuccessful || token == null) {
            continuation.resume(null)
        } else {
            continuation.resume(PushTokenData(token, "android"))
        }
    }
}
