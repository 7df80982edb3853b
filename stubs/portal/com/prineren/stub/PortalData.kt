package com.prineren.stub

// The portal stand-in's seed data, read with Gson from portal-data.json (see PortalServer).
// Optional keys are nullable: Gson leaves a missing key null (or false/0 for Boolean/Int).

/** A signed-in user: the app's SignedInUser fields (userType "Teaching" | "NonTeaching" | "Student" | "Parent"),
 *  plus the staff member's employee id. From user(key), image is an absolute URL; the data file holds a media name. */
data class PortalUser(
    val userId: String, val deviceId: String, val authenticationId: String, val schoolId: String, val studentId: String,
    val userType: String, val name: String, val detail: String, val image: String?, val employeeId: String?
)

data class School(val schoolId: String, val name: String, val news: String, val backgroundImage: String?)

/** One class and section an employee teaches, and whether he may mark its attendance. */
data class Teach(val classId: String, val sectionId: String, val markAttendance: Boolean)

data class Employee(val employeeId: String, val name: String, val teaches: List<Teach>?)

/** A binder entry (session, stream, class, section, group, subject, referred-by) with its parent ids. */
data class Item(val id: String, val name: String, val sessionId: String?, val streamId: String?, val classId: String?, val groupId: String?)

data class Student(val id: String, val name: String, val admissionNo: String, val classId: String, val sectionId: String)

data class Module(
    val recordId: Int, val moduleName: String, val count: Int, val image: String?,
    val isHO: Boolean, val isStaff: Boolean, val isStudent: Boolean, val isTeacher: Boolean
)

data class Banner(val title: String, val image: String)

data class Punch(val employeeId: String, val punchDate: String, val punchInTime: String, val punchOutTime: String?, val remark: String?)

data class Homework(
    val id: String, val classId: String, val sectionId: String, val subjectName: String, val title: String,
    val empRefered: String, val uploadDate: String, val description: String, val attachments: List<String>?
)

/** Saved attendance of one class+section on one date: student id -> "P" | "A". */
data class Marks(val classId: String, val sectionId: String, val date: String, val marks: Map<String, String>)

/** A diary a student or parent sent to teachers; files are media names (served at /media/<name>). */
data class Diary(
    val id: Int, val userId: String, val studentId: String, val employeeIds: List<String>, val description: String,
    val replyRequired: Boolean, val fileName: String?, val files: List<String>
)

class PortalData(
    val school: School, val minimumAppVersion: String, val users: Map<String, PortalUser>, val employees: List<Employee>,
    val sessions: List<Item>, val streams: List<Item>, val classes: List<Item>, val sections: List<Item>,
    val students: List<Student>, val groups: List<Item>, val subjects: List<Item>, val referredBy: List<Item>,
    val attendance: List<Marks>?, val modules: Map<String, List<Module>>, val banners: List<Banner>,
    val punches: List<Punch>?, val homework: List<Homework>
)
