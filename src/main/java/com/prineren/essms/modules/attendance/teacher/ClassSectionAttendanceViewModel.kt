/*
 * Drives a teacher's class-then-section picker for marking attendance: it loads classes, then the
 * sections of the chosen class, asks the server whether the user may mark that pair, and finally
 * hands the pair plus a date to a callback. Each step reports progress through the DataFetchState
 * LiveData the caller passes in, posting Loading first and then Success or Error when the
 * repository answers. The two public lists hold the spinner rows, each starting with a "-1"
 * placeholder, and are refilled in place, so views must read them again after Success. Selection
 * state is shared across calls: choosing a class drops the section, and choosing a section resets
 * the permission flag until the server answers.
 */
package com.prineren.essms.modules.attendance.teacher

import androidx.lifecycle.MutableLiveData

import com.prineren.core.BaseViewModel
import com.prineren.essms.modules.attendance.model.AttendanceClassGetRequestParam
import com.prineren.essms.modules.attendance.model.AttendanceSectionsGetRequestParam
import com.prineren.essms.modules.attendance.model.MarkAttendancePermissionApiModel
import com.prineren.essms.modules.attendance.model.SubmitClassSectionAttendanceGetRequestParam
import com.prineren.essms.modules.homework.model.ClassesApiModel
import com.prineren.essms.modules.homework.model.ClassesApiModel.Classes
import com.prineren.essms.modules.homework.model.SectionsApiModel
import com.prineren.essms.modules.homework.model.SectionsApiModel.Sections
import com.prineren.essms.navigation.MarkAttendanceStudentExtra
import com.prineren.remote.ApiResponseCallBack
import com.prineren.shared.error.StandardizedError
import com.prineren.shared.states.DataFetchState

class ClassSectionAttendanceViewModel : BaseViewModel() {

    private val repository =
        ClassSectionAttendanceRepository(ClassSectionAttendanceDataContract.get())
    /**
     * Session values are read once when the ViewModel is built and reused in every request below.
     */
    private val userId = appControllerContract.getUserId()
    private val deviceId = appControllerContract.deviceId()
    private val authenticationId = appControllerContract.getAuthenticationId()
    private val schoolId = appControllerContract.getSchoolId()

    /**
     * Rows backing the class spinner; after getClasses starts, index 0 is the placeholder and real
     * classes follow in the order the server sent them.
     */
    val attendanceClasses = mutableListOf<Classes>()
    val attendanceSections = mutableListOf<Sections>()

    private var selectedClass: Classes? = null
    private var selectedSection: Sections? = null
    /**
     * True only after the server returned a non-empty permission list for the section chosen last;
     * it is cleared again whenever a section is chosen.
     */
    private var hasPermission = false

    fun getClasses(stateMachine: MutableLiveData<DataFetchState>) {
        stateMachine.postValue(DataFetchState.Loading)
        attendanceClasses.clear()
        // The class spinner is rebuilt at its placeholder, so no earlier choice stays selected.
        selectedClass = null
        selectedSection = null
        val param =
            AttendanceClassGetRequestParam(
                userId = userId,
                deviceId = deviceId,
                authenticationId = authenticationId
            )
        // Placeholder entry shown before any real class
        attendanceClasses.add(Classes("-1", "Select Class"))

        repository.getClasses(param, object : ApiResponseCallBack<ClassesApiModel> {
            override fun onSuccess(response: ClassesApiModel?) {
                // A null response posts neither Success nor Error, so the state stays at Loading.
                response?.run {
                    // An empty class list leaves only the placeholder but still posts Success;
                    // sections are cleared only when real classes arrive.
                    if (classes.isNotEmpty()) {
                        classes.map { attendanceClasses.add(it) }
                        attendanceSections.clear()
                    }

                    stateMachine.postValue(DataFetchState.Success)
                }
            }

            override fun onError(standardizedError: StandardizedError) {
                stateMachine.postValue(DataFetchState.Error(standardizedError))
            }
        })
    }

