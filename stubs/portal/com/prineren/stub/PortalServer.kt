/*
 * PortalServer: a stand-in for the school's portal server (the ESSMS web API the app calls), for the
 * tests and the start command. A small HTTP server on 127.0.0.1 (port from the setting "portal.port",
 * 0 = any free port) whose data lives in memory, seeded from portal-data.json beside it; files under
 * media/ are served at /media/<name>. It answers the routes the app calls (/api/<Module>/<Route> and
 * /School/GetSchoolInfo) with the JSON the app's models read (keys with an upper-case first letter),
 * filters by the query parameters, keeps what the save routes send, and answers errors as plain text:
 * 401 when the authentication id does not belong to the user id, 426 for an app version below the
 * minimum, 404 for an unknown route. Run alone: main() prints the base address and serves until killed.
 */
package com.prineren.stub

import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.Executors

class PortalServer(
    port: Int = Integer.getInteger("portal.port", 0),
    dataFile: File = File("stubs/portal/portal-data.json")
) : AutoCloseable {

    private class Mark(val id: String?, val st: String?)

    private class Req(val params: Map<String, String>, val user: PortalUser, val files: List<Upload>) {
        /** A query value by case-insensitive name; absent, blank or "null" gives "". */
        fun p(name: String): String = params[name.lowercase()]?.trim()?.takeUnless { it == "null" }.orEmpty()
    }

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val data: PortalData = gson.fromJson(dataFile.readText(), PortalData::class.java)
    private val lock = Any()
    private val media = HashMap<String, ByteArray>()
    /**
     * Punches and marks live only in memory and are copied from the seed at start, so saves are
     * lost on close and each new PortalServer starts from the seed data.
     */
    private val punches = data.punches.orEmpty().toMutableList()
    private val marks = HashMap<String, MutableMap<String, String>>() // "class|section|date" -> student -> P/A
    private val diaries = ArrayList<Diary>()
    /**
     * Queued by failNext as route suffix, status and message; each entry answers one matching
     * request and is then removed.
     */
    private val failures = ArrayList<Triple<String, Int, String>>()
    private val log = ArrayList<String>()
    /**
     * Daemon threads, so a server left open does not keep the JVM running.
     */
    private val executor = Executors.newCachedThreadPool { Thread(it, "portal-stub").apply { isDaemon = true } }
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)

    /** "http://127.0.0.1:<port>/" — the school address to save in the app. */
    val base: String

    /** UserWiseModules answers 426 for an AppVersion below this. */
    @Volatile var minimumAppVersion: String = data.minimumAppVersion

    private val routes: Map<String, (Req) -> Any?> = mapOf<String, (Req) -> Any?>(
        "/api/MobileBinder/GetAttendanceClassList" to ::attendanceClasses,
        "/api/MobileBinder/GetAttendanceSectionList" to ::attendanceSections,
        "/api/Teacher/CheckAttendancePermission" to ::attendancePermission,
        "/api/Teacher/GetStuAttendance" to ::studentAttendance,
        "/api/Teacher/SaveStuAttendancejson1" to ::saveStudentAttendance,
        "/api/MobileBinder/GetBinderData" to ::binderData,
        "/api/eSSMS/HomeworkDetailedView" to ::homeworkDetail,
        "/api/Teacher/GetTeachersbyStud" to ::studentTeachers,
        "/api/Teacher/SaveDiaryParent" to ::saveDiary,
        "/api/Teacher/GetEmployeedata" to ::employeeData,
        "/api/Teacher/GetEmployeeSelfPunch" to ::employeeSelfPunch,
        "/api/Teacher/SaveEmployeeSelfPunch" to ::saveSelfPunch,
        "/api/eSSMS/UserWiseModules" to ::userWiseModules,
        "/api/StudentInfo/BannerData" to { _ -> banners() },
        "/api/StudentInfo/NewMarq" to { _ -> news() }
    ).mapKeys { it.key.lowercase() }

    init {
        File(dataFile.absoluteFile.parentFile, "media").listFiles()?.filter { it.isFile }?.forEach { media[it.name] = it.readBytes() }
        data.attendance.orEmpty().forEach { marks[markKey(it.classId, it.sectionId, it.date)] = it.marks.toMutableMap() }
        server.executor = executor
        server.createContext("/") { handle(it) }
        base = "http://127.0.0.1:${server.address.port}/"
        server.start()
    }

    override fun close() {
        server.stop(0)
        executor.shutdownNow()
    }

    // ---- hooks for tests ----

    /** A seeded user by key: "teacher", "staff", "student", "parent"; image is an absolute URL. */
    fun user(key: String): PortalUser =
        (data.users[key] ?: error("No seeded user '$key'")).let { it.copy(image = it.image?.let(::mediaUrl)) }

    /** The next request whose path ends with [route] (e.g. "GetAttendanceClassList") is answered [status] with [message]. */
    fun failNext(route: String, status: Int, message: String = "Stub failure") =
        synchronized(lock) { failures += Triple(route.trimStart('/'), status, message) }

    /** The request URIs received so far (raw, as sent). */
    val requests: List<String> get() = synchronized(lock) { log.toList() }

    /** The diaries received by SaveDiaryParent. */
    fun diaries(): List<Diary> = synchronized(lock) { diaries.toList() }

    fun mediaUrl(name: String) = "${base}media/$name"

    // ---- dispatch ----

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path
            val failure = synchronized(lock) {
                log += ex.requestURI.toString()
                // The request is logged before a queued failure is taken, so requests also lists
                // failed calls; when several entries match, the first queued one answers.
                failures.firstOrNull { path.endsWith(it.first, ignoreCase = true) }?.also { failures.remove(it) }
            }
            if (failure != null) throw HttpError(failure.second, failure.third)
            when {
                path.startsWith("/media/") -> {
                    val name = path.removePrefix("/media/")
                    val bytes = synchronized(lock) { media[name] } ?: throw HttpError(404, "No such file: $name")
                    send(ex, 200, mediaType(name), bytes)
                }
                path.equals("/School/GetSchoolInfo", ignoreCase = true) ->
                    send(ex, 200, JSON, gson.toJson(mapOf("SchoolName" to data.school.name)).toByteArray())
                else -> {
                    val route = routes[path.lowercase()] ?: throw HttpError(404, "Unknown route: $path")
                    val upload = path.endsWith("/SaveDiaryParent", ignoreCase = true)
                    // Only SaveDiaryParent takes POST: a POST to any other route, or a GET to
                    // SaveDiaryParent, is answered 405.
                    if (upload != (ex.requestMethod == "POST")) throw HttpError(405, "Use ${if (upload) "POST" else "GET"} for $path")
                    val params = parseQuery(ex.requestURI.rawQuery)
                    val body = ex.requestBody.readBytes()
                    val type = ex.requestHeaders.getFirst("Content-Type").orEmpty()
                    var files = emptyList<Upload>()
                    if (type.startsWith("multipart/form-data", ignoreCase = true)) {
                        val (fields, parts) = parseMultipart(body, type)
                        // A query value wins over a multipart field of the same lower-cased name.
                        fields.forEach { (k, v) -> params.putIfAbsent(k, v) }
                        files = parts
                    }
                    // Every API route needs a seeded user whose userId and authenticationId both
                    // match, or it is answered 401; media and GetSchoolInfo need neither.
                    val user = data.users.values.firstOrNull { it.userId == params["userid"] }
                    if (user == null || params["authenticationid"] != user.authenticationId)
                        throw HttpError(401, "Session expired, please login again.")
                    val req = Req(params, user, files)
                    if (req.p("SchoolId").let { it.isNotEmpty() && it != data.school.schoolId }) throw HttpError(400, "Unknown school")
                    // Handlers run under the lock, so only one request at a time reads or changes
                    // punches, marks, diaries and media.
                    val answer = synchronized(lock) { route(req) }
                    send(ex, 200, JSON, gson.toJson(answer).toByteArray())
                }
            }
        } catch (e: HttpError) {
            send(ex, e.status, "text/plain; charset=utf-8", e.message.orEmpty().toByteArray())
        } catch (e: Exception) {
            send(ex, 500, "text/plain; charset=utf-8", "Server error: $e".toByteArray())
        } finally {
            ex.close()
        }
    }

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        // A length of -1 tells the JDK server that the answer has no body.
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.write(bytes)
    }

    // ---- lookups ----

    private fun employee(user: PortalUser) = data.employees.firstOrNull { it.employeeId == user.employeeId }

    private fun staff(user: PortalUser) = employee(user) ?: throw HttpError(403, "Only staff members have punch data")

    private fun teaches(user: PortalUser) = employee(user)?.teaches.orEmpty()

    private fun mayMark(user: PortalUser, classId: String, sectionId: String) =
        teaches(user).any { it.classId == classId && it.sectionId == sectionId && it.markAttendance }

    private fun section(classId: String, sectionId: String) = data.sections.firstOrNull { it.id == sectionId && it.classId == classId }

    private fun markKey(classId: String, sectionId: String, date: String) = "$classId|$sectionId|$date"

    /** A student the user may act for: a student or parent only for his own student id. */
    private fun student(r: Req, name: String = "StudentId"): Student {
        val id = r.p(name).ifEmpty { r.user.studentId }
        if (r.user.userType in setOf("Student", "Parent") && id != r.user.studentId) throw HttpError(403, "Not your student")
        return data.students.firstOrNull { it.id == id } ?: throw HttpError(400, "Unknown student: $id")
    }

    private fun require(r: Req, name: String, message: String = "$name is required") = r.p(name).ifEmpty { throw HttpError(400, message) }

    // ---- attendance ----

    private fun attendanceClasses(r: Req): Any {
        val ids = teaches(r.user).map { it.classId }.distinct()
        return mapOf("Classes" to data.classes.filter { it.id in ids }.map { mapOf("ClassId" to it.id, "ClassName" to it.name) })
    }

    private fun attendanceSections(r: Req): Any {
        val classId = require(r, "ClassId")
        val ids = teaches(r.user).filter { it.classId == classId }.map { it.sectionId }
        return mapOf("Sections" to data.sections.filter { it.classId == classId && it.id in ids }
            .map { mapOf("SectionId" to it.id, "SectionName" to it.name) })
    }

    private fun attendancePermission(r: Req): Any =
        mapOf("Permissions" to if (mayMark(r.user, r.p("ClassID"), r.p("SectionID"))) listOf("MarkAttendance") else emptyList())

    private fun studentAttendance(r: Req): Any {
        val classId = r.p("ClassID")
        val sectionId = r.p("SectionID")
        val date = r.p("AttDate")
        refusal(r.user, classId, sectionId)?.let { return refused(it) }
        if (date.isEmpty()) return refused("Select a date")
        return attendanceList(classId, sectionId, date)
    }

    /** A refusal as the attendance routes answer it: only a message in the first table row. */
    private fun refused(message: String) = mapOf("Table" to listOf(mapOf("Message" to message)))

    /** Why the server refuses to list or save this class and section for the user, or null. */
    private fun refusal(user: PortalUser, classId: String, sectionId: String) = when {
        section(classId, sectionId) == null -> "Unknown class or section"
        !mayMark(user, classId, sectionId) -> "You may not mark attendance for this class and section"
        else -> null
    }

    private fun saveStudentAttendance(r: Req): Any {
        val classId = r.p("ClassID")
        val sectionId = r.p("SectionID")
        refusal(r.user, classId, sectionId)?.let { return refused(it) }
        val date = require(r, "AttDate")
        val json = require(r, "Data")
        val sent = runCatching { gson.fromJson(json, Array<Mark>::class.java).toList() }.getOrNull()
            ?: throw HttpError(400, "Data is not a valid attendance list")
        val ids = data.students.filter { it.sectionId == sectionId }.map { it.id }.toSet()
        val saved = HashMap<String, String>()
        for (mark in sent) {
            val (id, st) = mark.id.orEmpty() to mark.st.orEmpty()
            if (id !in ids) throw HttpError(400, "Student $id is not in this section")
            if (st != "P" && st != "A") throw HttpError(400, "Status must be P or A, not '$st'")
            saved[id] = st
        }
        marks.getOrPut(markKey(classId, sectionId, date)) { HashMap() }.putAll(saved)
        return attendanceList(classId, sectionId, date)
    }

    private fun attendanceList(classId: String, sectionId: String, date: String): Any {
        val saved = marks[markKey(classId, sectionId, date)].orEmpty()
        val rows = data.students.filter { it.classId == classId && it.sectionId == sectionId }.map {
            // A student with no saved mark is listed as present.
            mapOf("Name" to it.name, "StudentId" to it.id, "AdmissionNo" to it.admissionNo, "Status" to (saved[it.id] ?: "P"))
        }
        val absent = rows.count { it["Status"] == "A" }
        return mapOf(
            "Table" to listOf(mapOf("Absent" to absent, "Present" to rows.size - absent, "TotalCount" to rows.size)),
            "Table1" to rows.ifEmpty { null }
        )
    }

    // ---- binder ----

    private fun binderData(r: Req): Any {
        fun matches(value: String?, wanted: String) = wanted.isEmpty() || value == wanted
        val items: List<Pair<String, String>> = when (val mode = require(r, "Mode")) {
            "GetSession" -> data.sessions.map { it.id to it.name }
            "GetAcademicStream" -> data.streams.filter { matches(it.sessionId, r.p("SessionId")) }.map { it.id to it.name }
            "GetAcademicClass" -> data.classes.filter { matches(it.streamId, r.p("StreamId")) }.map { it.id to it.name }
            "GetAcademicSection" -> data.sections.filter { matches(it.classId, r.p("ClassId")) }.map { it.id to it.name }
            "GetAcademicGroup" -> data.groups.filter { matches(it.classId, r.p("ClassId")) }.map { it.id to it.name }
            "GetReferredBy" -> data.referredBy.map { it.id to it.name }
            "GetStudent" -> data.students.filter { matches(it.sectionId, r.p("SectionId")) && matches(it.classId, r.p("ClassId")) }
                .map { it.id to it.name }
            "GetAcademicSubject" -> when {
                r.p("GroupId").isNotEmpty() -> data.subjects.filter { it.groupId == r.p("GroupId") }
                r.p("StudentId").isNotEmpty() -> data.subjects.filter { it.classId == student(r).classId }
                else -> data.subjects.filter { matches(it.classId, r.p("ClassId")) }
            }.map { it.id to it.name }
            else -> throw HttpError(400, "Unknown Mode: $mode")
        }
        return mapOf("BinderList" to items.map { (id, name) -> mapOf("Id" to id.toLong(), "Name" to name) })
    }

    // ---- homework and diary ----

    private fun homeworkDetail(r: Req): Any? {
        val homework = data.homework.firstOrNull { it.id == r.p("HomeworkId") } ?: return null
        if (r.p("StudentId").isNotEmpty() || r.user.studentId.isNotEmpty()) {
            val student = student(r)
            if (student.classId != homework.classId || student.sectionId != homework.sectionId) return null
        }
        val item = mapOf(
            "SubjectName" to homework.subjectName, "Title" to homework.title, "EmpRefered" to homework.empRefered,
            "UploadDate" to homework.uploadDate, "Description" to homework.description
        )
        val files = homework.attachments.orEmpty().map { mapOf("FileUrl" to mediaUrl(it), "FileName" to it) }
        return mapOf("Cirlist" to mapOf("List" to listOf(item)), "Attachlist" to mapOf("List" to files))
    }

    private fun teachersOf(student: Student) =
        data.employees.filter { e -> e.teaches.orEmpty().any { it.classId == student.classId && it.sectionId == student.sectionId } }

    private fun studentTeachers(r: Req): Any =
        mapOf("TeacherList" to teachersOf(student(r)).map { mapOf("EmployeeId" to it.employeeId, "EmployeeName" to it.name) })

    private fun saveDiary(r: Req): Any {
        val student = student(r, "StudentID")
        val description = require(r, "Description", "Write the diary's description")
        val employeeIds = require(r, "EmployeeId", "Select at least one teacher").split(',').map { it.trim() }.filter { it.isNotEmpty() }
        val teachers = teachersOf(student).map { it.employeeId }
        employeeIds.firstOrNull { it !in teachers }?.let { throw HttpError(400, "Unknown teacher: $it") }
        // Diary ids count from 1 in order of arrival; uploads are kept as media named
        // diary<id>-<index>-<cleaned name> and are served under /media/ at once.
        val id = diaries.size + 1
        val names = r.files.mapIndexed { i, file ->
            val name = "diary$id-$i-" + file.fileName.substringAfterLast('/').replace(Regex("[^A-Za-z0-9._-]"), "_")
            media[name] = file.bytes
            name
        }
        diaries += Diary(id, r.user.userId, student.id, employeeIds, description, r.p("ReplyRequired").equals("true", true),
            r.p("FileName").ifEmpty { null }, names)
        return emptyMap<String, Any>()
    }

    // ---- self punch ----

    private fun employeeData(r: Req): Any = staff(r.user).let { mapOf("EmployeeId" to it.employeeId, "EmployeeName" to it.name) }

    private fun ownEmployeeId(r: Req): String {
        val id = require(r, "EmployeeId")
        if (id != staff(r.user).employeeId) throw HttpError(403, "Not your punch data")
        return id
    }

    private fun employeeSelfPunch(r: Req): Any {
        val id = ownEmployeeId(r)
        val date = require(r, "PunchDate")
        return mapOf("PunchList" to punches.filter { it.employeeId == id && it.punchDate == date }.map {
            mapOf("PunchDate" to it.punchDate, "PunchInTime" to it.punchInTime, "PunchOutTime" to it.punchOutTime.orEmpty(), "Remark" to it.remark.orEmpty())
        })
    }

    private fun saveSelfPunch(r: Req): Any {
        val id = ownEmployeeId(r)
        // A missing out time or remark is stored as an empty string and sent back that way by
        // employeeSelfPunch.
        punches += Punch(id, require(r, "PunchDate"), require(r, "PunchInTime"), r.p("PunchOutTime"), r.p("Remark"))
        return mapOf("Message" to "Punch saved")
    }

    // ---- dashboard ----

    private fun userWiseModules(r: Req): Any {
        val version = r.p("AppVersion")
        // A request without AppVersion is never refused for its version.
        if (version.isNotEmpty() && versionBelow(version, minimumAppVersion)) throw HttpError(426, "A newer version of the app is required")
        val rows = data.modules[r.user.userType].orEmpty().map {
            mapOf(
                "Count" to it.count, "ImageURL" to (it.image?.let(::mediaUrl) ?: ""), "IsHO" to it.isHO, "IsStaff" to it.isStaff,
                "IsStudent" to it.isStudent, "IsTeacher" to it.isTeacher, "ModuleName" to it.moduleName,
                "RecordID" to it.recordId, "UserType" to r.user.userType
            )
        }
        val backgrounds = listOfNotNull(data.school.backgroundImage).map { mapOf("BackgroundImage" to mediaUrl(it)) }
        return mapOf("BackgroundImages" to backgrounds, "UserWiseModules" to rows)
    }

    private fun banners(): Any = mapOf("BannerList" to data.banners.map { mapOf("BannerTitle" to it.title, "Large" to mediaUrl(it.image)) })

    private fun news(): Any = mapOf("News" to data.school.news)

    companion object {
        private const val JSON = "application/json; charset=utf-8"

        /** Serves until killed: `PortalServer [data file]`, port from -Dportal.port. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = PortalServer(dataFile = File(args.firstOrNull() ?: "stubs/portal/portal-data.json"))
            println("Portal stub serving at ${server.base}")
            // Joining the current thread never returns, so the server runs until the process is
            // killed.
            Thread.currentThread().join()
        }
    }
}
