/*
 * Backs a set of chained dropdown pickers for an academic hierarchy (session, stream, class,
 * section, subject, student), plus groups, subjects by group and referrers, by caching each option
 * list and the id chosen from it. Each fetch method first checks that the selections it depends on
 * are set and, if one is missing, posts an Error and returns without a request. Otherwise it
 * builds BinderParams from the school id and those selections and calls the repository. On success
 * it rebuilds its list as a default item followed by the response items and posts Success; on
 * error it posts the StandardizedError and leaves the list as it was. Callers must therefore
 * select a session before fetching streams, a stream before classes, and so on, and must fetch a
 * list before asking for its placeholder.
 */
package com.prineren.essms.binder

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.prineren.essms.binder.models.BinderApiModel
import com.prineren.essms.binder.models.BinderItem
import com.prineren.essms.binder.models.BinderParams
import com.prineren.remote.ApiResponseCallBack
import com.prineren.shared.appController.AppControllerContract
import com.prineren.shared.error.StandardizedError
import com.prineren.shared.states.DataFetchState

/**
 * One instance serves both page contracts, so the selections and lists below are shared by the
 * academic page and the master page.
 */
internal class MasterBinder : AcademicBinderPageContract, MasterBinderPageContract {
    private val repository: MasterBinderRepository
    private val schoolId: String
    /**
     * Each list starts empty and is replaced only inside the success callback of its matching
     * fetch, so after any successful fetch index 0 holds that list's default item.
     */
    private val sessions = mutableListOf<BinderItem>()
    private val streams = mutableListOf<BinderItem>()
    private val classes = mutableListOf<BinderItem>()
    private val sections = mutableListOf<BinderItem>()
    /**
     * Three fetches refill this list: getSubjects, getSubjectsByGroup and getSubjectByStudent. It
     * holds the result of whichever success callback ran last.
     */
    private val subjects = mutableListOf<BinderItem>()
    private val groups = mutableListOf<BinderItem>()
    private val referredBy = mutableListOf<BinderItem>()
    private val students = mutableListOf<BinderItem>()

    /**
     * Backing fields for the selection properties below. The fetch methods read them to decide
     * whether a request may go out and what to send. Setting one does not clear the selections or
     * lists that depend on it, so a stale class id survives a new session choice until it is
     * overwritten.
     */
    private var mSelectedSessionId: String? = null
    private var mSelectedStreamId: String? = null
    private var mSelectedClassId: String? = null
    private var mSelectedSectionId: String? = null
    private var mSelectedSubjectId: String? = null
    private var mSelectedStudentId: String? = null
    private var mSelectedGroupId: String? = null
    private var mSelectedReferredById: String? = null

    init {
        Log.e("MASTER BINDER", "SELECTED SESSION ID: $selectedSessionId")
        // The repository and the school id are captured once here. A school id that changes later
        // in the app controller is not seen by this instance.
        repository = MasterBinderRepository(MasterBinderDataContract.get())
        schoolId = AppControllerContract.get().schoolId
    }

    /**
     * Each placeholder is the name of item 0, which is the default item after a successful fetch.
     * On a list that was never fetched, first() throws NoSuchElementException, so the matching
     * fetch must have succeeded first.
     */
    override fun getSessionsPlaceholder() = sessions.first().name
    override fun getStreamsPlaceholder() = streams.first().name
    override fun getClassesPlaceholder() = classes.first().name
    override fun getSectionsPlaceholder() = sections.first().name
    override fun getSubjectsPlaceholder() = subjects.first().name
    override fun getGroupsPlaceholder() = groups.first().name
    override fun getStudentsPlaceholder() = students.first().name
    override fun getReferredByPlaceholder() = referredBy.first().name

    /**
     * Reads the same subjects list as getSubjectsPlaceholder, so both return the same name.
     */
    override fun getSubjectByGroupPlaceholder() = subjects.first().name

    override var selectedSessionId: String?
        get() = mSelectedSessionId
        set(value) {
            mSelectedSessionId = value
        }
    override var selectedStreamId: String?
        get() = mSelectedStreamId
        set(value) {
            mSelectedStreamId = value
        }
    override var selectedClassId: String?
        get() = mSelectedClassId
        set(value) {
            mSelectedClassId = value
        }
    override var selectedSectionId: String?
        get() = mSelectedSectionId
        set(value) {
            mSelectedSectionId = value
        }
    override var selectedSubjectId: String?
        get() = mSelectedSubjectId
        set(value) {
            mSelectedSubjectId = value
        }
    override var selectedStudentId: String?
        get() = mSelectedStudentId
        set(value) {
            mSelectedStudentId = value
        }

    override var selectedGroupId: String?
        get() = mSelectedGroupId
        set(value) {
            mSelectedGroupId = value
        }

