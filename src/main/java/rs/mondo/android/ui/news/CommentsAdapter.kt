/*
 * Lists a document's comments, with banner ads between them, on top of LoadMoreAdapter's paging.
 * Each NewsComponent is a banner (view type 2) or a comment. The comment is its own comment or
 * else the last entry of its comments list, and it shows as top-level (0) or as an indented reply
 * (1) depending on replyId. Votes already cast on the document are read from the local database
 * once, at construction, into commentVotes. updateCommentVote adds to that map and raises the
 * counts, and bound rows lock both vote buttons once a vote is known. Banner ads load on first
 * bind and are cached by position until cleared.
 */
package rs.mondo.android.ui.news

import android.content.Context
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.google.android.material.button.MaterialButton
import java.lang.ref.WeakReference
import kotlinx.android.extensions.LayoutContainer
import rs.mondo.android.db.CommentVote
import rs.mondo.android.db.MondoDatabase
import rs.mondo.android.models.comments.Comment
import rs.mondo.android.models.news.Banner
import rs.mondo.android.models.news.NewsComponent
import rs.mondo.android.ui.news.holders.BannerHolder
import rs.mondo.android.util.fromHtml
import rs.mondo.android.util.gone
import rs.mondo.android.util.toDateTimeString
import rs.mondo.android.util.visible
import rs.mondobosna.android.R

