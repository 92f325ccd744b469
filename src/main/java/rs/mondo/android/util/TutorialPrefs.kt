/*
 * Counts how often each tutorial type has been shown, in private shared preferences under the
 * prefix plus the type. It decides whether to show a tutorial: only while the count is below a
 * limit and no tutorial container view is in the activity's decor view. Callers increment the
 * count themselves.
 */
package rs.mondo.android.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import rs.mondo.android.App
import rs.mondobosna.android.R

object TutorialPrefs {

    private const val keyPrefix = "tutorial_"

    private const val storyType = "story"

    private const val videoType = "video"

    private var prefs = App.instance.getSharedPreferences("rs.mondobosna.android.tutorial", Context.MODE_PRIVATE)

    fun getStoryType(): String = storyType

    fun getVideoType(): String = videoType

    fun incrementTutorialCount(type: String) {
        prefs?.edit()?.putInt("$keyPrefix$type", getTutorialCount(type) + 1)?.apply()
    }

    fun getTutorialCount(type: String): Int = prefs.getInt("$keyPrefix$type", 0)

    fun shouldShowOnce(activity: Activity, type: String): Boolean {
        return shouldShowTutorial(activity, type, 1)
    }

    /**
     * Example: with maxCalls 3 and a count of 2 this returns true unless a tutorial view is
     * already attached; shouldShowOnce passes 1.
     */
    fun shouldShowTutorial(activity: Activity, type: String, maxCalls: Int): Boolean {
        return getTutorialCount(type) < maxCalls && hasTutorialView(activity).not()
    }

    fun removeTutorialView(activity: Activity)  {
        val tutorialView = activity.window.decorView.findViewById<FrameLayout>(R.id.tutorial_container)
        tutorialView?.let {
            (activity.window.decorView as? ViewGroup)?.removeView(it)
        }
    }

    fun hasTutorialView(activity: Activity) = activity.window.decorView.findViewById<View>(R.id.tutorial_container) != null
}
