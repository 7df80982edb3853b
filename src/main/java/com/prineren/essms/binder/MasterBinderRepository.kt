/*
 * Maps each kind of academic lookup onto one generic endpoint call: every method passes its
 * BinderParams and callback straight to getBinderData with a fixed BinderMode. Nothing is returned
 * or cached here, and results reach the caller only through the ApiResponseCallBack. The
 * repository keeps no state beyond the injected service, so it imposes no call order of its own.
 */
package com.prineren.essms.binder

import com.prineren.essms.binder.models.BinderApiModel
import com.prineren.essms.binder.models.BinderParams
import com.prineren.remote.ApiResponseCallBack

/**
 * apiService is the only dependency, so replacing it with another MasterBinderDataContract changes
 * where every lookup below is sent.
 */
class MasterBinderRepository(private val apiService: MasterBinderDataContract) {

    fun getSessions(params: BinderParams, responseCallBack: ApiResponseCallBack<BinderApiModel>) {
        apiService.getBinderData(BinderMode.GET_SESSION, params, responseCallBack)
    }

    fun getStreams(params: BinderParams, responseCallBack: ApiResponseCallBack<BinderApiModel>) {
        apiService.getBinderData(BinderMode.GET_ACADEMIC_STREAM, params, responseCallBack)
    }

    fun getClasses(params: BinderParams, responseCallBack: ApiResponseCallBack<BinderApiModel>) {
        apiService.getBinderData(BinderMode.GET_ACADEMIC_CLASS, params, responseCallBack)
    }

    fun getSections(params: BinderParams, responseCallBack: ApiResponseCallBack<BinderApiModel>) {
        apiService.getBinderData(BinderMode.GET_ACADEMIC_SECTION, params, responseCallBack)
    }

    fun getGroups(params: BinderParams, responseCallBack: ApiResponseCallBack<BinderApiModel>) {
        apiService.getBinderData(BinderMode.GET_ACADEMIC_GROUP, params, responseCallBack)
    }

    /**
     * getSubjectByGroup, getSubjects and getSubjectsByStudentId all send GET_ACADEMIC_SUBJECT, so
     * the request differs between them only through the fields set in params; the caller must fill
     * params to match the method it picks.
     */
    fun getSubjectByGroup(params: BinderParams, responseCallBack: ApiResponseCallBack<BinderApiModel>) {
        apiService.getBinderData(BinderMode.GET_ACADEMIC_SUBJECT, params, responseCallBack)
    }

    fun getSubjects(params: BinderParams, responseCallBack: ApiResponseCallBack<BinderApiModel>) {
        apiService.getBinderData(BinderMode.GET_ACADEMIC_SUBJECT, params, responseCallBack)
    }

    fun getReferredBy(params: BinderParams, responseCallBack: ApiResponseCallBack<BinderApiModel>) {
        apiService.getBinderData(BinderMode.GET_REFERRED_BY, params, responseCallBack)
    }

    /**
     * The student list goes through its own GET_STUDENT mode, while subjects for a student use the
     * shared subject mode in getSubjectsByStudentId below.
     */
    fun getStudents(params: BinderParams, responseCallBack: ApiResponseCallBack<BinderApiModel>) {
        apiService.getBinderData(BinderMode.GET_STUDENT, params, responseCallBack)
    }

    fun getSubjectsByStudentId(params: BinderParams, responseCallBack: ApiResponseCallBack<BinderApiModel>) {
        apiService.getBinderData(BinderMode.GET_ACADEMIC_SUBJECT, params, responseCallBack)
    }


}
