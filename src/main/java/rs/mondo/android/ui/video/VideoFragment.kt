/*
 * Category content screen for video: it takes its selected menu item from the activity view
 * model's video item and turns on nested scrolling. It logs the screen name "Video" on creation
 * and inflates the video layout.
 */
package rs.mondo.android.ui.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import rs.mondo.android.Analytics
import rs.mondo.android.models.MenuItem
import rs.mondo.android.ui.category.CategoryContentFragment
import rs.mondobosna.android.R

class VideoFragment : CategoryContentFragment() {

    companion object {
        fun create() = VideoFragment()
    }

    override fun getSelectedItemData(): LiveData<MenuItem>? = activityViewModel.getVideoItem()

    override fun isNestedScrollEnabled() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged in onCreate, so each new or recreated fragment instance logs again.
        Analytics.instance.logScreenName("Video")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_video, container, false)
}