class CommentsAdapter(
	private val documentId: Long,
	listener: CommentActionListener?
) : LoadMoreAdapter<RecyclerView.ViewHolder>() {

	var components = mutableListOf<NewsComponent>()
		private set

	/**
	 * The votes are read synchronously at construction and keyed by comment id. Every stored vote
	 * needs a non-null commentId, or the !! throws. For duplicate ids, associate keeps the last
	 * one.
	 */
	private val commentVoteDao = MondoDatabase.getInstance().commentVoteDao
	private val commentVotes = commentVoteDao.getByDocumentId(documentId)
		.associate { it.commentId!! to it.isCommentVoteUp } as MutableMap<Long, Boolean>

	/**
	 * A position gets an entry only after its ad has finished loading. Failed loads are never
	 * stored.
	 */
	private val adViews = SparseArray<PublisherAdView>()

	/**
	 * Holders get this weak reference, so rows never keep the listener alive.
	 */
	private val listenerRef = WeakReference(listener)

	init {
		setHasStableIds(true)

		// Load-more stays enabled below even when there is no listener to receive the callback.
		if (listener != null) {
			setLoadMoreListener(listener)
		}

		setLoadMoreEnabled(true)
	}

	/**
	 * Each call makes a new ad view. It enters adViews only in onAdLoaded, and notifyItemChanged
	 * then rebinds the row so bindDataViewHolder finds it. Position 0 leaves out MEDIUM_RECTANGLE.
	 * Without a sectionId no request is sent and the view is never cached.
	 */
	private fun loadBannerAd(position: Int, banner: Banner, context: Context) {
		val adView = PublisherAdView(context)
		adView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
		adView.setAdListener(object : AdListener() {
			override fun onAdLoaded() {
				adViews.put(position, adView)
				notifyItemChanged(position)
			}

			override fun onAdFailedToLoad(errorCode: Int) {
			}
		})

		if (position == 0) {
			adView.setAdSizes(AdSize.BANNER, AdSize.LARGE_BANNER, AdSize.FLUID)
		} else {
			adView.setAdSizes(AdSize.BANNER, AdSize.LARGE_BANNER, AdSize.MEDIUM_RECTANGLE, AdSize.FLUID)
		}

		val adUnitId = banner.sectionId
		if (adUnitId != null) {
			adView.setAdUnitId(adUnitId)

			val reqConfig = PublisherAdRequest.Builder()
			// Keyword targeting is added only for a non-null, non-empty keyword list.
			banner.keywords?.takeIf { it.isNotEmpty() }?.let { keywords ->
				reqConfig.addCustomTargeting("Keyword", keywords)
			}
			adView.loadAd(reqConfig.build())
		}
	}

	override fun getDataCount(): Int {
		return components.size
	}

	override fun getDataItemId(position: Int): Long {
		// The id is the comment id when there is a comment, otherwise the component's hashCode, as
		// for banner rows.
		return components[position].comment?.id ?: components[position].hashCode().toLong()
	}

	override fun getDataItemViewType(position: Int): Int {
		return when {
			components[position].banner != null -> 2
			else -> {
				val comment = components[position].comment ?: components[position].comments?.lastOrNull()
				// A comment with a null or empty replyId, or no comment at all, is type 0. Any
				// other replyId gives type 1.
				if (TextUtils.isEmpty(comment?.replyId)) {
					0
				} else {
					1
				}
			}
		}
	}

	override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
		if (viewType == 2) {
			// On a first bind this is null, so setBanner gets null. It receives the cached view on
			// the rebind that onAdLoaded triggers.
			var adView = adViews.get(position)
			val banner = components[position].banner

			if (adView == null && banner != null) {
				loadBannerAd(position, banner, holder.itemView.context)
			}
			(holder as BannerHolder).setBanner(adView)
		} else {
			(holder as CommentHolder).bind(components[position])
		}
	}

	override fun createDataViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return when (viewType) {
			2 -> {
				val itemView = inflater.inflate(R.layout.item_news_banner, parent, false)
				BannerHolder(itemView, true)
			}
			else -> {
				val itemView = inflater.inflate(R.layout.item_comment, parent, false)
				// viewType 1 makes the holder an indented reply.
				CommentHolder(itemView, listenerRef, viewType == 1)
			}
		}
	}

	fun clearComponents() {
		components.clear()
		notifyDataSetChanged()
	}

	/**
	 * Drops the cached views without destroying them and without rebinding any rows.
	 */
	fun clearAdViews() {
		adViews.clear()
	}

	/**
	 * Destroys each cached view but leaves it in adViews. Clear the cache afterwards if banners
	 * should load again.
	 */
	fun destroyAds() {
		for (index in 0 until adViews.size()) {
			adViews.valueAt(index).destroy()
		}
	}

	/**
	 * The cleared cache makes every bound banner row request a fresh ad on its rebind.
	 */
	fun resetAds() {
		adViews.clear()
		notifyDataSetChanged()
	}

	/**
	 * Records the vote so bound rows lock their buttons, then counts it on the matching comment.
	 * For example, voting up on comment 42 with like 3 gives like 4, and the up button is shown
	 * selected. With a null commentId nothing is recorded or counted, but all rows still refresh.
	 */
	fun updateCommentVote(commentVote: CommentVote) {
		val commentId = commentVote.commentId
		if (commentId != null) {
			commentVotes[commentId] = commentVote.isCommentVoteUp
		}

		components.forEach {
			val comment = it.comment ?: it.comments?.lastOrNull()
			if (comment != null) {
				if (commentId != null && comment.id == commentId) {
					if (commentVote.isCommentVoteUp) {
						comment.like += 1
					} else {
						comment.dislike += 1
					}
				}
			}
		}

		notifyDataSetChanged()
	}

	fun updateComponents(newComponents: MutableList<NewsComponent>?) {
		if (newComponents != null) {
			// A null list keeps the current one. A non-null list is taken by reference, so later
			// changes the caller makes to it show here too.
			components = newComponents
		}

		// The loading state ends even when newComponents is null, so a failed page still stops
		// loading.
		setLoading(false)
			notifyDataSetChanged()
	}

	/**
	 * Inner, so it can read documentId, components and commentVotes from the adapter.
	 */
	inner class CommentHolder(
		override val containerView: View,
		private val listenerRef: WeakReference<CommentActionListener?>?,
		private val isReply: Boolean
	) : RecyclerView.ViewHolder(containerView), LayoutContainer {

		/**
		 * The indent is 0 when the context or its resources are null.
		 */
		private val indentPadding = itemView.context?.resources?.getDimensionPixelOffset(R.dimen.spacing_small) ?: 0

		private var comment: Comment? = null

		init {
			containerView.findViewById<MaterialButton>(R.id.commentReply).setOnClickListener {
				// A tap before the first bind does nothing, because there is no comment yet.
				val localComment = comment ?: return@setOnClickListener

				listenerRef?.get()?.onReplyClick(
					documentId = documentId.toString(),
					commentId = localComment.id.toString(),
					title = localComment.title
				)
			}

			// Passes the current comment, possibly null, and weak references to both buttons, so
			// the listener can update them without holding the row.
			containerView.findViewById<ConstraintLayout>(R.id.buttonDislike).setOnClickListener {
				listenerRef?.get()?.onVoteDown(
					comment = comment,
					voteDown = WeakReference(containerView.findViewById<ConstraintLayout>(R.id.buttonDislike)),
					voteUp = WeakReference(containerView.findViewById<ConstraintLayout>(R.id.buttonLike))
				)
			}

			containerView.findViewById<ConstraintLayout>(R.id.buttonLike).setOnClickListener {
				listenerRef?.get()?.onVoteUp(
					comment = comment,
					voteUp = WeakReference(containerView.findViewById<ConstraintLayout>(R.id.buttonLike)),
					voteDown = WeakReference(containerView.findViewById<ConstraintLayout>(R.id.buttonDislike))
				)
			}
		}

		fun bind(component: NewsComponent?) {
			(component?.comment ?: component?.comments?.lastOrNull())?.let { comment ->
				this@CommentHolder.comment = comment

				// Hides the divider under the last data row only, judged by adapterPosition at
				// bind time.
				if (adapterPosition == components.size - 1) {
					containerView.findViewById<View>(R.id.commentDivider).gone()
				} else {
					containerView.findViewById<View>(R.id.commentDivider).visible()
				}

				containerView.findViewById<TextView>(R.id.commentAuthor).text = comment.title?.fromHtml()

				// A reply's text is prefixed with a coloured "@author " tag. A null replyAuthor or
				// text is formatted as the word "null".
				if (isReply) {
					itemView.setPadding(indentPadding, 0, 0, 0)

					with(containerView.findViewById<TextView>(R.id.commentText)) {
						text = (
							String.format("<font color=\"#48d0ff\">@%s </font>%s", comment.replyAuthor, comment.text)
						).fromHtml()
					}
				} else {
					// Padding is set on both branches so a row never keeps an indent from an
					// earlier bind.
					itemView.setPadding(0, 0, 0, 0)
					containerView.findViewById<TextView>(R.id.commentText).text = comment.text?.fromHtml()
				}

				containerView.findViewById<TextView>(R.id.commentDate).text = comment.date?.toDateTimeString()

				// A null entry means no vote has been recorded. true or false locks both buttons
				// and selects the one that was chosen.
				val isUp = commentVotes[comment.id]
				with(containerView.findViewById<ConstraintLayout>(R.id.buttonLike)) {
					val up = this
					with(containerView.findViewById<ConstraintLayout>(R.id.buttonDislike)) {
						val down = this
						if (isUp != null) {
							up.isEnabled = false
							down.isEnabled = false

							up.isSelected = isUp
							down.isSelected = !isUp
						} else {
							up.isEnabled = true
							down.isEnabled = true

							up.isSelected = false
							down.isSelected = false
						}
					}
				}

				containerView.findViewById<TextView>(R.id.likeCount).text = comment.like.toString()
				containerView.findViewById<TextView>(R.id.dislikeCount).text = comment.dislike.toString()
			}
		}
	}

	/**
	 * Extends the load-more listener, so a single object handles paging, replies and votes.
	 */
	interface CommentActionListener : LoadMoreAdapter.LoadMoreListener {
		fun onReplyClick(documentId: String, commentId: String, title: String?)

		fun onVoteUp(comment: Comment?, voteUp: WeakReference<ViewGroup>, voteDown: WeakReference<ViewGroup>)

		fun onVoteDown(comment: Comment?, voteDown: WeakReference<ViewGroup>, voteUp: WeakReference<ViewGroup>)
	}
}