    override var selectedReferredById: String?
        get() = mSelectedReferredById
        set(value) {
            mSelectedReferredById = value
        }

    /**
     * Aliases the subject selection: writing selectedSubjectByGroupId also changes
     * selectedSubjectId, and the reverse is true as well.
     */
    override var selectedSubjectByGroupId: String?
        get() = mSelectedSubjectId
        set(value) {
            mSelectedSubjectId = value
        }

    /**
     * Returns the backing mutable list itself, typed as read-only, not a copy. A caller keeping
     * the reference sees its contents swapped when the next fetch succeeds.
     */
    override fun getSessionsList(): List<BinderItem> = sessions
    override fun getStreamsList(): List<BinderItem> = streams
    override fun getClassesList(): List<BinderItem> = classes
    override fun getSectionsList(): List<BinderItem> = sections
    override fun getSubjectsList(): List<BinderItem> = subjects
    override fun getStudentsList(): List<BinderItem> = students

    /**
     * Returns the shared subjects list. Its contents come from whichever subject fetch succeeded
     * last, not necessarily the one by student id.
     */
    override fun getSubjectByStudentIdsList() = subjects

    override fun getGroupsList(): List<BinderItem> = groups
    override fun getReferredByList(): List<BinderItem> = referredBy
    override fun getSubjectsByGroupList(): List<BinderItem> = subjects


    /**
     * Top of the chain: this fetch needs only the school id, so it has no selection check.
     */
    override fun getSessions(stateMachine: MutableLiveData<DataFetchState>) {
        // show loader
        stateMachine.postValue(DataFetchState.Loading)
        val params = BinderParams(schoolId)
        repository.getSessions(params, object : ApiResponseCallBack<BinderApiModel> {
            override fun onSuccess(response: BinderApiModel?) {
                // Clear, then the default item, then the server items. For example, a response
                // with three sessions leaves four entries, with the default at index 0. If the
                // response or its binderList is null, only the default remains, so the placeholder
                // still works.
                sessions.clear()
                // add default item
                sessions.add(BinderItem.defaultSessionBinder)
                // add actual items
                response?.binderList?.let { sessions.addAll(it) }
                // hide loader, and show content
                stateMachine.postValue(DataFetchState.Success)
            }

            // The list is not touched on error, so it keeps whatever an earlier success left in
            // it, or stays empty if there was none.
            override fun onError(standardizedError: StandardizedError) {
                // hide loader show error
                stateMachine.postValue(DataFetchState.Error(standardizedError))
            }
        })
    }

    /**
     * Streams depend only on the session. Without one, sessionError is posted and no request is
     * made.
     */
    override fun getStreams(stateMachine: MutableLiveData<DataFetchState>) {
        // check for error
        if (mSelectedSessionId == null) {
            stateMachine.postValue(DataFetchState.Error(StandardizedError.sessionError))
            return
        }
        // show loader
        stateMachine.postValue(DataFetchState.Loading)
        val params = BinderParams(schoolId, mSelectedSessionId)
        repository.getStreams(params, object : ApiResponseCallBack<BinderApiModel> {
            override fun onSuccess(response: BinderApiModel?) {
                streams.clear()
                // add default item
                streams.add(BinderItem.defaultStreamBinder)
                // add actual items
                response?.binderList?.let { streams.addAll(it) }
                // hide loader, and show content
                stateMachine.postValue(DataFetchState.Success)
            }

            override fun onError(standardizedError: StandardizedError) {
                // hide loader show error
                stateMachine.postValue(DataFetchState.Error(standardizedError))
            }
        })
    }

    /**
     * The checks run in order, so the first missing selection decides the error. With both session
     * and stream null, sessionError is posted, not streamError.
     */
    override fun getClasses(stateMachine: MutableLiveData<DataFetchState>) {
        // check for error SESSION
        if (mSelectedSessionId == null) {
            stateMachine.postValue(DataFetchState.Error(StandardizedError.sessionError))
            return
        }
        // check for error STREAM
        if (mSelectedStreamId == null) {
            stateMachine.postValue(DataFetchState.Error(StandardizedError.streamError))
            return
        }
        // show loader
        stateMachine.postValue(DataFetchState.Loading)
        val params = BinderParams(schoolId, mSelectedSessionId, mSelectedStreamId)
        repository.getClasses(params, object : ApiResponseCallBack<BinderApiModel> {
            override fun onSuccess(response: BinderApiModel?) {
                classes.clear()
                // add default item
                classes.add(BinderItem.defaultClassBinder)
                // add actual items
                response?.binderList?.let { classes.addAll(it) }
                // hide loader, and show content
                stateMachine.postValue(DataFetchState.Success)
            }

            override fun onError(standardizedError: StandardizedError) {
                // hide loader show error
                stateMachine.postValue(DataFetchState.Error(standardizedError))
            }
        })
    }

