/*
 * Provides a reusable list screen. Subclasses supply the layout manager, adapter and title, and
 * bindView finds the toolbar, search bar, refresh layout and RecyclerView in one shared layout,
 * then wires them according to the open flags. A pull-to-refresh calls onRefresh, and when
 * canLoadMore is true a scroll listener passes page requests to onLoadMore. dismissLoader also
 * ends the refresh spinner. setupToolbar, setupSearchBar and scrollToTop use lateinit views, so
 * they work only after bindView has run.
 */
package com.prineren.core

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.prineren.shared.widgets.ESSMSSearchBar
import com.prineren.shared.widgets.ESSMSToolbar

abstract class BaseListFragment : BaseFragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var searchBar: ESSMSSearchBar
    private lateinit var toolbar: ESSMSToolbar
    private lateinit var refreshLayout: SwipeRefreshLayout

    abstract val layoutManager: RecyclerView.LayoutManager
    abstract val listAdapter: BaseAdapter
    abstract val toolbarTitle: String

    override fun getTitle() = toolbarTitle

    override fun getResourceFile() = R.layout.base_list_activity

    /**
     * When this is true, bindView adds an incremental scroll listener, and the layout manager must
     * then be a GridLayoutManager or a LinearLayoutManager, or the cast below throws.
     */
    open fun canLoadMore() = false

    open fun showSearchBar() = false

    open fun showToolbar() = true

    override fun bindView(view: View) {

        toolbar = view.findViewById(R.id.base_toolbar)
        recyclerView = view.findViewById(R.id.base_recycler_view)
        searchBar = view.findViewById(R.id.base_search_bar)
        refreshLayout = view.findViewById(R.id.base_swipe_refresh_layout)
        recyclerView.apply {
            adapter = listAdapter
            layoutManager = this@BaseListFragment.layoutManager
        }
        searchBar.visibility = if (showSearchBar()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // This is skipped when the fragment has no context, and the spinner then keeps its default
        // colours.
        context?.let {
            refreshLayout.setColorSchemeColors(
                it.resources.getColor(
                    R.color.red
                )
            )
        }
        if (canLoadMore()) {
            // The grid case is checked first so the listener gets the grid-typed manager. Any
            // other manager goes to the LinearLayoutManager cast.
            if (layoutManager is GridLayoutManager) {
                recyclerView.addOnScrollListener(object :
                    BaseIncrementalScrollListener(
                        (layoutManager as GridLayoutManager)
                    ) {
                    override fun onLoadMore(
                        page: Int,
                        totalItemsCount: Int,
                        view: RecyclerView?
                    ) {
                        // Only the page number is passed on; totalItemsCount and the view are
                        // dropped.
                        this@BaseListFragment.onLoadMore(page)
                    }
                })
            } else {
                recyclerView
                    .addOnScrollListener(object :
                        BaseIncrementalScrollListener(
                            (layoutManager as LinearLayoutManager)
                        ) {
                        override fun onLoadMore(
                            page: Int,
                            totalItemsCount: Int,
                            view: RecyclerView?
                        ) {
                            this@BaseListFragment.onLoadMore(page)
                        }
                    })
            }
        }
        // Each swipe calls onRefresh, and the spinner stays on until dismissLoader calls
        // stopRefresh.
        refreshLayout.setOnRefreshListener { this.onRefresh() }
        toolbar.visibility = if (showToolbar()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * By default page requests are ignored, so a subclass that turns on canLoadMore must override
     * this to fetch the next page.
     */
    open fun onLoadMore(pageIndex: Int) = Unit

    abstract fun onRefresh()

    fun setupToolbar(toolbarConfig: ESSMSToolbar.ToolbarConfig) {
        toolbar.initialize(toolbarConfig)
    }

    fun setupSearchBar(searchBarConfig: ESSMSSearchBar.SearchBarConfig) {
        searchBar.initialize(searchBarConfig)
    }

    fun scrollToTop() {
        recyclerView.smoothScrollToPosition(0)
    }

    private fun stopRefresh() {
        refreshLayout.isRefreshing = false
    }

    /**
     * Ending the refresh spinner here means one call after a load clears both the base loader and
     * the pull-to-refresh indicator.
     */
    override fun dismissLoader() {
        super.dismissLoader()
        stopRefresh()
    }

    /**
     * Detaches the layout manager when the view goes (also on the back stack), because RecyclerView
     * rejects a LayoutManager still attached to another view, so the same instance can be bound again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView.layoutManager = null
    }

    override fun onDetach() {
        // Repeats the detach from onDestroyView when the fragment leaves its host.
        super.onDetach()
        recyclerView.layoutManager = null
    }
}
