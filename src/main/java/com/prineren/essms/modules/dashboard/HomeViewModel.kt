/*
 * Drives the home dashboard. It loads the user's modules, then the banners, then the news line,
 * and turns them into the items the grid shows. loadModules starts the chain and setModules fills
 * moduleItems. loadBanners then sets bannerItems and loadNews sets newsMarque. Only the news step
 * posts Success, so both item lists are set by the time Success arrives. A screen observes the
 * DataFetchState it passes in, reads getItems and the header fields, and maps a tapped tile to a
 * Segue through onItemSelected.
 */
package com.prineren.essms.modules.dashboard

import androidx.lifecycle.MutableLiveData
import com.prineren.core.BaseViewModel
import com.prineren.core.RecyclerViewListItem
import com.prineren.essms.BuildConfig
import com.prineren.essms.common.ClientConstants
import com.prineren.essms.modules.dashboard.model.BannerApiModel
import com.prineren.essms.modules.dashboard.model.HomeDashboardItem
import com.prineren.essms.modules.dashboard.model.ModulesApiModel
import com.prineren.essms.modules.dashboard.model.NewsMarqueeApiModel
import com.prineren.essms.navigation.AcademicContentListExtra
import com.prineren.essms.navigation.LogoutExtra
import com.prineren.essms.navigation.Segue
import com.prineren.essms.storage.Constants
import com.prineren.remote.ApiResponseCallBack
import com.prineren.shared.appController.AppController
import com.prineren.shared.appController.UserType
import com.prineren.shared.error.StandardizedError
import com.prineren.shared.models.DashboardItems
import com.prineren.shared.states.DataFetchState

class HomeViewModel : BaseViewModel() {

    companion object {
        const val LOGOUT_RESPONSE_CODE = 401
        const val UPDATE_AVAILABLE_RESPONSE_CODE = 426

        // Not an HTTP status: marks a dashboard failure that the page shows inline with a retry.
        const val DASHBOARD_ERROR_RESPONSE_CODE = 1001
    }

    /**
     * Source of the modules, banners and news calls; each call answers through an
     * ApiResponseCallBack.
     */
    private val dataContract: HomeDataContract = HomeDataContract.get()

    // Header, filled from the saved session by bindHeader.
    var titleName: String = ""
        private set
    var detailName: String = ""
        private set
    var profileImage: String? = null
        private set

    // The news line of the last NewMarquee answer.
    var newsMarque: String = ""
        private set

    /**
     * True only in debug builds, since BuildConfig.DEBUG is fixed when the app is built.
     */
    val showDebugBtn: Boolean = BuildConfig.DEBUG

    /**
     * Tiles from the last modules answer, refilled in place by setModules; banners live separately
     * in bannerItems.
     */
    private val moduleItems = mutableListOf<HomeDashboardItem>()
    /**
     * Reassigned, never mutated: empty when the banner call failed or returned none, otherwise the
     * transformed banner items.
     */
    private var bannerItems = listOf<RecyclerViewListItem>()

    /**
     * Empties both item lists and rebinds the header; newsMarque keeps its last value until a news
     * answer replaces it.
     */
    fun initVM() {
        moduleItems.clear()
        bannerItems = listOf()
        bindHeader()
    }

    fun showWelcomeMessage(): Boolean = ClientConstants.showWelcomeDialog()

    fun showBlueBg(): Boolean = ClientConstants.showBlueBackground()

    /**
     * Reads the current session user; with no user both names become empty and the image null.
     */
    fun bindHeader() {
        val user = AppController.get().user
        titleName = user?.name ?: ""
        detailName = user?.detail ?: ""
        profileImage = user?.image
    }

    fun getDashboardErrorResponseCode(): Int = DASHBOARD_ERROR_RESPONSE_CODE

    fun getUpdateAvailableResponseCode(): Int = UPDATE_AVAILABLE_RESPONSE_CODE

    fun getLogoutResponseCode(): Int = LOGOUT_RESPONSE_CODE