    /**
     * The elvis-with-let form copies each selection into a non-null local, or posts its error and
     * returns from getSections. The request is therefore built from exactly the values that were
     * checked.
     */
    override fun getSections(stateMachine: MutableLiveData<DataFetchState>) {
        // check for error SESSION
        val sessionNonNull = mSelectedSessionId ?: let {
            stateMachine.postValue(DataFetchState.Error(StandardizedError.sessionError))
            return
        }
        // check for error STREAM
        val streamNonNull = mSelectedStreamId ?: let {
            stateMachine.postValue(DataFetchState.Error(StandardizedError.streamError))
            return
        }
        // check for error CLASS
        val classNonNull = mSelectedClassId ?: let {
            stateMachine.postValue(DataFetchState.Error(StandardizedError.classError))
            return
        }

        // The request carries four identifiers: school, session, stream and class.
        val params = BinderParams(schoolId, sessionNonNull, streamNonNull, classNonNull)
        repository.getSections(params, object : ApiResponseCallBack<BinderApiModel> {
            override fun onSuccess(response: BinderApiModel?) {
                sections.clear()
                // add default item
                sections.add(BinderItem.defaultSectionBinder)
                // add actual items
                response?.binderList?.let { sections.addAll(it) }
                // hide loader, and show content
                stateMachine.postValue(DataFetchState.Success)
            }

            override fun onError(standardizedError: StandardizedError) {
                // hide loader show error
                stateMachine.postValue(DataFetchState.Error(standardizedError))
            }
        })
    }

    /**
     * Needs all four selections down to the section. The errors follow hierarchy order, so a
     * missing section is reported only once session, stream and class are set.
     */
    override fun getSubjects(stateMachine: MutableLiveData<DataFetchState>) {
        // check for error SESSION
        val sessionNonNull = mSelectedSessionId ?: let {
            stateMachine.postValue(DataFetchState.Error(StandardizedError.sessionError))
            return
        }
        // check for error STREAM
        val streamNonNull = mSelectedStreamId ?: let {
            stateMachine.postValue(DataFetchState.Error(StandardizedError.streamError))
            return
        }
        // check for error CLASS
        val classNonNull = mSelectedClassId ?: let {
            stateMachine.postValue(DataFetchState.Error(StandardizedError.classError))
            return
        }
        // check for error SECTION
        val sectionNonNull = mSelectedSectionId ?: let {
            stateMachine.postValue(DataFetchState.Error(StandardizedError.sectionError))
            return
        }

        // The parameters are built before Loading is posted. The state change follows all four
        // checks and happens just before the request.
        val params =
            BinderParams(schoolId, sessionNonNull, streamNonNull, classNonNull, sectionNonNull)
        // show loader
        stateMachine.postValue(DataFetchState.Loading)
        // On success this overwrites the shared subjects list, which also replaces any subjects
        // loaded by group or by student.
        repository.getSubjects(params, object : ApiResponseCallBack<BinderApiModel> {
            override fun onSuccess(response: BinderApiModel?) {
                subjects.clear()
                // add default item
                subjects.add(BinderItem.defaultSubjectBinder)
                // add actual items
                response?.binderList?.let { subjects.addAll(it) }
                // hide loader, and show content
                stateMachine.postValue(DataFetchState.Success)
            }

            override fun onError(standardizedError: StandardizedError) {
                // hide loader show error
                stateMachine.postValue(DataFetchState.Error(standardizedError))
            }

        })
    }

    /**
     * Groups, like sessions, need only the school id and no earlier selection.
     */
    override fun getGroups(stateMachine: MutableLiveData<DataFetchState>) {
        // show loader
        stateMachine.postValue(DataFetchState.Loading)
        val params = BinderParams(schoolId)
        repository.getGroups(params, object : ApiResponseCallBack<BinderApiModel> {
            override fun onSuccess(response: BinderApiModel?) {
                groups.clear()
                // add default item
                groups.add(BinderItem.defaultGroupBinder)
                // add actual items
                response?.binderList?.let { groups.addAll(it) }
                // hide loader, and show content
                stateMachine.postValue(DataFetchState.Success)
            }

            override fun onError(standardizedError: StandardizedError) {
                // hide loader show error
                stateMachine.postValue(DataFetchState.Error(standardizedError))
            }
        })
    }

