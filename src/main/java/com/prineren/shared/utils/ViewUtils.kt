/*
 * Small View, RecyclerView and ImageView extensions. setImageRes chooses its image in a fixed
 * order: a resource id wins, then a url, then the placeholder or an empty image.
 */
package com.prineren.shared.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.prineren.shared.appController.AppController

/**
 * attachToRoot is false, so the parent only supplies layout params; the returned view is not yet
 * added to it.
 */
fun ViewGroup.inflate(@LayoutRes layout: Int): View =
    LayoutInflater.from(context).inflate(layout, this, false)

fun View.makeGone() {
    visibility = View.GONE
}

fun View.makeVisible() {
    visibility = View.VISIBLE
}

fun RecyclerView.setDivider(@DrawableRes drawable: Int) {
    addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
        // If the drawable is not found, the decoration keeps its default divider.
        ContextCompat.getDrawable(context, drawable)?.let { setDrawable(it) }
    })
}

/**
 * Shows resId when given, else loads url with Glide (placeholderRes while loading and on failure).
 * With showUrl a relative url is taken from the school's media address.
 */
fun ImageView.setImageRes(
    context: Context,
    resId: Int? = null,
    url: String? = null,
    placeholderRes: Int = 0,
    showUrl: Boolean = false,
    useRoundedRect: Boolean = false
) {
    if (resId != null) {
        setImageResource(resId)
        return
    }
    val source = if (showUrl && url != null && !url.contains("://")) AppController.get().mediaUrl + url else url
    // With no usable url no Glide request is made. A placeholderRes of 0 means none, so the view
    // is cleared instead.
    if (source.isNullOrBlank()) {
        if (placeholderRes != 0) setImageResource(placeholderRes) else setImageDrawable(null)
        return
    }
    var request = Glide.with(context).load(source)
    if (placeholderRes != 0) request = request.placeholder(placeholderRes).error(placeholderRes)
    // Glide's RoundedCorners takes its radius in pixels.
    if (useRoundedRect) request = request.transform(RoundedCorners(16))
    request.into(this)
}
