/*
 * Hosts a bottom navigation bar whose row of image buttons swaps child fragments into a frame
 * below it. When the view is created, the buttons get one shared click listener. The listener
 * marks and tints the tapped icon, records its index, and replaces the child fragment chosen by
 * the button's id. The recorded index goes into the saved state and is read back on recreation.
 * The matching button is then clicked in code so the same tab loads again, and a close button asks
 * the main activity to mark an exit before popping the back stack.
 */
package rs.mondo.android.ui.navigation

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import rs.mondo.android.ui.AdBannerFragment
import rs.mondo.android.ui.MainActivity
import rs.mondo.android.util.changeChildFragment
import rs.mondo.android.util.gone
import rs.mondobosna.android.R

class NavigationFragment : AdBannerFragment() {

    /**
     * Ovo sluzi da bismo sacuvali stanje bottom navigacije
     */
    private var selectedTab = 0

    // Resets every icon to white, then tints the given one with the accent color
    private fun tintSelectedIcon(item: ImageView) {
        // Clearing all icons first leaves only the given icon tinted, so at most one tab appears
        // highlighted at a time.
        resetIconColors()
        item.drawable.colorFilter = PorterDuffColorFilter(
            ContextCompat.getColor(requireContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN
        )
    }

    private fun resetIconColors() {
        val size = requireView().findViewById<LinearLayout>(R.id.navigation_buttons).childCount
        for (i in 0 until size) {
            // Every child of navigation_buttons must be an ImageView, or this cast throws.
            val imageView = requireView().findViewById<LinearLayout>(R.id.navigation_buttons).getChildAt(i) as ImageView
            val drawable = imageView.drawable
            // The safe call skips icons that have no drawable instead of failing.
            drawable?.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(requireContext(), android.R.color.white), PorterDuff.Mode.SRC_IN
            )
        }
    }

    /**
     * View click listener which is attached to each element of bottom navigation. On click
     * changes selected item in bottom and loads appropriate view/fragment.
     */
    private fun setupNavigationButtons() {
        // The child count is read once here and reused inside the listener, so the listener only
        // iterates the children present at setup.
        val size = requireView().findViewById<LinearLayout>(R.id.navigation_buttons).childCount
        val clickListener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tapping the tab that is already selected does nothing, so its child fragment is
                // not rebuilt. On a fresh view no button is selected yet, so the click made in
                // onViewCreated gets through.
                if (v?.isSelected == true) return

                for (i in 0 until size) {
                    val imageView = requireView().findViewById<LinearLayout>(R.id.navigation_buttons).getChildAt(i) as ImageView
                    // This compares references, so exactly the tapped button becomes selected and
                    // every other button is cleared.
                    val isSelectedTab = v == imageView
                    imageView.isSelected = isSelectedTab
                    if (isSelectedTab) {
                        selectedTab = i
                        tintSelectedIcon(imageView)
                    }
                }

                // A button whose id is not listed still updates the selection and tint, but then
                // returns without loading a fragment.
                val showFragment = when (v?.id) {
                    R.id.nav_categories -> NavigationCategoriesFragment.newInstance()
                    R.id.nav_video -> NavigationVideosFragment.create()
                    R.id.nav_settings -> SettingsFragment.create()
                    R.id.nav_other -> NavigationOtherFragment.create()
                    else -> null
                } ?: return

                changeChildFragment(R.id.navigation_frame, showFragment)
            }
        }

        for (i in 0 until size) {
            requireView().findViewById<LinearLayout>(R.id.navigation_buttons).getChildAt(i).setOnClickListener(clickListener)
        }

        if ("ba" == "ba" || "ba" == "me") {
            val videoButton = requireView().findViewById<ImageView>(R.id.nav_video)
            videoButton.gone()
        }
    }

    /**
     * Snackbars attach to this fragment's root view, or to nothing when the root is absent or is
     * not a ViewGroup.
     */
    override fun getSnackBarGroup(): ViewGroup? {
        return view as? ViewGroup
    }

    companion object {
        fun create(): NavigationFragment {
            return NavigationFragment()
        }
    }

    override fun getContentView(): View? {
        return null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_navigation, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under the same key that onViewCreated reads back, where it defaults to 0.
        outState.putInt("nav_tab_index", selectedTab)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners must be attached before the performClick below, or the restored tab would
        // trigger nothing and no child fragment would load.
        setupNavigationButtons()

        savedInstanceState?.let {
            selectedTab = it.getInt("nav_tab_index", 0)
        }

        // Example: a saved index of 2 clicks the third child, which runs the listener and loads
        // that tab's fragment. Without saved state, index 0 is clicked.
        view.findViewById<LinearLayout>(R.id.navigation_buttons).getChildAt(selectedTab).performClick()

        view.findViewById<ImageView>(R.id.navigation_close).setOnClickListener {
            (activity as? MainActivity)?.markExitRequested()
            // The exit mark is set on the activity before the pop, which removes the top
            // back-stack entry of the fragment manager this fragment belongs to.
            fragmentManager?.popBackStack()
        }
    }
}