    fun getSections(stateMachine: MutableLiveData<DataFetchState>) {
        // The list is emptied before the class check, so a missing class leaves no old sections
        // behind.
        attendanceSections.clear()
        stateMachine.postValue(DataFetchState.Loading)

        if (selectedClass == null) {
            val error = StandardizedError(message = "Select Class First")
            stateMachine.postValue(DataFetchState.Error(error))
            return
        }
        // Sections are requested for the class id stored by onClassSelected, so the class must be
        // chosen before this call.
        val param = AttendanceSectionsGetRequestParam(userId, deviceId, authenticationId, selectedClass!!.classId)
        // Placeholder entry shown before any real section
        attendanceSections.add(Sections("-1", "Select Section"))

        repository.getSections(param, object : ApiResponseCallBack<SectionsApiModel> {
            override fun onSuccess(response: SectionsApiModel?) {
                response?.run {
                    if (sections.isNotEmpty()) {
                        sections.map { attendanceSections.add(it) }
                    }
                    stateMachine.postValue(DataFetchState.Success)
                }
            }

            override fun onError(standardizedError: StandardizedError) {
                stateMachine.postValue(DataFetchState.Error(standardizedError))
            }
        })
    }

    /**
     * Reached only from onSectionSelected; it checks class and section again so a missing choice
     * posts an error instead of sending a request.
     */
    private fun checkForServerPermission(stateMachine: MutableLiveData<DataFetchState>) {
        stateMachine.postValue(DataFetchState.Loading)

        if (selectedClass == null) {
            val error = StandardizedError(message = "Select Class")
            stateMachine.postValue(DataFetchState.Error(error))
            return
        }

        if (selectedSection == null) {
            val error = StandardizedError(message = "Select Section")
            stateMachine.postValue(DataFetchState.Error(error))
            return
        }


        val param = SubmitClassSectionAttendanceGetRequestParam(
            userId = userId,
            deviceId = deviceId,
            authenticationId = authenticationId,
            schoolId = schoolId,
            classId = selectedClass!!.classId,
            sectionId = selectedSection!!.sectionId
        )

        repository.submitClassSection(
            param,
            object : ApiResponseCallBack<MarkAttendancePermissionApiModel> {
                override fun onSuccess(response: MarkAttendancePermissionApiModel?) {
                    response?.run {
                        // Any non-empty permission list counts as allowed: one entry gives true
                        // and Success, zero entries give false and an error message.
                        hasPermission = permissions.isNotEmpty()
                        if (hasPermission) {
                            stateMachine.postValue(DataFetchState.Success)
                        } else
                            stateMachine.postValue(
                                DataFetchState.Error(
                                    StandardizedError(
                                        message = "You don't have permission for this"
                                    )
                                )
                            )
                    }
                }

                override fun onError(standardizedError: StandardizedError) {
                    stateMachine.postValue(DataFetchState.Error(standardizedError))
                }
            })
    }

    /**
     * Stores the choice and drops the earlier class's section; sections are not fetched here, so
     * callers must call getSections afterwards.
     */
    fun onClassSelected(classItem: Classes?) {
        selectedClass = classItem
        selectedSection = null
    }

    fun onSectionSelected(
        section: Sections?,
        stateMachine: MutableLiveData<DataFetchState>?
    ) {
        selectedSection = section
        // Cleared before the check so a grant for an earlier section cannot let
        // getMarkStudentAttendanceExtra pass while the new answer is pending.
        hasPermission = false
        section?.apply {
            // A real section starts the server check at once, and the state holder is unwrapped
            // with !!, so callers passing a section must pass one too; a null section instead
            // empties the section rows.
            checkForServerPermission(stateMachine!!)
        } ?: kotlin.run {
            attendanceSections.clear()
        }
    }

    /**
     * Builds the navigation extra only when both class and section are chosen and the server allowed
     * them; otherwise posts an error and never invokes callBack.
     */
    fun getMarkStudentAttendanceExtra(
        date: String,
        stateMachine: MutableLiveData<DataFetchState>,
        callBack: (MarkAttendanceStudentExtra) -> Unit
    ) {
        if (selectedClass == null) {
            val error = StandardizedError(message = "Select Class")
            stateMachine.postValue(DataFetchState.Error(error))
            return
        }

        // Because onClassSelected clears the section, changing the class blocks this path until a
        // new section is picked, and that pick also resets hasPermission.
        if (selectedSection == null) {
            val error = StandardizedError(message = "Select Section")
            stateMachine.postValue(DataFetchState.Error(error))
            return
        }

        if (!hasPermission) {
            val error = StandardizedError(message = "You don't have permission for this")
            stateMachine.postValue(DataFetchState.Error(error))
            return
        }

        // The extra carries only the two ids and the date, passed through unchanged.
        callBack.invoke(
            MarkAttendanceStudentExtra(
                selectedClass!!.classId,
                selectedSection!!.sectionId,
                date
            )
        )
    }
}
