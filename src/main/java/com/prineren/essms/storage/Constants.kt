/*
 * Holds fixed values shared across the app: string keys, a default date string, a color palette
 * for pickers and the starting set of home dashboard tiles. The palette and the dashboard list are
 * both rebuilt on every call, so a caller that changes a returned list does not affect later
 * callers. Only the palette needs a Context, to resolve color resources.
 */
package com.prineren.essms.storage

import android.content.Context
import androidx.core.content.ContextCompat
import com.prineren.essms.R
import com.prineren.essms.modules.dashboard.model.HomeDashboardItem
import com.prineren.shared.models.DashboardItems.*

object Constants {
    const val printFeeReceiptParent_ = "PrintFeeReceiptParent_"
    const val feeKey = "fee"
    const val defaultDate = "1900-01-1"

    // Resolves six color resources in a fixed order (blue, brown, green, red, black, yellow), so a
    // given index always picks the same color. A null context yields an empty list rather than an
    // error.
    fun getPickerColors(context: Context?): List<Int> {
        val colors: MutableList<Int> = ArrayList()
        if (context != null) {
            colors.add(ContextCompat.getColor(context, R.color.blue_color_picker))
            colors.add(ContextCompat.getColor(context, R.color.brown_color_picker))
            colors.add(ContextCompat.getColor(context, R.color.green_color_picker))
            colors.add(ContextCompat.getColor(context, R.color.red_color_picker))
            colors.add(ContextCompat.getColor(context, R.color.black_color_picker))
            colors.add(ContextCompat.getColor(context, R.color.yellow_color_picker))
        }
        return colors
    }

    val defaultDashboard: List<HomeDashboardItem>
        get() {
            val dashboardItems: MutableList<HomeDashboardItem> = ArrayList()
            // Each entry pairs a title with its DashboardItems value, and the middle argument is
            // always an empty string here.
            dashboardItems.add(HomeDashboardItem("News", "", News))
            dashboardItems.add(HomeDashboardItem("GPS Tracking", "", GPSTracking))
            dashboardItems.add(HomeDashboardItem("MIS", "", MIS))
            dashboardItems.add(HomeDashboardItem("Notice", "", Notice))
            dashboardItems.add(HomeDashboardItem("Transport Request", "", TransportRequest))
            dashboardItems.add(HomeDashboardItem("Homework", "", Homework))
            dashboardItems.add(HomeDashboardItem("Assignment", "", Assignment))
            // "Homeworks" and "Assignments" map to AcademicHomeWorks and AcademicAssignments, not
            // to Homework and Assignment above, so titles one letter apart point to different
            // items.
            dashboardItems.add(HomeDashboardItem("Homeworks", "", AcademicHomeWorks))
            dashboardItems.add(HomeDashboardItem("Assignments", "", AcademicAssignments))
            dashboardItems.add(HomeDashboardItem("Report Card", "", ReportCard))
            dashboardItems.add(HomeDashboardItem("Online Class", "", OnlineClass))
            dashboardItems.add(HomeDashboardItem("E-Content", "", EContent))
            dashboardItems.add(HomeDashboardItem("Self Punch", "", SelfPunch))
            dashboardItems.add(HomeDashboardItem("Transport Punch", "", TransportPunch))
            dashboardItems.add(HomeDashboardItem("GPS Punch", "", GPSPunch))
            dashboardItems.add(HomeDashboardItem("Health Record", "", HealthRecord))
            dashboardItems.add(HomeDashboardItem("Lesson Plan", "", LessonPlan))
            dashboardItems.add(HomeDashboardItem("Attendance", "", Attendance))
            dashboardItems.add(HomeDashboardItem("Fees", "", Fees))
            dashboardItems.add(HomeDashboardItem("Task Management", "", TaskManagement))
            dashboardItems.add(HomeDashboardItem("Diary", "", Diary))
            dashboardItems.add(HomeDashboardItem("Syllabus", "", Syllabus))
            dashboardItems.add(HomeDashboardItem("Leave", "", Leave))
            dashboardItems.add(HomeDashboardItem("Exam", "", Exam))
            dashboardItems.add(HomeDashboardItem("My Teacher", "", MyTeacher))
            dashboardItems.add(HomeDashboardItem("Siblings", "", Siblings))
            dashboardItems.add(HomeDashboardItem("Calender", "", Calender))
            dashboardItems.add(HomeDashboardItem("My Downloads", "", MyDownloads))
            dashboardItems.add(HomeDashboardItem("Sms-History", "", SMSHistory))
            // Logout is added last, so it always ends the default order.
            dashboardItems.add(HomeDashboardItem("Logout", "", Logout))
            return dashboardItems
        }
}
