/*
 * Shows the home screen as a tabbed pager of the app's native menu sections and switches the
 * sticky ad banner to match the page the pager has settled on. The main-menu LiveData from the
 * activity-scoped MenuViewModel drives setup. On success it drops external-URL items, builds the
 * pager and tabs, and may show the tutorial dialog. The selected page is held both in
 * currentPosition and in the view model's selected-position LiveData. Tab changes and scrollToTop
 * go through the view model, and its observer moves the pager. onCreate reads the banner mapping
 * before any view observer can ask for a banner.
 */
package rs.mondo.android.ui.home

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.graphics.drawable.InsetDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.fragment_home.*
import rs.mondo.android.Analytics
import rs.mondo.android.cache.AppPreferences
import rs.mondo.android.models.BannerData
import rs.mondo.android.models.MenuItem
import rs.mondo.android.resource.Resource
import rs.mondo.android.ui.AdBannerFragment
import rs.mondo.android.ui.MenuViewModel
import rs.mondo.android.ui.error.handleLoadError
import rs.mondo.android.ui.listeners.Refreshable
import rs.mondo.android.ui.listeners.ScrollableToTop
import rs.mondo.android.ui.news.HomePagerAdapter
import rs.mondo.android.util.DimensionUtils
import rs.mondo.android.util.applyFont
import rs.mondo.android.util.setupCustomTabs
import rs.mondobosna.android.R

class HomeFragment : AdBannerFragment(), ScrollableToTop, Refreshable {

	/**
	 * Index of the selected page, read when scrolling goes idle and by refresh to pick the banner.
	 */
	private var currentPosition = 0

	/**
	 * Taken from the activity, so the selected position is shared with anything else using
	 * MenuViewModel from the same activity.
	 */
	private val menuViewModel by lazy {
		return@lazy ViewModelProvider(requireActivity()).get(MenuViewModel::class.java)
	}