    fun setupDashboard(state: MutableLiveData<DataFetchState>) {
        loadModules(false, state)
    }

    /**
     * Loads the user's modules, then the banners and the news line, and posts Success once all
     * three have answered. Only a modules failure fails the page: a 401 keeps the logout code, a
     * 426 the update code, anything else gets the dashboard code (shown inline with a retry).
     */
    fun loadModules(isRetry: Boolean, state: MutableLiveData<DataFetchState>) {
        // Only a retry posts Loading here; on the first load, through setupDashboard, the state is
        // left as the caller set it.
        if (isRetry) state.postValue(DataFetchState.Loading)
        // The user type is sent by its enum name, so UserType.Teaching goes out as "Teaching".
        val userType = appControllerContract.userType().name
        dataContract.getModules(userType, object : ApiResponseCallBack<ModulesApiModel> {
            override fun onSuccess(response: ModulesApiModel?) {
                // A successful call with no body fails the page with the dashboard code, and
                // neither the banner call nor the news call is made.
                if (response == null) {
                    state.postValue(
                        DataFetchState.Error(
                            StandardizedError(
                                message = "Could not load the dashboard",
                                responseCode = DASHBOARD_ERROR_RESPONSE_CODE
                            )
                        )
                    )
                    return
                }
                // Tiles are set before the banner call, so they are already in place when the last
                // step posts Success.
                setModules(response)
                loadBanners(state)
            }

            override fun onError(standardizedError: StandardizedError) {
                // Example: a 500 becomes an error with the same message and code 1001, while a 426
                // stays 426.
                val error = when (standardizedError.responseCode) {
                    LOGOUT_RESPONSE_CODE, UPDATE_AVAILABLE_RESPONSE_CODE -> standardizedError
                    else -> StandardizedError(
                        message = standardizedError.message,
                        responseCode = DASHBOARD_ERROR_RESPONSE_CODE
                    )
                }
                // postValue works from any thread, so this does not depend on which thread the
                // callback runs on.
                state.postValue(DataFetchState.Error(error))
            }
        })
    }

    private fun loadBanners(state: MutableLiveData<DataFetchState>) {
        dataContract.getBanners(object : ApiResponseCallBack<BannerApiModel> {
            override fun onSuccess(response: BannerApiModel?) {
                // A null body and a null list (Gson can leave a non-null Kotlin field null when
                // its key is absent) both give an empty list.
                val banners: List<BannerApiModel.BannerDetail> = response?.bannerList.orEmpty()
                // No banners means no banner row at all in getItems, not an empty row.
                bannerItems = if (banners.isEmpty()) listOf()
                else HomeTransformer.transformApiModelToBannerItems(banners)
                // The news call starts only after the banner answer, whether it succeeded or not.
                loadNews(state)
            }

            override fun onError(standardizedError: StandardizedError) {
                // The page still shows without banners.
                bannerItems = listOf()
                loadNews(state)
            }
        })
    }

    private fun loadNews(state: MutableLiveData<DataFetchState>) {
        dataContract.getNews(object : ApiResponseCallBack<NewsMarqueeApiModel> {
            override fun onSuccess(response: NewsMarqueeApiModel?) {
                // A null body or a missing news field sets an empty line.
                newsMarque = response?.news.orEmpty()
                state.postValue(DataFetchState.Success)
            }

            // newsMarque is left unchanged here, so it keeps whatever an earlier answer set.
            override fun onError(standardizedError: StandardizedError) {
                // The page still shows without the news line.
                state.postValue(DataFetchState.Success)
            }
        })
    }

