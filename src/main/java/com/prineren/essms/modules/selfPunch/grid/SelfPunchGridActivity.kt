/*
 * Shows an employee's self punches for one calendar date in a list beneath a calendar. A LiveData
 * state machine carries Loading, Success and Error states, which switch the loader, the list and
 * the error view. The view model posts these states while it loads the employee and, for each date
 * picked on the calendar, that date's punches. On Success the list reads viewModel.items, so the
 * view model must fill items before it posts Success. The add button opens the add-punch screen
 * only once viewModel.extra is set, and any activity result reloads today's punches.
 */
package com.prineren.essms.modules.selfPunch.grid

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.kizitonwose.calendarview.model.CalendarDay
import com.prineren.core.BaseActivity
import com.prineren.essms.R
import com.prineren.essms.calendar.CalendarView
import com.prineren.essms.navigation.Navigator
import com.prineren.essms.navigation.Segue
import com.prineren.shared.error.StandardizedError
import com.prineren.shared.states.DataFetchState
import com.prineren.shared.utils.getCurrentDate
import com.prineren.shared.utils.makeGone
import com.prineren.shared.utils.makeVisible
import com.prineren.shared.widgets.ESSMSToolbar
import com.prineren.shared.widgets.ListErrorView
import kotlinx.android.synthetic.main.activity_self_punch_grid.*
import java.util.Date
import org.threeten.bp.LocalDate

class SelfPunchGridActivity : BaseActivity(), CalendarView.CalendarViewContract {

    /**
     * Builds a new SelfPunchGridViewModel whatever class is asked for; the unchecked cast holds
     * because the viewModels delegate below only requests that type.
     */
    private val factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T =
            SelfPunchGridViewModel() as T
    }
    private val viewModel: SelfPunchGridViewModel by viewModels { factory }

    private val adapter: SelfPunchGridAdapter by lazy { SelfPunchGridAdapter() }
    /**
     * This LiveData is passed into every view model fetch, which posts states to it; the observer
     * set in init turns each state into a UI change.
     */
    private val pageStateMachine =
        MutableLiveData<DataFetchState>() // These states are  Loading, Success and Error //

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_self_punch_grid)

        init()
        initToolbar()
        getEmployeeData()
        // Until a date is picked, the status strip shows the current date from getCurrentDate.
        setupStatusText(Date().getCurrentDate())
    }

    private fun init() {
        pageStateMachine.observe(this, Observer {
            when (it) {
                is DataFetchState.Loading -> {
                    loading()
                }

                is DataFetchState.Success -> {
                    success()
                }

                is DataFetchState.Error -> {
                    error(it.error)
                }
            }
        })

        self_punch_grid_recyclerView.adapter = adapter
        self_punch_grid_recyclerView.layoutManager = LinearLayoutManager(this)

        // The activity passes itself as the calendar's contract, so date taps come back through
        // onDateSelected.
        self_punch_grid_calendarView.init(this, getCalendarSettings())
    }

    private fun getCalendarSettings(): CalendarView.CalendarAppearanceSettings {
        val rtBack = R.color.white
        val rtButtonColor = R.color.white
        val dayBackColor = R.color.white
        val topBarTextColor = R.color.primaryLightTextColor

        val dateDotColor = R.color.colorAccent

        val settings = CalendarView.CalendarAppearanceSettings(
            R.color.toolbar_color, // top bar Color
            rtBack,
            rtButtonColor,
            dayBackColor,
            topBarTextColor,
            dateDotColor,
            showDateDots = true
        )
        return settings
    }

    private fun initToolbar() {
        val rightButtonConfig = ESSMSToolbar.RightButtonConfig(
            icon = R.drawable.ic_add,
            clickListener = View.OnClickListener {
                // extra stays null until the employee data is loaded, and a tap before then does
                // nothing.
                viewModel.extra?.let { extra ->
                    Navigator.navigateTo(
                        segue = Segue.AddSelfPunch(extra),
                        activity = this
                    )
                }
            }
        )
        val config = ESSMSToolbar.ToolbarConfig(
            title = "Self Punch",
            showLeftButton = true,
            leftButtonConfig = View.OnClickListener { super.onBackPressed() },
            showRightButton = true,
            rightButtonConfig = rightButtonConfig
        )
        self_punch_grid_toolbar.initialize(config)
    }

    private fun getEmployeeData() {
        viewModel.getEmployeeData(pageStateMachine)
    }

    private fun getSelfPunchDateWise(date: String) {
        // The status text below is updated even when extra is null and no fetch starts.
        viewModel.extra?.let { extra ->
            viewModel.getEmployeeSelfPunches(extra.employeeId, date, pageStateMachine)
        }
        setupStatusText(date)
    }

    private fun setupStatusText(date: String) {
        val statusText = self_punch_grid_status_bar.findViewById<TextView>(R.id.status_bar_strip_tv)
        statusText.text = "Showing Result for date : ${date}"
    }

    private fun loading() {
        showLoader()
    }

    private fun success() {
        dismissLoader()
        self_punch_grid_recyclerView.makeVisible()
        self_punch_grid_error_view.makeGone()
        // The adapter takes whatever the view model holds when Success arrives, so items must
        // already reflect the latest fetch.
        adapter.updateData(viewModel.items)
    }

    private fun error(standardizedError: StandardizedError) {
        dismissLoader()
        self_punch_grid_recyclerView.makeGone()
        self_punch_grid_error_view.makeVisible()
        self_punch_grid_error_view.setupErrorItem(standardizedError, null)
    }

    /**
     * Calendar days get no custom binding here, so the calendar's default look and the date dots
     * from the settings apply.
     */
    override fun bindCalendar(day: CalendarDay, dayTextView: TextView) {
    }

    /**
     * LocalDate.toString gives the ISO year-month-day form, and that string goes both to the fetch
     * and to the status text.
     */
    override fun onDateSelected(date: LocalDate) = getSelfPunchDateWise(date.toString())

    override fun showTodayDate() = true
    override fun showArrowButtons() = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The reload ignores requestCode and resultCode and always loads the current date, even if
        // the calendar had another date selected.
        getSelfPunchDateWise(Date().getCurrentDate())
    }
}
