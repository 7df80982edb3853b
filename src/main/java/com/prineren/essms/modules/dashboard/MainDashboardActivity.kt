/*
 * Shows the home dashboard: a header, a scrolling news line and a grid of dashboard items, all fed
 * by a HomeViewModel. A LiveData of DataFetchState owned here carries the load status. init posts
 * Init, observes it, and hands the same LiveData to the view model, which reports progress through
 * it. The observer switches between the loader, the grid and error handling, and header text is
 * re-read on every resume and after each successful load.
 */
package com.prineren.essms.modules.dashboard

import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.prineren.core.BaseActivity
import com.prineren.essms.R
import com.prineren.essms.common.views.WelcomeDialog
import com.prineren.essms.modules.dashboard.model.HomeBannerItem
import com.prineren.essms.modules.dashboard.views.HomeViewHolder
import com.prineren.essms.navigation.LogoutExtra
import com.prineren.essms.navigation.Navigator
import com.prineren.essms.navigation.Segue
import com.prineren.shared.error.StandardizedError
import com.prineren.shared.models.DashboardItems
import com.prineren.shared.states.DataFetchState
import com.prineren.shared.utils.makeGone
import com.prineren.shared.utils.makeVisible
import com.prineren.shared.utils.setImageRes
import com.prineren.shared.widgets.ESSMSToolbar
import com.prineren.shared.widgets.ListErrorView
import kotlinx.android.synthetic.main.activity_main_dashboard.*

class MainDashboardActivity : BaseActivity(), HomeViewHolder.HomeViewHolderListener,
    ListErrorView.ListErrorViewListeners {

    // The factory ignores modelClass and always builds a HomeViewModel, so the unchecked cast
    // holds only because the factory serves only the HomeViewModel delegate below.
    private val factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return HomeViewModel() as T
        }
    }
    // The viewModels delegate keeps this instance across configuration changes of the activity.
    private val viewModel: HomeViewModel by viewModels { factory }
    // Built lazily, on first use in init.
    private val adapter by lazy { HomeAdapter(this) }
    // The activity owns this status, and setupDashboard and loadModules write to it, so every load
    // result reaches the one observer set up in init.
    private val pageStateMachine = MutableLiveData<DataFetchState>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_dashboard)
        init()
        initToolBar()

        // Checked on every onCreate, so a recreated activity can show the dialog again whenever
        // showWelcomeMessage is true.
        if (viewModel.showWelcomeMessage()) {
            WelcomeDialog().show(supportFragmentManager, "WelcomeDialog")
        }
    }

    override fun onResume() {
        super.onResume()
        setupHeader()
    }

    private fun init() {
        viewModel.initVM()
        // Posted before observe is registered, yet still delivered, because a LiveData gives an
        // active observer its latest value.
        pageStateMachine.postValue(DataFetchState.Init)

        pageStateMachine.observe(this, { status ->
            when (status) {
                is DataFetchState.Init -> {
                    loading()
                }

                is DataFetchState.Loading -> {
                    loading()
                }

                is DataFetchState.Success -> {
                    success()
                }

                is DataFetchState.Error -> {
                    error(status.error)
                }
            }
        })

        // Banner items span the full row, all other items take one column
        val spanLayout = adapter.let {
            // With three columns, a banner takes the whole row and other items share rows: a
            // banner followed by four items lays out as rows of one, three and one.
            GridLayoutManager(this, 3).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return when (it.getItemAt(position)) {
                            is HomeBannerItem -> 3
                            else -> 1
                        }
                    }
                }
            }
        }

        home_recyclerView.adapter = adapter
        home_recyclerView.layoutManager = spanLayout
        // The load starts only after the adapter and layout manager are attached, so a success
        // reaching bindAdapter finds the grid ready.
        setupDashboard()

        // The background is decided once per creation, and null leaves the scroll view without
        // one.
        home_nested_scrollView.background = when {
            viewModel.showBlueBg() -> resources.getDrawable(R.drawable.bg_background_blue)
            else -> null
        }

        // Setup Click Listeners
        home_header_view_profile_tv.setOnClickListener {
            Navigator.navigateTo(Segue.Profile, this)
        }
    }

    private fun setupHeader() {
        viewModel.bindHeader()
        home_header_title_tv.text = viewModel.titleName
        home_header_detail_tv.text = viewModel.detailName
        home_header_profile_imgView.setImageRes(
            this, placeholderRes = R.drawable.ic_user_placeholder,
            url = viewModel.profileImage, useRoundedRect = true
        )
        home_news_tv.text = viewModel.newsMarque
        // A marquee TextView scrolls only while selected, so the news line needs this to move.
        home_news_tv.isSelected = true
    }

    private fun setupDashboard() {
        viewModel.setupDashboard(pageStateMachine)
    }

    private fun loading() {
        showLoader()
    }

    private fun success() {
        bindAdapter()
        // The news line and a retry's error view change with the load, so both follow it.
        setupHeader()
        // Hiding the error view covers a success that follows a failed load and a retry.
        home_error_view.makeGone()
        home_recyclerView.makeVisible()
        dismissLoader()
    }

    private fun error(error: StandardizedError) {
        dismissLoader()
        // The response code is matched against the view model's codes in order, and the first
        // match wins. Only the dashboard code shows the inline retry view; unmatched codes fall
        // through to a toast.
        when (error.responseCode) {
            viewModel.getDashboardErrorResponseCode() -> {
                home_error_view.makeVisible()
                home_recyclerView.makeGone()
                home_error_view.setupErrorItem(error, this)
            }
            viewModel.getUpdateAvailableResponseCode() -> Navigator.navigateTo(Segue.Update, this)
            viewModel.getLogoutResponseCode() -> Navigator.navigateTo(
                Segue.Logout(
                    LogoutExtra(
                        true
                    )
                ), this
            )
            else -> Toast.makeText(this, error.getDisplayError(), Toast.LENGTH_SHORT).show()
        }
    }

    //region Adapter
    private fun bindAdapter() {
        // The items are read from the view model at the moment of success, not passed through the
        // state.
        adapter.updateData(viewModel.getItems())
    }
    //endregion

    //region callbacks
    // ------------------------------------------------------------
    // CALLBACKS

    override fun onItemSelected(dashboardItem: DashboardItems) {
        // The view model chooses the destination, and navigation happens only if it invokes the
        // callback.
        viewModel.onItemSelected(dashboardItem) { nav ->
            Navigator.navigateTo(nav, this)
        }
    }

    override fun onTapToRetryClicked() {
        // A retry reuses the same state LiveData, so its Loading, Success or Error runs through
        // the same observer branches.
        viewModel.loadModules(true, pageStateMachine)
    }


    //endregion callbacks

    private fun initToolBar() {
        val rightButtonConfig = ESSMSToolbar.RightButtonConfig(icon = R.drawable.ic_bug, clickListener = {
            Navigator.navigateTo(Segue.TestingModule, this)
        })

        // The unnamed null fills the third positional parameter between the named arguments.
        val toolbarConfig = ESSMSToolbar.ToolbarConfig(
            title = "Home",
            showLeftButton = false,
            null,
            rightButtonConfig = rightButtonConfig,
            showRightButton = viewModel.showDebugBtn
        )

        // The debug button that opens the testing module is shown only when showDebugBtn is true.
        home_toolbar.initialize(toolbarConfig)
    }
}
