/*
 * Lets a teacher choose a class, a section and a date, then hands the resulting attendance extra
 * to the host activity. Classes load on every resume. A successful class load fills the class
 * spinner, and picking a class requests sections. A successful section load fills the section
 * spinner, and picking a section starts a permission check. Each request reports through its own
 * DataFetchState LiveData, observed in onViewCreated to drive the loader and error display, while
 * the view model holds the fetched lists that both spinners index into.
 */
package com.prineren.essms.modules.attendance.teacher

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import com.prineren.core.BaseFragment
import com.prineren.core.BaseViewModelFactory
import com.prineren.essms.R
import com.prineren.essms.modules.homework.model.ClassesApiModel
import com.prineren.essms.modules.homework.model.SectionsApiModel
import com.prineren.shared.error.StandardizedError
import com.prineren.shared.states.DataFetchState
import com.prineren.shared.utils.AlertHelper
import com.prineren.shared.utils.Helpers
import com.prineren.shared.utils.SpinnerAdapterInterFace
import com.prineren.shared.utils.displayError
import com.prineren.shared.utils.getCurrentDate
import com.prineren.shared.widgets.ESSMSToolbar
import java.util.Date

/**
 * Fragment where a teacher picks a class, a section and a date before marking attendance; the
 * chosen result goes back through contract, the hosting activity, so a recreated fragment still reaches it.
 */
class ClassSectionAttendanceFragment : BaseFragment(), SpinnerAdapterInterFace, AdapterView.OnItemSelectedListener {

    /**
     * The cast runs on every access and is not stored. A host that does not implement
     * MarkAttendanceContract makes it throw ClassCastException.
     */
    private val contract get() = baseActivity as MarkAttendanceContract

    /**
     * Builds a view model with no arguments; viewModels only calls it when no instance is already
     * retained for this fragment.
     */
    private val factory = object : BaseViewModelFactory() {
        override fun createViewModel(): ClassSectionAttendanceViewModel {
            return ClassSectionAttendanceViewModel()
        }
    }
    private val viewModel: ClassSectionAttendanceViewModel by viewModels { factory }

    /**
     * Each request has its own LiveData, so loader and error handling stay separate per request.
     * The fragment owns these and passes them into view model calls to be updated.
     */
    private val classesStateMachine = MutableLiveData<DataFetchState>()
    private val sectionsStateMachine = MutableLiveData<DataFetchState>()
    private val checkForPermissionStateMachine = MutableLiveData<DataFetchState>()
    private val submitBtnStateMachine = MutableLiveData<DataFetchState>()

    override fun getResourceFile(): Int {
        return R.layout.class_section_attendance_fragment_layout
    }
    override fun bindView(view: View) {
        view.findViewById<Button>(R.id.class_section_submit_view_btn).setOnClickListener {
            onSubmitClicked()
        }

        // now is captured once here, so the date picker always opens at this bind-time date, even
        // after another date has been chosen.
        val now = Date()
        val tvDate: TextView = view.findViewById(R.id.class_section_date_tv)
        // The label's text is what onSubmitClicked later reads and sends, so the displayed string
        // is the submitted date.
        tvDate.text = now.getCurrentDate()

        view.findViewById<RelativeLayout>(R.id.class_section_date_ll).setOnClickListener {
            AlertHelper.showDatePicker(baseActivity, now.time) { selectedDate ->
                view.findViewById<TextView>(R.id.class_section_date_tv).text = selectedDate
            }
        }
    }

    override fun onViewCreated() {
        classesStateMachine.observe(viewLifecycleOwner, { state ->
            when (state) {
                is DataFetchState.Init -> {
                    dismissLoader()
                }
                is DataFetchState.Loading -> {
                    loading()
                }
                is DataFetchState.Success -> {
                    success()
                    // The spinner is built only after the list has arrived, because
                    // setupClassSpinner reads viewModel.attendanceClasses[0].
                    setupClassSpinner()
                }
                is DataFetchState.Error -> {
                    error(state.error)
                }
            }
        })

        sectionsStateMachine.observe(viewLifecycleOwner, { state ->
            when (state) {
                is DataFetchState.Init -> {
                    dismissLoader()
                }
                is DataFetchState.Loading -> {
                    loading()
                }
                is DataFetchState.Success -> {
                    success()
                    setupSectionSpinner()
                }
                is DataFetchState.Error -> {
                    error(state.error)
                }
            }
        })

        checkForPermissionStateMachine.observe(viewLifecycleOwner, { state ->
            when (state) {
                is DataFetchState.Init -> {
                    dismissLoader()
                }
                is DataFetchState.Loading -> {
                    loading()
                }
                is DataFetchState.Success -> {
                    // A successful permission check only hides the loader; nothing else on screen
                    // changes.
                    success()

                }
                is DataFetchState.Error -> {
                    error(state.error)
                }
            }
        })

        // Submission shows no loader while loading and acts on success only through the callback
        // given in onSubmitClicked. Here only Init and Error affect the screen.
        submitBtnStateMachine.observe(viewLifecycleOwner, { state ->
            when (state) {
                is DataFetchState.Init -> {
                    dismissLoader()
                }
                is DataFetchState.Loading -> {
                }
                is DataFetchState.Success -> {

                }
                is DataFetchState.Error -> {
                    error(state.error)
                }
            }
        })
        initToolbar()
    }

