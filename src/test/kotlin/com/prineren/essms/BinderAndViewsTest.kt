/*
 * Exercises the binder contracts, the multiple-select view and the BaseListFragment list screen
 * under Robolectric. The binder tests sign in against a PortalServer and run each loader through
 * load, which waits on the main looper until the LiveData ends in Success or Error. They then
 * compare the list names and the recorded request URLs. Binder loaders are called in parent order,
 * because each needs the id chosen from the list before it. The view tests host
 * MultipleSelectItemView and the Rows fragment in a Host activity and drive them by clicks, text
 * changes, touch events and scrolls, idling the main looper so posted work runs before each
 * assertion.
 */
package com.prineren.essms

import android.app.AlertDialog
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.prineren.core.*
import com.prineren.essms.binder.AcademicBinderPageContract
import com.prineren.essms.binder.MasterBinderPageContract
import com.prineren.essms.binder.models.BinderItem
import com.prineren.essms.common.views.multipleSelectItemView.MultipleSelectItemView
import com.prineren.essms.common.views.multipleSelectItemView.MultipleSelectItemsItem
import com.prineren.essms.common.views.mutlipleSelectSpinner.MultiSpinnerSearch
import com.prineren.essms.common.views.mutlipleSelectSpinner.MultipleSelectSpinnerItem
import com.prineren.shared.error.StandardizedError
import com.prineren.shared.states.DataFetchState
import com.prineren.shared.widgets.ESSMSSearchBar
import com.prineren.shared.widgets.ESSMSToolbar
import com.prineren.stub.PortalServer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BinderAndViewsTest {
    /** What a caller supplies: a list screen on BaseListFragment, its rows, and a BaseActivity to host it. */
    class Rows(private val plain: Boolean = false) : BaseListFragment() {
        /**
         * Counts onRefresh calls; the refresh test expects exactly one after a single pull.
         */
        var refreshes = 0
        /**
         * Page indexes handed to onLoadMore, in call order; the test expects 1 and then 2 on the
         * searchable screen and none on the plain one.
         */
        val pages = mutableListOf<Int>()
        /**
         * Each text the search bar hands to its callback; setText("Row 1") is expected to add
         * exactly one entry.
         */
        val searched = mutableListOf<String>()
        /**
         * lazy, so requireContext is only called once the fragment is attached; the test expects
         * this same instance to be back on the RecyclerView after the back stack pops.
         */
        override val layoutManager by lazy { LinearLayoutManager(requireContext()) }
        override val listAdapter = RowAdapter()
        override val toolbarTitle = "Rows"
        /**
         * With plain set, the search bar is expected to be GONE and load-more to ask for no page.
         */
        override fun showSearchBar() = !plain
        override fun canLoadMore() = !plain
        /**
         * Sets up the toolbar and search bar and then fills the list with 20 rows of 100 px each,
         * 2000 px in all, which a 5000 px scroll then runs past.
         */
        override fun onViewCreated() {
            setupToolbar(ESSMSToolbar.ToolbarConfig(toolbarTitle))
            setupSearchBar(ESSMSSearchBar.SearchBarConfig("Search rows") { searched += it })
            listAdapter.updateData(rows(20))
        }
        override fun onRefresh() { refreshes++ }
        override fun onLoadMore(pageIndex: Int) { pages += pageIndex }
    }
    /**
     * A row's unique value is its number, and its view type 0 matches the single delegate that
     * RowAdapter registers.
     */
    data class Row(val n: Int) : RecyclerViewListItem {
        override fun getUnique(): Any = n
        override fun getViewType() = 0
    }
    class RowAdapter : BaseAdapter() {
        /**
         * initDelegates is called from init, so the delegate for view type 0 is in place before
         * any view holder is asked for.
         */
        init { initDelegates() }
        override fun initDelegates() {
            // Every row is a plain TextView, full width and 100 px tall, and bindView writes "Row
            // n" into it.
            delegates[0] = object : BaseDelegate() {
                override fun onCreateViewHolder(parent: ViewGroup) = object : BaseViewHolder(TextView(parent.context)
                    .apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100) }) {
                    override fun bindView(item: RecyclerViewListItem) { (itemView as TextView).text = "Row ${(item as Row).n}" }
                }
            }
        }
    }
    /**
     * A bare BaseActivity subclass that hosts the view and the fragments under test.
     */
    class Host : BaseActivity()
    /**
     * rows(3) gives Row(1), Row(2) and Row(3); a count of 0 gives an empty list.
     */
    companion object { fun rows(count: Int) = (1..count).map { Row(it) } }

    /**
     * Runs every task queued on the paused main looper, so posted callbacks have run before the
     * next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun names(list: List<BinderItem>) = list.map { it.name }

    /** Runs a binder loader; the state it ends in. */
    private fun load(loader: (MutableLiveData<DataFetchState>) -> Unit): DataFetchState {
        // Starts from Init, so the wait below cannot pass on a value that was there before the
        // loader ran.
        val state = MutableLiveData<DataFetchState>(DataFetchState.Init)
        loader(state)
        // idleUntil is asserted true, so a loader that never reaches Success or Error fails the
        // test instead of returning Init.
        assertTrue(TestPortal.idleUntil { state.value is DataFetchState.Success || state.value is DataFetchState.Error })
        return state.value!!
    }
    /**
     * The cast throws ClassCastException when the loader succeeds, which fails the test.
     */
    private fun error(loader: (MutableLiveData<DataFetchState>) -> Unit) = (load(loader) as DataFetchState.Error).error

    @Test
    fun binderLoadsEachListWithTheChosenParents() = PortalServer().use { server ->
        TestPortal.signIn(server, "teacher")
        // The binder keeps the selected ids between calls, and each loader below reads the ids set
        // just before it.
        val binder = MasterBinderPageContract.get()
        assertSame(DataFetchState.Success, load(binder::getSessions))
        // Each list starts with a "Select …" prompt item ahead of the server's entries.
        assertEquals(listOf("Select Session", "2023-2024", "2024-2025"), names(binder.getSessionsList()))
        binder.selectedSessionId = "6"; load(binder::getStreams)
        assertEquals(listOf("Select Stream", "Primary", "Middle"), names(binder.getStreamsList()))
        binder.selectedStreamId = "11"; load(binder::getClasses)
        assertEquals(listOf("Select Class", "Class 5"), names(binder.getClassesList()))
        binder.selectedClassId = "21"; load(binder::getSections)
        assertEquals(listOf("Select Section", "A", "B"), names(binder.getSectionsList()))
        binder.selectedSectionId = "31"; load(binder::getSubjects)
        assertEquals(listOf("Select Subject", "Mathematics", "English", "EVS"), names(binder.getSubjectsList()))
        load(binder::getStudents)
        assertEquals(listOf("Select Student", "Riya Kapoor", "Aarav Mehta", "Kabir Singh"), names(binder.getStudentsList()))
        // The students query is expected to carry every selected parent id, with GroupId and
        // StudentId sent empty because none has been chosen.
        assertTrue(server.requests.last().contains(
            "Mode=GetStudent&SchoolId=1&SessionId=6&StreamId=11&ClassId=21&SectionId=31&GroupId=&StudentId="))
        // The same object serves both contracts, so the cast gives the group loader the ids
        // already chosen above.
        val academic = binder as AcademicBinderPageContract
        academic.selectedGroupId = "41"; load(academic::getSubjectsByGroup)
        assertEquals(listOf("Select Subject", "Physics"), names(academic.getSubjectsByGroupList()))
        // After signing in again as the student, the student-subject loader is expected to answer
        // the same three subjects as the section query.
        TestPortal.signIn(server, "student"); load(binder::getSubjectByStudent)
        assertEquals(listOf("Select Subject", "Mathematics", "English", "EVS"), names(binder.getSubjectByStudentIdsList()))
    }

    @Test
    fun binderNamesTheFirstMissingParentWithoutARequest() = PortalServer().use { server ->
        TestPortal.signIn(server, "teacher")
        val binder = MasterBinderPageContract.get()
        // With no id chosen, getStreams fails on the session, the first parent it needs.
        assertSame(StandardizedError.sessionError, error(binder::getStreams))
        // getStudents needs the whole chain but still names the session, so the checks run from
        // the top parent down.
        assertSame(StandardizedError.sessionError, error(binder::getStudents))
        binder.selectedSessionId = "6"
        assertSame(StandardizedError.streamError, error(binder::getClasses))
        binder.selectedStreamId = "11"
        assertSame(StandardizedError.classError, error(binder::getSections))
        binder.selectedClassId = "21"
        assertSame(StandardizedError.sectionError, error(binder::getSubjects))
        // The group error is compared by its display text, not by a shared error instance.
        assertEquals("Select Group first.", error((binder as AcademicBinderPageContract)::getSubjectsByGroup).getDisplayError())
        // None of the failing loaders above reached the server.
        assertEquals(emptyList<String>(), server.requests)
        // The server's refusal reaches the caller; the list keeps what it had.
        server.failNext("GetBinderData", 500, "Binder is down")
        // failNext makes the next GetBinderData request answer 500 with that message, and the
        // message comes back as the display error.
        assertEquals("Binder is down", error(binder::getSessions).getDisplayError())
        assertEquals(emptyList<String>(), names(binder.getSessionsList()))
    }

    @Test
    fun multipleSelectGivesAllOrThePickedIds() {
        // setup runs create, start and resume, so the host is live before the view is added.
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        val view = MultipleSelectItemView(activity).also { activity.setContentView(it) }
        val names = listOf("Riya Kapoor", "Aarav Mehta", "Kabir Singh", "Meera Iyer")
        // Ids run from 3001 to 3004 in name order, which is where the expected "3001,3004" for the
        // first and fourth names comes from.
        val items = names.mapIndexed { i, n -> MultipleSelectSpinnerItem().apply { id = 3001L + i; name = n } }
        val picked = mutableListOf<List<String?>>()
        var allId: String? = null
        // The first argument is the id that getSelectedIds answers while "All" is chosen, and the
        // one handed to onAllItemsRadioBtnSelected, as the checks below expect.
        view.initialize(MultipleSelectItemsItem("0", "Students", items.toMutableList(), "Search students"),
            object : MultiSpinnerSearch.SpinnerListener {
                override fun onItemsSelected(items: List<MultipleSelectSpinnerItem>) { picked += items.map { it.name } }
            },
            object : MultipleSelectItemView.MultipleSelectItemViewListeners {
                override fun onAllItemsRadioBtnSelected(allItemsId: String) { allId = allItemsId }
            })
        assertEquals("0", view.getSelectedIds())
        // Choosing the picked-items button shows the spinner row; with nothing picked yet, the
        // selected ids are an empty string.
        view.findViewById<RadioButton>(R.id.multiple_selection_items_radioBtn).performClick()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.multiple_selection_items_ll).visibility)
        assertEquals("", view.getSelectedIds())

        // The dialog the spinner opens: a search box over a multi-choice list.
        val spinner = view.findViewById<MultiSpinnerSearch>(R.id.multiple_selection_items_spinner)
        // Each call opens a new dialog by clicking, and the children are taken by position, so
        // this depends on the search box coming first and the list second.
        fun open(): Triple<AlertDialog, EditText, ListView> {
            spinner.performClick()
            val content = shadowOf(spinner.dialog!!).view as LinearLayout
            return Triple(spinner.dialog!!, content.getChildAt(0) as EditText, content.getChildAt(1) as ListView)
        }
        val (dialog, search, list) = open()
        // The adapter's items after filtering, read position by position.
        fun shown() = (0 until list.adapter.count).map { list.adapter.getItem(it) }
        // The filter ignores case, since the upper-case "KAP" still matches one name.
        search.setText("KAP")
        assertEquals(listOf("Riya Kapoor"), shown())
        // Positions count in the filtered list, so position 0 here is the one item shown.
        list.performItemClick(null, 0, 0)
        search.setText("e")
        // "e" keeps the two names that contain it, in their original order.
        assertEquals(listOf("Aarav Mehta", "Meera Iyer"), shown())
        // Position 1 of this filtered list is the fourth name overall, so the picks are the first
        // and the fourth.
        list.performItemClick(null, 1, 1)
        search.setText("")
        // Clearing the search brings back all four items with both checks kept, so checks survive
        // filtering.
        assertEquals(listOf(true, false, false, true), names.indices.map { list.isItemChecked(it) })
        // OK hands the picks to the listener and the view, and idle runs any work the click posts.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
        // Ids of items 0 and 3 are 3001 + 0 and 3001 + 3, joined by a comma with no space.
        assertEquals("3001,3004", view.getSelectedIds())
        assertEquals(listOf(listOf("Riya Kapoor", "Meera Iyer")), picked)
        // The spinner text joins the picked names with ", ".
        assertEquals("Riya Kapoor, Meera Iyer", spinner.text.toString())

        // Cancel changes nothing; "All" gives allItemsId again.
        val (again, _, list2) = open()
        // Checks a second item, which the cancel below then throws away.
        list2.performItemClick(null, 1, 1)
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); idle()
        assertEquals("3001,3004", view.getSelectedIds())
        view.findViewById<RadioButton>(R.id.multiple_selection_item_all_radioBtn).performClick()
        // "All" gives back the all-items id from both getSelectedIds and the listener, and hides
        // the picked-items row.
        assertEquals("0" to "0", view.getSelectedIds() to allId)
        assertEquals(View.GONE, view.findViewById<View>(R.id.multiple_selection_items_ll).visibility)
    }

    @Test
    fun listScreenGetsToolbarSearchRefreshAndLoadMore() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val screen = Rows()
        // commitNow attaches the fragment synchronously, so requireView works right after.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow(); idle()
        val root = screen.requireView()
        assertEquals("Rows", root.findViewById<TextView>(R.id.toolbar_title_tv).text.toString())
        val bar = root.findViewById<ESSMSSearchBar>(R.id.base_search_bar)
        assertEquals(View.VISIBLE, bar.visibility)
        // Setting the text is expected to reach the config's callback exactly once.
        bar.setText("Row 1")
        assertEquals(listOf("Row 1"), screen.searched)

        // Pull to refresh: the user drags the list down; the screen's dismissLoader stops the spinner.
        val refresh = root.findViewById<SwipeRefreshLayout>(R.id.base_swipe_refresh_layout)
        // A down, two moves and an up, all with one timestamp; the 390 px drag from y 10 to y 400
        // goes past the distance that starts a refresh.
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 40f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_UP to 400f)
            .forEach { (action, y) -> refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0)) }
        // Lets the refresh animation's timed work run for one second of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(refresh.isRefreshing)
        // Robolectric draws nothing, so the end of the spinner's animation (View.onAnimationEnd, called
        // while drawing, on which SwipeRefreshLayout calls its listener) is given by hand.
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(refresh.getChildAt(1))
        // onRefresh ran once for the single pull.
        assertEquals(1, screen.refreshes)
        // The pull alone leaves isRefreshing on; only dismissLoader turns it off.
        screen.dismissLoader()
        assertFalse(refresh.isRefreshing)

        // Load more: the next page once the end is near, and not again until that page has come.
        val list = root.findViewById<RecyclerView>(R.id.base_recycler_view)
        // Nothing is requested before the list scrolls.
        assertEquals(emptyList<Int>(), screen.pages)
        // 20 rows of 100 px make 2000 px, so a 5000 px scroll reaches the end and asks for page 1.
        list.scrollBy(0, 5000)
        // Scrolling back and forth near the end while page 1 is still pending asks for nothing
        // more.
        list.scrollBy(0, -100); list.scrollBy(0, 100)
        assertEquals(listOf(1), screen.pages)
        // With 40 rows in, page 1 counts as having come, and reaching the new end asks for page 2.
        screen.listAdapter.updateData(rows(40)); idle()
        list.scrollBy(0, 5000)
        assertEquals(listOf(1, 2), screen.pages)

        // A screen without search and load-more, opened over the first one, which is back with its list after it.
        val plain = Rows(plain = true)
        // replace with addToBackStack takes down the first screen's view; popping the stack brings
        // it back.
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content, plain).addToBackStack(null).commit(); idle()
        assertEquals(View.GONE, plain.requireView().findViewById<View>(R.id.base_search_bar).visibility)
        // canLoadMore is false here, so a scroll to the end records no page.
        plain.requireView().findViewById<RecyclerView>(R.id.base_recycler_view).scrollBy(0, 5000)
        assertEquals(emptyList<Int>(), plain.pages)
        host.supportFragmentManager.popBackStackImmediate()
        // The view rebuilt after popping is given the same lazily built layoutManager again.
        assertSame(screen.layoutManager, screen.requireView().findViewById<RecyclerView>(R.id.base_recycler_view).layoutManager)
    }
}