    /**
     * Gated on the group selection alone. It uses an inline message instead of one of the
     * predefined StandardizedError values used by the other gates.
     */
    override fun getSubjectsByGroup(stateMachine: MutableLiveData<DataFetchState>) {
        if (mSelectedGroupId == null) {
            stateMachine.postValue(DataFetchState.Error(StandardizedError(message = "Select Group first.")))
            return
        }
        // show loader
        stateMachine.postValue(DataFetchState.Loading)
        // Named arguments set only schoolId and groupId. The other BinderParams fields keep their
        // declared defaults.
        val params =
            BinderParams(
                schoolId = schoolId,
                groupId = mSelectedGroupId
            )
        repository.getSubjectByGroup(params, object : ApiResponseCallBack<BinderApiModel> {
            override fun onSuccess(response: BinderApiModel?) {
                // Fills the same subjects list as getSubjects, with the same default item at index
                // 0.
                subjects.clear()
                // add default item
                subjects.add(BinderItem.defaultSubjectBinder)
                // add actual items
                response?.binderList?.let { subjects.addAll(it) }
                // hide loader, and show content
                stateMachine.postValue(DataFetchState.Success)
            }

            override fun onError(standardizedError: StandardizedError) {
                // hide loader show error
                stateMachine.postValue(DataFetchState.Error(standardizedError))
            }
        })
    }

    /**
     * Referrers need only the school id. The result is kept in its own list, separate from the
     * hierarchy.
     */
    override fun getReferredBy(stateMachine: MutableLiveData<DataFetchState>) {
        // show loader
        stateMachine.postValue(DataFetchState.Loading)
        val params = BinderParams(schoolId)
        repository.getReferredBy(params, object : ApiResponseCallBack<BinderApiModel> {
            override fun onSuccess(response: BinderApiModel?) {
                referredBy.clear()
                // add default item
                referredBy.add(BinderItem.defaultReferredByBinder)
                // add actual items
                response?.binderList?.let { referredBy.addAll(it) }
                // hide loader, and show content
                stateMachine.postValue(DataFetchState.Success)

            }

            override fun onError(standardizedError: StandardizedError) {
                // hide loader show error
                stateMachine.postValue(DataFetchState.Error(standardizedError))

            }
        })
    }

    /**
     * Uses the same four-step gate as getSubjects. The params below read the selection fields
     * again rather than local copies, so they send whatever values the fields hold at that moment.
     */
    override fun getStudents(stateMachine: MutableLiveData<DataFetchState>) {
        // check for error SESSION
        if (mSelectedSessionId == null) {
            stateMachine.postValue(DataFetchState.Error(StandardizedError.sessionError))
            return
        }
        // check for error STREAM
        if (mSelectedStreamId == null) {
            stateMachine.postValue(DataFetchState.Error(StandardizedError.streamError))
            return
        }
        // check for error CLASS
        if (mSelectedClassId == null) {
            stateMachine.postValue(DataFetchState.Error(StandardizedError.classError))
            return
        }
        // check for error SECTION
        if (mSelectedSectionId == null) {
            stateMachine.postValue(DataFetchState.Error(StandardizedError.sectionError))
            return
        }
        // show loader
        stateMachine.postValue(DataFetchState.Loading)
        val params =
            BinderParams(
                schoolId,
                mSelectedSessionId,
                mSelectedStreamId,
                mSelectedClassId,
                mSelectedSectionId
            )
        repository.getStudents(params, object : ApiResponseCallBack<BinderApiModel> {
            override fun onSuccess(response: BinderApiModel?) {
                students.clear()
                // add default item
                students.add(BinderItem.defaultStudentBinder)
                // add actual items
                response?.binderList?.let { students.addAll(it) }
                // hide loader, and show content
                stateMachine.postValue(DataFetchState.Success)
            }

            override fun onError(standardizedError: StandardizedError) {
                // hide loader show error
                stateMachine.postValue(DataFetchState.Error(standardizedError))
            }
        })
    }

    /**
     * There is no selection gate here. The student id comes from the app controller at call time,
     * not from selectedStudentId, so choosing a student in the picker does not change this
     * request.
     */
    override fun getSubjectByStudent(stateMachine: MutableLiveData<DataFetchState>) {
        // show loader
        stateMachine.postValue(DataFetchState.Loading)
        val params =
            BinderParams(
                schoolId = schoolId,
                studentId = AppControllerContract.get().studentId
            )
        repository.getSubjectsByStudentId(params, object : ApiResponseCallBack<BinderApiModel> {
            override fun onSuccess(response: BinderApiModel?) {
                // Replaces the shared subjects list, so getSubjectsList and getSubjectsByGroupList
                // return these student subjects until another subject fetch succeeds.
                subjects.clear()
                // add default item
                subjects.add(BinderItem.defaultSubjectBinder)
                // add actual items
                response?.binderList?.let { subjects.addAll(it) }
                // hide loader, and show content
                stateMachine.postValue(DataFetchState.Success)
            }

            // Like every other error path here, this leaves the subjects list unchanged, so it may
            // still hold entries from an earlier subject fetch.
            override fun onError(standardizedError: StandardizedError) {
                // hide loader show error
                stateMachine.postValue(DataFetchState.Error(standardizedError))
            }
        })
    }
}
