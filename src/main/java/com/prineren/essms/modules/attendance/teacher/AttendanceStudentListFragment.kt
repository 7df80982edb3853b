/*
 * Runs the teacher's screen for marking each student's attendance, from loading the class list to
 * saving the marks. Two LiveData state holders, one for the list fetch and one for the upload, are
 * passed to the view model, and the fragment observes both to show or dismiss the loader, show
 * errors, or act on success. A successful fetch fills the adapter and header counts from the view
 * model. Row actions come back through markAttendance, and the toolbar's save button starts the
 * upload, whose success closes the screen.
 */
package com.prineren.essms.modules.attendance.teacher

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prineren.core.BaseFragment
import com.prineren.core.BaseViewModelFactory
import com.prineren.essms.R
import com.prineren.essms.navigation.MarkAttendanceStudentExtra
import com.prineren.remote.models.AttendanceStatus
import com.prineren.shared.error.StandardizedError
import com.prineren.shared.states.DataFetchState
import com.prineren.shared.utils.displayError
import com.prineren.shared.utils.makeVisible
import com.prineren.shared.utils.setDivider
import com.prineren.shared.widgets.ESSMSToolbar

/**
 * Takes its extra from its arguments (extra_key), so the fragment must be built through get(); a
 * system-recreated instance gets it back from there.
 */
class AttendanceStudentListFragment :
    BaseFragment(),
    MarkAttendanceUserViewHolder.MarkUserAttendanceListeners {

    /**
     * Lazy, so the arguments are read only on first use; requireArguments throws if the fragment
     * was created without them.
     */
    private val extra by lazy { requireArguments().getSerializable(extra_key) as MarkAttendanceStudentExtra }

    /**
     * The view model is built from the fragment's extra, which is why this factory is declared
     * here and not shared.
     */
    private val factory = object : BaseViewModelFactory() {
        override fun createViewModel(): AttendanceStudentListViewModel {
            return AttendanceStudentListViewModel(extra)
        }
    }

    /**
     * The factory runs only when no view model exists yet for this fragment, so a view model kept
     * across a configuration change is reused with its data.
     */
    private val viewModel: AttendanceStudentListViewModel by viewModels { factory }
    private val adapter by lazy {
        AttendanceStudentListAdapter(
            this
        )
    }

    /**
     * Each holder is owned by the fragment and routes one request's states to its own observer, so
     * list and upload results never mix.
     */
    private val studentsListStateMachine = MutableLiveData<DataFetchState>()
    private val uploadAttendanceStateMachine = MutableLiveData<DataFetchState>()

    override fun getResourceFile() = R.layout.mark_attendance_students_fragment

    override fun bindView(view: View) {
        view.findViewById<RecyclerView>(R.id.mark_attendance_students_recylerView).apply {
            adapter = this@AttendanceStudentListFragment.adapter
            layoutManager = LinearLayoutManager(baseActivity)
            setDivider(R.drawable.recycler_view_divider)
        }
    }

    override fun onViewCreated() {
        // Tied to the view lifecycle so observers are removed when the view is destroyed and not
        // registered twice when it is recreated.
        studentsListStateMachine.observe(viewLifecycleOwner, Observer<DataFetchState> {
            when (it) {
                is DataFetchState.Loading -> loading()
                is DataFetchState.Success -> {
                    success()
                    // Items and counts are read from the view model only after a successful fetch,
                    // when they are loaded.
                    bindAdapter()
                    setUpHeader()
                }
                is DataFetchState.Error -> error(it.error)
            }
        })
        uploadAttendanceStateMachine.observe(viewLifecycleOwner, Observer {
            when (it) {
                is DataFetchState.Loading -> loading()
                is DataFetchState.Success -> {
                    success()
                    // Only the upload's success leaves the screen; a failed upload keeps the
                    // current marks in place.
                    onUploadSuccess()
                }
                is DataFetchState.Error -> error(it.error)
            }
        })
        initToolbar()
        getStudents()
    }

    override fun getTitle() = "Students"

    private fun initToolbar() {
        // The left button pops the back stack without saving; the right button uploads the marks
        // as they currently stand.
        requireView().findViewById<ESSMSToolbar>(R.id.mark_attendance_students_toolbar).initialize(
            ESSMSToolbar.ToolbarConfig(getTitle(),
            showLeftButton = true,
            leftButtonConfig = {
                baseActivity.supportFragmentManager.popBackStack()
            },
            showRightButton = true,
            rightButtonConfig = ESSMSToolbar.RightButtonConfig(
                icon = R.drawable.ic_save,
                clickListener = {
                    saveAttendance()
                }
            )
        ))
    }

    private fun getStudents() {
        viewModel.getStudents(studentsListStateMachine)
    }

    private fun loading() {
        showLoader()
    }

    private fun success() {
        dismissLoader()
    }

    private fun onUploadSuccess() {
        // Reports the confirmation through the error display path, then goes back (which detaches
        // this fragment, so it must come last).
        error(StandardizedError( message = "Attendance Marked!"))
        baseActivity.onBackPressed()
    }

    /**
     * Dismisses the loader itself, so Error states need no separate success() call.
     */
    private fun error(standardizedError: StandardizedError) {
        dismissLoader()
        baseActivity.displayError(standardizedError)
    }

    private fun bindAdapter() {
        // The adapter is handed the view model's current items each time, both after loading and
        // after every status change.
        adapter.updateData(viewModel.items)
    }

    private fun saveAttendance() {
        viewModel.uploadStudentAttendance(uploadAttendanceStateMachine)
    }

    /**
     * Called by a row's view holder with the new status and that row's adapter position.
     */
    override fun markAttendance(
        status: AttendanceStatus,
        position: Int
    ) {
        // The list and header are rebound only after the view model has applied the status change.
        viewModel.markAttendance(status, position) {
            bindAdapter()
            setUpHeader()
        }
    }

    private fun setUpHeader() {
        requireView().findViewById<View>(R.id.mark_attendance_students_header).apply {
            makeVisible()
            // The header counts are set after a successful list load and after each markAttendance.
            findViewById<TextView>(R.id.attendance_detail_header_absent_text).setText(viewModel.absents.toString())
            findViewById<TextView>(R.id.attendance_detail_header_present_text).setText(viewModel.presents.toString())
            findViewById<TextView>(R.id.attendance_detail_header_total_student_text).setText(viewModel.totalStudents.toString())
        }
    }

    companion object {
        /**
         * The same key is written by get() and read by the lazy extra, so both must stay in step.
         */
        const val extra_key = "extra_key"

        fun get(extra: MarkAttendanceStudentExtra) =
            AttendanceStudentListFragment().apply { arguments = Bundle().apply { putSerializable(extra_key, extra) } }
    }
}