    private fun initToolbar() {
        val config = ESSMSToolbar.ToolbarConfig(
            title = title,
            showLeftButton = true,
            leftButtonConfig = View.OnClickListener {
                baseActivity.onBackPressed()
            }
        )
        requireView().findViewById<ESSMSToolbar>(R.id.class_section_toolbar).initialize(config)
    }

    override fun getTitle(): String {
        return "Class & Sections"
    }

    private fun getClasses() {
        viewModel.getClasses(classesStateMachine)
    }

    private fun loading() {
        showLoader()
    }

    private fun success() {
        dismissLoader()
    }

    private fun error(standardizedError: StandardizedError) {
        dismissLoader()
        // The loader is hidden first, then the host activity shows the error.
        baseActivity.displayError(standardizedError)
    }

    companion object {
        fun get() = ClassSectionAttendanceFragment()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen refetches classes and replaces the
        // class spinner's adapter, which clears any earlier class pick.
        getClasses()
    }

    /**
     * Passed to customSpinner and matched in setupText to tell which list a row comes from; the
     * two values only need to differ.
     */
    private var classSpinnerTag = 0
    private val sectionsSpinnerTag = 1

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Position 0 is ignored, including the callback Android makes for a spinner's initial
        // selection once an adapter is set. Element 0's name is the text passed to customSpinner
        // when the spinner is built.
        if(position==0)
            return
        when(parent?.id){
            prineren.essms_rawal.R.id.class_section_class_spinner -> {
                // The as cast throws if the entry is not ClassesApiModel.Classes. The class is
                // handed to the view model before sections are requested, so that request runs
                // after the selection is recorded.
                val classItem = viewModel.attendanceClasses[position] as ClassesApiModel.Classes
                viewModel.onClassSelected(classItem)
                viewModel.getSections(sectionsStateMachine)
            }
            prineren.essms_rawal.R.id.class_section_section_spinner -> {
                val section = viewModel.attendanceSections[position] as SectionsApiModel.Sections
                // Picking a section starts the permission check, whose states arrive on
                // checkForPermissionStateMachine.
                viewModel.onSectionSelected(section, checkForPermissionStateMachine)
            }
        }
    }
    private fun setupClassSpinner() {
        // Expects at least one entry, since an empty list makes the [0] read throw
        // IndexOutOfBoundsException. This fragment is passed as the SpinnerAdapterInterFace, so
        // rows get their text from setupText with classSpinnerTag.
        val adapter: ArrayAdapter<*> = Helpers.customSpinner(
            baseActivity,
            viewModel.attendanceClasses,
            (viewModel.attendanceClasses[0] as ClassesApiModel.Classes).className,
            this,
            classSpinnerTag
        )
        requireView().findViewById<Spinner>(R.id.class_section_class_spinner).adapter = adapter
        requireView().findViewById<Spinner>(R.id.class_section_class_spinner).onItemSelectedListener = this
    }
    private fun setupSectionSpinner() {
        val adapter: ArrayAdapter<*> = Helpers.customSpinner(
            baseActivity,
            viewModel.attendanceSections,
            (viewModel.attendanceSections[0] as SectionsApiModel.Sections).sectionName,
            this,
            sectionsSpinnerTag
        )
        requireView().findViewById<Spinner>(R.id.class_section_section_spinner).adapter = adapter
        requireView().findViewById<Spinner>(R.id.class_section_section_spinner).onItemSelectedListener = this
    }
    private fun onSubmitClicked() {
        // Sends the date text exactly as displayed, together with submitBtnStateMachine. The
        // lambda receives the view model's result and forwards it to the host through contract.
        viewModel.getMarkStudentAttendanceExtra(
            requireView().findViewById<TextView>(R.id.class_section_date_tv).text.toString(),
            submitBtnStateMachine
        ) {
            contract.onClassSectionSelected(it)
        }
    }

    /**
     * Sets the text of a spinner option for the spinner identified by [tag].
     */
    override fun setupText(index: Int, textView: TextView, tag: Int?) {
        // A null tag or any tag matching neither field leaves the row blank.
        when (tag) {
            classSpinnerTag -> {
                val classItem = viewModel.attendanceClasses[index] as ClassesApiModel.Classes
                textView.text = classItem.className
            }
            sectionsSpinnerTag -> {
                val section = viewModel.attendanceSections[index] as SectionsApiModel.Sections
                textView.text = section.sectionName
            }
            else -> textView.text = ""
        }
    }

}
