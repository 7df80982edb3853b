/*
 * Declares what a binder page uses to load and read its academic lookups: sessions, streams,
 * classes, sections, students and subjects. Each load method takes a MutableLiveData owned by the
 * caller, through which progress is reported as DataFetchState. The List and Placeholder methods
 * read back the loaded items and the prompt text for each picker. The selected...Id properties
 * hold the current picks, and instances come from the companion's get().
 */
package com.prineren.essms.binder

import androidx.lifecycle.MutableLiveData
import com.prineren.essms.binder.models.BinderItem
import com.prineren.shared.states.DataFetchState

interface MasterBinderPageContract {

    /**
     * Loads the subjects binder data
     * and sends back [DataFetchState] with applied states on [stateMachine]
     */
    fun getSubjects(stateMachine: MutableLiveData<DataFetchState>)

    fun getSessions(stateMachine: MutableLiveData<DataFetchState>)
    fun getStreams(stateMachine: MutableLiveData<DataFetchState>)
    fun getClasses(stateMachine: MutableLiveData<DataFetchState>)
    fun getSections(stateMachine: MutableLiveData<DataFetchState>)
    fun getStudents(stateMachine: MutableLiveData<DataFetchState>)
    fun getSubjectByStudent(stateMachine: MutableLiveData<DataFetchState>)

    fun getSubjectsList(): List<BinderItem>
    fun getSubjectsPlaceholder(): String

    fun getSessionsList(): List<BinderItem>
    fun getSessionsPlaceholder(): String

    fun getStreamsList(): List<BinderItem>
    fun getStreamsPlaceholder(): String

    fun getClassesList(): List<BinderItem>
    fun getClassesPlaceholder(): String

    fun getSectionsList(): List<BinderItem>
    fun getSectionsPlaceholder(): String

    fun getStudentsList(): List<BinderItem>
    fun getStudentsPlaceholder(): String

    /**
     * Subject-by-student results have no placeholder accessor, unlike the other six lists, which
     * each come with one.
     */
    fun getSubjectByStudentIdsList(): List<BinderItem>


    /**
     * All six selections are nullable Strings with both getter and setter, so callers can clear a
     * pick by assigning null.
     */
    var selectedSessionId: String?
    var selectedStreamId: String?
    var selectedClassId: String?
    var selectedSectionId: String?
    var selectedStudentId: String?
    var selectedSubjectId: String?

    companion object {
        // Each call constructs a new MasterBinder rather than returning a shared instance, so two
        // calls yield two separate objects.
        fun get(): MasterBinderPageContract {
            return MasterBinder()
        }
    }

}