    /**
     * One tile per module whose name is a Constants.defaultDashboard name (in the server's order),
     * with the module's image and count; unknown names are skipped and Logout always comes last.
     */
    private fun setModules(response: ModulesApiModel) {
        val defaults = Constants.defaultDashboard
        val modules: List<ModulesApiModel.UserWiseModule> = response.userWiseModules.orEmpty()
        // Cleared first, so a retry rebuilds the tiles instead of appending to them.
        moduleItems.clear()
        for (module in modules) {
            // Trimmed and compared ignoring case, so " NOTICE " from the server matches a default
            // named "Notice"; a null name becomes empty.
            val name = module.moduleName.orEmpty().trim()
            val match = defaults.firstOrNull { it.name.equals(name, ignoreCase = true) } ?: continue
            // A Logout sent by the server is dropped, so the only Logout tile is the one appended
            // after the loop.
            if (match.type == DashboardItems.Logout) continue
            // The tile takes its name and type from the default entry, but its image URL and badge
            // count from the server.
            moduleItems.add(
                HomeDashboardItem(match.name, module.imageURL.orEmpty(), match.type).apply {
                    badgeCount = module.count
                }
            )
        }
        // The default entry object itself is added, keeping its own icon; if the defaults have no
        // Logout entry, no Logout tile is added.
        defaults.firstOrNull { it.type == DashboardItems.Logout }?.let { moduleItems.add(it) }
    }

    /**
     * Builds a new list on each call: banner items first, then the tiles in setModules order.
     */
    fun getItems(): List<RecyclerViewListItem> {
        val items = mutableListOf<RecyclerViewListItem>()
        items.addAll(bannerItems)
        items.addAll(moduleItems)
        return items
    }

    /**
     * The Segue of a tile; GPS tracking and transport requests have none, so the callback is not
     * called for them.
     */
    fun onItemSelected(item: DashboardItems, callback: (Segue) -> Unit) {
        val userType = appControllerContract.userType()
        // Teaching and NonTeaching count as staff; every other user type gets the student screens.
        val isStaff = userType == UserType.Teaching || userType == UserType.NonTeaching
        // The when has no else branch, so a new DashboardItems value without a branch here fails
        // to compile.
        val segue: Segue? = when (item) {
            DashboardItems.News -> Segue.News
            DashboardItems.Notice -> Segue.Notice
            DashboardItems.Homework -> Segue.Homework
            DashboardItems.Assignment -> Segue.Assignment
            DashboardItems.AcademicHomeWorks,
            DashboardItems.AcademicAssignments -> Segue.AcademicContentList(AcademicContentListExtra())
            DashboardItems.ReportCard -> Segue.ReportCard
            DashboardItems.OnlineClass ->
                if (isStaff) Segue.OnlineClassSubjectList else Segue.StudentOnlineClass
            DashboardItems.EContent -> Segue.EContent
            DashboardItems.SelfPunch -> Segue.SelfPunchGrid
            DashboardItems.TransportPunch -> Segue.TransportPunch
            DashboardItems.GPSPunch -> Segue.AddGpsPunch
            DashboardItems.HealthRecord -> Segue.HealthRecord
            DashboardItems.LessonPlan -> Segue.LessonPlan
            // Only Teaching users mark attendance; NonTeaching staff get the detail screen, as
            // students do.
            DashboardItems.Attendance ->
                if (userType == UserType.Teaching) Segue.MarkAttendance else Segue.AttendanceDetail
            DashboardItems.Fees -> Segue.Fees
            DashboardItems.TaskManagement -> Segue.TaskManagement
            DashboardItems.Diary -> Segue.Diary
            DashboardItems.Syllabus -> Segue.Syllabus
            DashboardItems.Leave -> if (isStaff) Segue.StaffLeaves else Segue.Leave
            DashboardItems.Exam -> if (isStaff) Segue.UncheckedExams else Segue.ExamGrid
            DashboardItems.MyTeacher -> Segue.MyTeachers
            DashboardItems.Siblings -> Segue.Siblings
            DashboardItems.Calender -> Segue.Calender
            DashboardItems.MyDownloads -> Segue.DownloadStorage
            DashboardItems.SMSHistory -> Segue.SmsHistory
            DashboardItems.MIS -> Segue.MisDashboard
            DashboardItems.Logout -> Segue.Logout(LogoutExtra(false))
            DashboardItems.GPSTracking,
            DashboardItems.TransportRequest -> null
        }
        segue?.let(callback)
    }
}
