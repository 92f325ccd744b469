/*
 * A base activity that its subclasses extend for theming, fragment hosting, sharing, archiving
 * documents and voting on comments. onCreate picks the day or night theme from AppPreferences, and
 * setNightMode changes that preference and recreates the activity so the theme is applied.
 * Coroutines run on a Job created on demand with the Main dispatcher, and onPause cancels that
 * Job. toggleArchive either removes a stored document or saves one, first fetching it through
 * StoryViewModel when asked to, while voteForComment calls the vote API and records successful
 * votes in MondoDatabase.
 */
package rs.mondo.android.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import rs.mondo.android.Analytics
import rs.mondo.android.cache.AppPreferences
import rs.mondo.android.db.CommentVote
import rs.mondo.android.db.MondoDatabase
import rs.mondo.android.db.ArchiveItem
import rs.mondo.android.db.ReadDocumentDao
import rs.mondo.android.models.comments.Comment
import rs.mondo.android.models.news.Document
import rs.mondo.android.models.news.NewsComponent
import rs.mondo.android.resource.Resource
import rs.mondo.android.resource.Services
import rs.mondo.android.ui.comments.CommentAddDialog
import rs.mondo.android.ui.comments.CommentVoteBus
import rs.mondo.android.ui.error.ScopedStateView
import rs.mondo.android.ui.error.showErrorSnackBar
import rs.mondo.android.ui.error.showSuccessSnackBar
import rs.mondo.android.ui.story.StoryViewModel
import rs.mondo.android.util.ShareHelper
import rs.mondo.android.util.TextFormatter
import rs.mondobosna.android.R
import java.lang.ref.WeakReference
import java.util.Date
import kotlin.coroutines.CoroutineContext

/**
 * Base [AppCompatActivity] with support for [ScopedStateView]
 */
abstract class BaseActivity : AppCompatActivity(), ScopedStateView {

  /**
   * Holds the Job behind coroutineContext; it is null until first needed and again after onPause.
   */
  private var job: Job? = null

  override fun getContext(): Context {
    return this
  }

  override val coroutineContext: CoroutineContext
    get() {
      // Creates the Job lazily, so a launch after onPause gets a new Job instead of the cancelled
      // one.
      return (job ?: Job().also { job = it }) + Dispatchers.Main
    }

  /**
   * Subclasses that host fragments return their container view id; with the default null,
   * replaceFragment does nothing.
   */
  open val fragmentContainerId: Int?
    get() = null

  /**
   * Adds the fragment on top of the current one rather than replacing it, and puts the transaction
   * on the back stack so Back pops it.
   */
  fun replaceFragment(fragment: Fragment) {
    fragmentContainerId?.let {
      supportFragmentManager.beginTransaction()
          .add(it, fragment)
          .addToBackStack(null)
          .commit()
    }
  }

  /**
   * Stores the choice first, because the recreated activity's onCreate reads AppPreferences to
   * pick its theme.
   */
  fun setNightMode(on: Boolean) {
    AppPreferences.isNightMode = on

    val decorView = window?.decorView
    if (decorView != null) {
      // Waits 300 ms before recreating and skips the recreate if the activity is already finishing
      // by then.
      decorView.postDelayed({
        if (!isFinishing) {
          recreate()
        }
      }, 300)
    } else {
      recreate()
    }
  }

  fun showInfoDialog(title: String?, message: String?, button: String?) {
    CommentAddDialog.newInstance(title, message, button).show(supportFragmentManager, null)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // The theme must be set before super.onCreate, so that views inflated afterwards use it.
    if (AppPreferences.isNightMode) {
      setTheme(R.style.AppTheme_Night)
    } else {
      setTheme(R.style.AppTheme_Day)
    }
    super.onCreate(savedInstanceState)
  }

