/*
 * Wraps the passed activity's default ViewModel factory in a lambda that reads it only when
 * invoked. The receiver itself is unused.
 */
package com.prineren.essms.modules.homework.detail

import androidx.activity.ComponentActivity
import androidx.annotation.MainThread
import androidx.lifecycle.ViewModelProvider

@MainThread
internal fun ComponentActivity.defaultViewModelProviderFactory(activity: ComponentActivity): () -> ViewModelProvider.Factory =
    { activity.defaultViewModelProviderFactory }
