/*
 * Broadcasts CommentVote updates. post sends the newest vote to every open subscription, and
 * subscribe discards the already stored value so subscribers get only votes posted afterwards.
 */
package rs.mondo.android.ui.comments

import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.channels.ReceiveChannel
import rs.mondo.android.db.CommentVote

object CommentVoteBus {

    private val votes: ConflatedBroadcastChannel<CommentVote> = ConflatedBroadcastChannel()

    fun post(commentVote: CommentVote) {
        votes.offer(commentVote)
    }

    fun subscribe() : ReceiveChannel<CommentVote> {
        return votes.openSubscription().also {
            it.poll()
        }
    }
}
