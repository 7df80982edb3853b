/*
 * Defers reading the passed activity's ViewModelStore until the returned lambda runs. The receiver
 * is ignored.
 */
package com.prineren.essms.modules.homework.detail

import androidx.activity.ComponentActivity
import androidx.annotation.MainThread
import androidx.lifecycle.ViewModelStore

@MainThread
internal fun ComponentActivity.viewModelStore(activity: ComponentActivity): () -> ViewModelStore =
    { activity.viewModelStore }