	private var menuItems: List<MenuItem>? = null
	/**
	 * Keyed by a menu item's url and read once in onCreate.
	 */
	private var bannerMap: Map<String, BannerData>? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		bannerMap = AppPreferences.bannerMapping
	}

	private fun observeMenuItems() {
		menuViewModel.getMainMenu()?.observe(viewLifecycleOwner, Observer {
			when (it) {
				is Resource.Progress -> if (it.isLoading) showLoading() else onRetry()
				is Resource.Success -> {
					//Show only native app sections
					menuItems = it.data?.filter { !it.isExternalUrl }

					setupPager(menuItems)

					if (AppPreferences.isTutorialNews) {
						showTutorialDialog()
					}
				}
				is Resource.Failure -> {
					// The retry only asks the view model to reload, and the new result comes back
					// through this same observer.
					handleLoadError(it.error, view as? ViewGroup) {
						menuViewModel.refreshMenu()
					}
				}
			}
		})
	}

	private fun showBannerForPosition(position: Int) {
		// If the list or the map is null, nothing is loaded. If the url has no entry,
		// loadStickyBanners gets null.
		menuItems?.get(position)?.let {
			loadStickyBanners(bannerMap?.get(it.url))
		}
	}

	private fun setupTabs() {
		// Styles the starting tab from the shared position, falling back to the first tab when
		// none is set.
		val currentPos = menuViewModel.getSelectedPosition().value ?: 0
		home_tabs.setupCustomTabs(currentPos)
		home_tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
			override fun onTabReselected(tab: TabLayout.Tab?) {
			}

			// Puts the tab back to the sliding text colour and regular font.
			override fun onTabUnselected(tab: TabLayout.Tab?) {
				tab?.customView?.also {
					if(it is TextView) {
						it.setTextColor(ContextCompat.getColor(requireContext(), R.color.tab_sliding_text))
						it.applyFont(R.font.regular)
					}
				}
			}

			// Marks the chosen tab with white bold text.
			override fun onTabSelected(tab: TabLayout.Tab?) {
				tab?.customView?.also {
					if(it is TextView) {
						it.setTextColor(Color.WHITE)
						it.applyFont(R.font.bold)
					}
				}
			}
		})
	}

	private fun setupPager(items: List<MenuItem>?) {
		val pagerAdapter = HomePagerAdapter(childFragmentManager, items)
		home_pager.adapter = pagerAdapter
		// setupTabs runs after this call, so the custom tab views are applied to the tabs it
		// creates.
		home_tabs?.run {
			setupWithViewPager(home_pager)
		}

		home_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
			override fun onPageScrollStateChanged(state: Int) {
				// Wait for the pager to settle before switching the banner
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					showBannerForPosition(currentPosition)
				}
			}

			override fun onPageSelected(position: Int) {
				currentPosition = position

				menuViewModel.setSelectedPosition(currentPosition)

				// A page with a null title still sends the Gemius page view below.
				items?.get(position)?.title?.also {
					Analytics.logScreenName(it)
					Analytics.sendScreenView(it)
				}

				//Notify gemius about page view
				Analytics.sendGemiusPageView()
			}
		})
		// The pager does not report its first page through onPageSelected, so the first item's
		// title is logged here.
		items?.firstOrNull()?.title?.also { itemTitle ->
			Analytics.logScreenName(itemTitle)
			Analytics.sendScreenView(itemTitle)
		}

		// currentPosition may already be non-zero if the selected-position observer ran before the
		// menu loaded.
		showBannerForPosition(currentPosition)
		setupTabs()
	}

	@SuppressLint("InflateParams")
	private fun showTutorialDialog() {
		val view = layoutInflater.inflate(R.layout.tutorial_dialog, null)
		view.setBackgroundResource(R.drawable.bg_white_rounded)
		val dialog = AlertDialog.Builder(requireContext())
			.setView(view)
			.create()
		// The dialog can only be closed with its OK button.
		dialog.setCanceledOnTouchOutside(false)
		//Set background with inset
		val dialogWindowBackground = ContextCompat.getDrawable(requireContext(), R.drawable.bg_white_rounded)
		// Insets the window background by 20dp on each side so the rounded card keeps a margin
		// from the screen edges.
		val insetBackground = InsetDrawable(dialogWindowBackground,
			DimensionUtils.dpToPx(requireContext(), 20))
		dialog.window?.setBackgroundDrawable(insetBackground)

		view.findViewById<View>(R.id.tutorial_ok_btn).setOnClickListener {
			//Dismiss dialog
			AppPreferences.isTutorialNews = false
			dialog.dismiss()
		}
		dialog.show()
	}

	override fun getContentView(): View? = home_content_loader

	override fun getSnackBarGroup(): ViewGroup? = view as? ViewGroup

	companion object {
		fun newInstance() : HomeFragment = HomeFragment()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		observeMenuItems()
		// Registered after the menu observer and also moves the pager when scrollToTop resets the
		// position.
		menuViewModel.getSelectedPosition().observe(viewLifecycleOwner, Observer { position ->
			currentPosition = position
			home_pager.setCurrentItem(position)
		})
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_home, container, false)
	}

	override fun scrollToTop() {
		// Go back to the first tab when this fragment is the one shown
		val currentFrag = parentFragmentManager.findFragmentById(R.id.main_frame)
		// The tab is only reset when this fragment is the one in main_frame, but the child pages
		// below scroll up in every case.
		if (currentFrag is HomeFragment) {
			if (menuViewModel.getSelectedPosition().value != 0) {
				menuViewModel.setSelectedPosition(0)
			}
		}
		// Scroll the child pages to top
		for(f : Fragment in childFragmentManager.fragments) {
			if(f is ScrollableToTop) {
				f.scrollToTop()
			}
		}
	}

	override fun refresh() {
		val pager = home_pager

		(pager.adapter as HomePagerAdapter?)?.refreshCurrentFragment()
		showBannerForPosition(currentPosition)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

}
