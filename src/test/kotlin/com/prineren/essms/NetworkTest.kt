/*
 * Checks how EndPoint builds URLs and what a service call hands to its callback. EndPoint URLs
 * follow the school URL saved in SharedPrefsManager when they are read, and query values are
 * form-encoded. The call test runs getClasses through classes, which waits until either callback
 * has fired, to see a parsed model, a 401 refusal and a host that cannot be reached.
 */
package com.prineren.essms

import com.prineren.essms.modules.attendance.model.AttendanceClassGetRequestParam
import com.prineren.essms.modules.attendance.teacher.ClassSectionAttendanceApiService
import com.prineren.essms.modules.homework.model.ClassesApiModel
import com.prineren.remote.ApiResponseCallBack
import com.prineren.remote.EndPoint
import com.prineren.remote.models.AddSelfPunchParams
import com.prineren.shared.error.StandardizedError
import com.prineren.shared.sharedPrefs.SharedPrefsManager
import com.prineren.stub.PortalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkTest {

    @Test
    fun endPointUrlsFollowTheSavedSchoolAddress() {
        // The saved URL has no trailing slash; each endpoint adds its own path after it.
        SharedPrefsManager.saveSchoolUrl("http://school.test/portal")
        assertEquals("http://school.test/portal/api/MobileBinder/GetAttendanceClassList", EndPoint.AttendanceClasses.url)
        assertEquals("http://school.test/portal/School/GetSchoolInfo", EndPoint.SchoolInfo.url)
        assertEquals("http://school.test/portal/media/eSSMS/HomeworkDetailedView", EndPoint.HomeworkDetail.schoolEmbeddedUrl)
        // A dynamic endpoint keeps the URL it was given, whatever school is saved.
        assertEquals("http://files.test/a.pdf", EndPoint.DynamicEndPoint("http://files.test/a.pdf").url)
        val punch = AddSelfPunchParams("1", "d", "a b&c", "E", "2024-07-01", "09:00", "", "x=1")
        // Values are form-encoded: a space becomes +, & becomes %26, : becomes %3A and = becomes
        // %3D, and an empty value stays as an empty parameter.
        assertTrue(EndPoint.AddSelfPunch(punch).url.endsWith(
            "SaveEmployeeSelfPunch?UserID=1&DeviceId=d&authenticationID=a+b%26c&EmployeeId=E&PunchDate=2024-07-01" +
                "&PunchInTime=09%3A00&PunchOutTime=&Remark=x%3D1"))
    }

    @Test
    fun callAnswersTheModelOrTheServersRefusal() = PortalServer().use { server ->
        TestPortal.signIn(server, "teacher")
        val teacher = server.user("teacher")
        assertEquals(listOf("Class 5", "Class 6"), classes(AttendanceClassGetRequestParam(teacher.userId, teacher.deviceId, teacher.authenticationId))
            .let { (it as ClassesApiModel).classes.map { c -> c.className } })

        // A wrong authentication id is refused with 401, and the error carries that code and a
        // sign-in message.
        val refused = classes(AttendanceClassGetRequestParam(teacher.userId, teacher.deviceId, "stolen")) as StandardizedError
        assertEquals(401, refused.responseCode)
        assertEquals("Session expired, please login again.", refused.getDisplayError())

        // With this unreachable school URL, the error has no response code and a connection
        // message.
        SharedPrefsManager.saveSchoolUrl("http://127.0.0.1:1/")
        val unreachable = classes(AttendanceClassGetRequestParam(teacher.userId, teacher.deviceId, teacher.authenticationId)) as StandardizedError
        assertEquals(null, unreachable.responseCode)
        assertTrue(unreachable.getDisplayError().startsWith("Could not reach the server"))
    }

    /** The model on success, the error on failure. */
    private fun classes(params: AttendanceClassGetRequestParam): Any {
        // Either callback sets answer, so the wait ends on whichever fires first.
        var answer: Any? = null
        ClassSectionAttendanceApiService.getClasses(params, object : ApiResponseCallBack<ClassesApiModel> {
            override fun onSuccess(response: ClassesApiModel?) { answer = response }
            override fun onError(standardizedError: StandardizedError) { answer = standardizedError }
        })
        // A call whose callbacks never fire fails here instead of returning null.
        assertTrue(TestPortal.idleUntil { answer != null })
        return answer!!
    }
}
