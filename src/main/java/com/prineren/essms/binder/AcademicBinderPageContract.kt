package com.prineren.essms.binder

import androidx.lifecycle.MutableLiveData
import com.prineren.essms.binder.models.BinderItem
import com.prineren.shared.states.DataFetchState

/**
 * The binder pickers beyond MasterBinderPageContract's chain: groups, referred-by and subjects by
 * group. Loaders post their DataFetchState to the LiveData passed in, as in MasterBinderPageContract.
 */
interface AcademicBinderPageContract {

    fun getGroups(stateMachine: MutableLiveData<DataFetchState>)
    fun getSubjectsByGroup(stateMachine: MutableLiveData<DataFetchState>)
    fun getReferredBy(stateMachine: MutableLiveData<DataFetchState>)

    fun getGroupsList(): List<BinderItem>
    fun getGroupsPlaceholder(): String

    fun getReferredByList(): List<BinderItem>
    fun getReferredByPlaceholder(): String

    fun getSubjectsByGroupList(): List<BinderItem>
    fun getSubjectByGroupPlaceholder(): String

    var selectedGroupId: String?
    var selectedReferredById: String?
    var selectedSubjectByGroupId: String?
}