  override fun onOptionsItemSelected(item: MenuItem?): Boolean {
    // The toolbar's home button closes this activity, and the item is still passed to super.
    if (item?.itemId == android.R.id.home) {
      finish()
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onPause() {
    // Cancels coroutines started through launch, such as a pending vote request, when the activity
    // leaves the foreground.
    job?.cancel()
    job = null
    super.onPause()
  }

  fun startShareIntent(document: Document?, action: String = Intent.ACTION_SEND,
                       pkg: String? = null) {
    // A null document shares nothing; otherwise the text is the formatted title followed by a
    // space and the web URL.
    document?.let {
      val title = TextFormatter.format(document.title)
      ShareHelper.shareText(this, getString(R.string.news_item_share), title, title + " " +
          document.webUrl, action, pkg)
    }
  }

  private fun removeArchivedDocument(archiveDao: ReadDocumentDao, document: Document,
                                     bookmarkIcon: WeakReference<out ImageView?>?,
                                     darkTheme: Boolean) {
    // Deletes the entry stored under the document id and resets the bookmark icon to its unsaved
    // drawable.
    archiveDao.deleteById(document.id)

    val resId = if (darkTheme)
      R.drawable.icon_bookmark_normal_night
    else
      R.drawable.icon_bookmark_normal_day
    // The weak reference may already be cleared, in which case only the database and snackbar
    // steps take effect.
    bookmarkIcon?.get()?.setImageResource(resId)

    showSuccessSnackBar(R.string.archive_remove_success)
    AdBannerFragment.listUpdates.offer(Unit)
    Analytics.instance.logEvent("ukloni_clanak")
  }

  fun saveToArchive(archiveDao: ReadDocumentDao, document: Document,
                    bookmarkIcon: WeakReference<out ImageView?>?, darkTheme: Boolean) {
    // Stores the document as Gson JSON under its id, with the current time.
    archiveDao.insert(ArchiveItem(document.id, Services.instance.gson.toJson(document), Date()))

    val resId = if (darkTheme)
      R.drawable.icon_bookmark_saved_night
    else
      R.drawable.icon_bookmark_saved_day
    bookmarkIcon?.get()?.setImageResource(resId)

    showSuccessSnackBar(R.string.archive_save_success)
    AdBannerFragment.listUpdates.offer(Unit)
    Analytics.instance.logEvent("sacuvaj_clanak")
  }

  fun toggleArchive(document: Document?, bookmarkIcon: WeakReference<out ImageView?>? = null,
                    darkTheme: Boolean = false, fetchIfMissing: Boolean = true) {
    val url = document?.webUrl
    // A document without a web URL is rejected, since the URL is what the fetch path needs.
    if (document == null || url == null) {
      showErrorSnackBar(R.string.archive_save_error)
      return
    }

    val archiveDao = MondoDatabase.getInstance().readDocumentDao
    val archivedDocument = archiveDao.findById(document.id)

    // No stored entry means save; an existing entry means remove, so repeated calls alternate.
    if (archivedDocument == null) {
      if (fetchIfMissing) {
        // The StoryViewModel is scoped to this activity and loads the full document from its URL
        // before it is saved.
        val viewModel = ViewModelProvider(this)
            .get(StoryViewModel::class.java)
        val liveData = viewModel.getDocumentLiveData(url)
        liveData?.observe(this, object : Observer<Resource<List<NewsComponent>>> {
          override fun onChanged(resource: Resource<List<NewsComponent>>?) {
            when (resource) {
              is Resource.Progress -> {
                if (resource.isLoading) {
                  showLoading()
                } else {
                  onRetry()
                }
              }
              is Resource.Success -> {
                // Takes the first component flagged as a document, for example the article header
                // within a list of components.
                val fetchedDocument = resource.data?.firstOrNull { it.isDocumentComponent }?.document
                if (fetchedDocument != null) {
                  saveToArchive(archiveDao, fetchedDocument, bookmarkIcon, darkTheme)
                  // Stops observing after the save, so later emissions do not save the document
                  // again.
                  viewModel.getDocumentLiveData(url)?.removeObservers(this@BaseActivity)
                } else {
                  showErrorSnackBar(R.string.archive_save_error)
                }
              }
              is Resource.Failure -> {
                showErrorSnackBar(R.string.archive_save_error)
                viewModel.getDocumentLiveData(url)?.removeObservers(this@BaseActivity)
              }
            }
          }
        })
      } else {
        // With fetchIfMissing false, the document is saved exactly as passed in.
        saveToArchive(archiveDao, document, bookmarkIcon, darkTheme)
      }
    } else {
      removeArchivedDocument(archiveDao, document, bookmarkIcon, darkTheme)
    }
  }

  fun voteForComment(comment: Comment?, documentId: Long?, up: Boolean,
                     containerUp: WeakReference<ViewGroup>?,
                     containerDown: WeakReference<ViewGroup>?) {
    // A null comment returns before showLoading, so no loading state is left behind.
    comment ?: return
    showLoading()

    // Both vote buttons are disabled while the request runs; they stay disabled after a successful
    // vote and are re-enabled on failure.
    containerUp?.get()?.isEnabled = false
    containerDown?.get()?.isEnabled = false
    launch {
      try {
        val response = if (up) {
          Services.instance.mainApi.upvoteComment(comment.id.toString()).await()
        } else {
          Services.instance.mainApi.downvoteComment(comment.id.toString()).await()
        }
        if (response.isSuccessful) {
          // Records the vote locally and posts it on CommentVoteBus so other screens can show it.
          val vote = CommentVote(documentId = documentId, commentId = comment.id, isCommentVoteUp = up)
          MondoDatabase.getInstance().commentVoteDao.insert(vote)
          showSuccessSnackBar(R.string.comment_vote_success)
          CommentVoteBus.post(vote)
        } else {
          containerUp?.get()?.isEnabled = true
          containerDown?.get()?.isEnabled = true
          showErrorSnackBar(R.string.comment_vote_error)
        }
        onRetry()
      } catch (e: Exception) {
        containerUp?.get()?.isEnabled = true
        containerDown?.get()?.isEnabled = true
        showErrorSnackBar(R.string.comment_vote_error)
        onRetry()
      }
    }
  }
}
