/*
 * Shows a form of date, in and out times and a remark, sends it through AddSelfPunchViewModel, and
 * reacts to the outcome posted on stateMachine. The view model is built by a local factory from
 * the extra's employeeId. On each tap the save button passes the current field text and the same
 * LiveData. The observer shows a loader while saving, closes with RESULT_OK on success, and shows
 * the error otherwise, leaving the form open for another try.
 */
package com.prineren.essms.modules.selfPunch.add

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prineren.core.BaseActivity
import com.prineren.essms.R
import com.prineren.essms.navigation.AddSelfPunchExtra
import com.prineren.essms.navigation.Navigator
import com.prineren.shared.states.DataFetchState
import com.prineren.shared.utils.displayError
import com.prineren.shared.utils.getCurrentDate
import com.prineren.shared.widgets.ESSMSToolbar
import java.util.Date

/**
 * Adds one self punch for the employee of the AddSelfPunchExtra (intent extra Navigator.ADD_SELF_PUNCH_EXTRA); on a
 * saved punch it returns RESULT_OK, so the grid reloads.
 */
class AddSelfPunchActivity : BaseActivity() {

    @Suppress("DEPRECATION")
    private val extra: AddSelfPunchExtra? by lazy {
        // as? yields null for a missing extra or one of another type, instead of throwing.
        intent.getSerializableExtra(Navigator.ADD_SELF_PUNCH_EXTRA) as? AddSelfPunchExtra
    }

    /**
     * With no extra, the view model is built with an empty employee id rather than failing; the
     * cast assumes only AddSelfPunchViewModel is ever requested.
     */
    private val factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T =
            AddSelfPunchViewModel(extra?.employeeId ?: "") as T
    }
    /**
     * viewModels keeps the same instance across configuration changes; the factory runs only when
     * no instance exists yet.
     */
    private val viewModel: AddSelfPunchViewModel by viewModels { factory }
    /**
     * A new LiveData per activity instance, so a state posted before a rotation is not delivered
     * to the recreated activity.
     */
    private val stateMachine = MutableLiveData<DataFetchState>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_self_punch)

        findViewById<ESSMSToolbar>(R.id.add_self_punch_toolbar).initialize(
            ESSMSToolbar.ToolbarConfig(
                title = "Add Self Punch",
                showLeftButton = true,
                leftButtonConfig = View.OnClickListener { finish() }
            )
        )
        val dateEt = findViewById<EditText>(R.id.add_self_punch_date_et)
        // Today's date is filled in only on first creation; after recreation the EditText keeps
        // the restored text the user typed.
        if (savedInstanceState == null) dateEt.setText(Date().getCurrentDate())

        findViewById<Button>(R.id.add_self_punch_save_btn).setOnClickListener {
            viewModel.addSelfPunch(
                punchDate = dateEt.text.toString(),
                punchInTime = findViewById<EditText>(R.id.add_self_punch_in_time_et).text.toString(),
                punchOutTime = findViewById<EditText>(R.id.add_self_punch_out_time_et).text.toString(),
                remark = findViewById<EditText>(R.id.add_self_punch_remark_et).text.toString(),
                stateMachine = stateMachine
            )
        }

        // Observing with this activity as owner stops updates once it is destroyed; states other
        // than the three handled are ignored.
        stateMachine.observe(this, Observer {
            when (it) {
                is DataFetchState.Loading -> showLoader("Saving punch")
                is DataFetchState.Success -> {
                    dismissLoader()
                    // The result must be set before finish so that the caller receives RESULT_OK
                    // and reloads.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                is DataFetchState.Error -> {
                    dismissLoader()
                    displayError(it.error)
                }
                else -> Unit
            }
        })
    }
}
