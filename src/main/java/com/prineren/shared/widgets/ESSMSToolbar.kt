/*
 * Inflates the toolbar layout into itself in init and fills it from a ToolbarConfig in initialize,
 * which must run before the bar shows anything useful. The left button shows only when asked. The
 * right button needs both showRightButton and a RightButtonConfig, and it takes its label from its
 * icon's resource name.
 */
package com.prineren.shared.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.prineren.essms.R

/**
 * The app's title bar: an optional back button, the title and an optional right button.
 */
class ESSMSToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        // With this view as root the layout's views become its children, so the findViewById calls
        // in initialize find them.
        View.inflate(context, R.layout.essms_toolbar, this)
    }

    fun initialize(config: ToolbarConfig) {
        // toolBarColor is a colour resource id and is resolved to a colour here.
        setBackgroundColor(ContextCompat.getColor(context, config.toolBarColor))
        findViewById<TextView>(R.id.toolbar_title_tv).text = config.title
        findViewById<TextView>(R.id.toolbar_left_btn).apply {
            visibility = if (config.showLeftButton) View.VISIBLE else View.GONE
            setOnClickListener(config.leftButtonConfig)
        }
        findViewById<TextView>(R.id.toolbar_right_btn).apply {
            val button = config.rightButtonConfig
            visibility = if (config.showRightButton && button != null) View.VISIBLE else View.GONE
            // Without a config, any earlier text, icon and listener stay on the button; it is only
            // hidden.
            if (button != null) {
                // The icon is a plain shape, so the button also names itself ("ic_save" -> "Save").
                text = resources.getResourceEntryName(button.icon).removePrefix("ic_").replaceFirstChar { it.uppercase() }
                setCompoundDrawablesWithIntrinsicBounds(button.icon, 0, 0, 0)
                setOnClickListener(button.clickListener)
            }
        }
    }

    /**
     * Only title is required. By default both buttons are hidden and the bar uses
     * R.color.toolbar_color.
     */
    class ToolbarConfig(
        val title: String,
        val showLeftButton: Boolean = false,
        val leftButtonConfig: View.OnClickListener? = null,
        val toolBarColor: Int = R.color.toolbar_color,
        val showRightButton: Boolean = false,
        val rightButtonConfig: RightButtonConfig? = null
    )

    /**
     * icon is a drawable resource id; its entry name also supplies the button's label.
     */
    class RightButtonConfig(val icon: Int, val clickListener: View.OnClickListener)
}
