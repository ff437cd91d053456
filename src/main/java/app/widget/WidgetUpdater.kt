package app.widget

import android.content.Context

/**
 * Holds the context WidgetListActivity records the widget count through (the "mywidgets" entry of
 * the "var_" + package name preferences).
 */
class WidgetUpdater(val context: Context)
