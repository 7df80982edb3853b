package com.prineren.shared.models

/**
 * Every tile the dashboard can show; storage/Constants.kt names each one and the server's module
 * names are matched against those names.
 */
enum class DashboardItems {
    /**
     * Declaration order fixes ordinal and values() order, so inserting a tile shifts every later
     * ordinal.
     */
    News,
    GPSTracking,
    MIS,
    Notice,
    TransportRequest,
    Homework,
    Assignment,
    AcademicHomeWorks,
    AcademicAssignments,
    ReportCard,
    OnlineClass,
    EContent,
    SelfPunch,
    TransportPunch,
    GPSPunch,
    HealthRecord,
    LessonPlan,
    Attendance,
    Fees,
    TaskManagement,
    Diary,
    Syllabus,
    Leave,
    Exam,
    MyTeacher,
    Siblings,
    Calender,
    MyDownloads,
    SMSHistory,
    Logout
}
