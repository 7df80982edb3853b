/*
 * Carries an attachment screen's title, address and download options between activities as a
 * Parcelable. writeToParcel flattens the fields, and CREATOR rebuilds them through the Parcel
 * constructor in the same order.
 */
package com.prineren.essms.navigation

import android.os.Parcel
import android.os.Parcelable

/**
 * What AttachmentViewActivity shows: read from its intent under "web_view_extras".
 */
data class WebViewExtra(
    val toolbarTitle: String,
    val url: String,
    val isDownloadable: Boolean,
    val resourceType: String?,
    val name: String?,
) : Parcelable {
    /**
     * Fields are read in exactly the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() == 1,
        parcel.readString(),
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(toolbarTitle)
        parcel.writeString(url)
        // The Boolean is written as an int, 1 for true and 0 for false, and the reader treats only
        // 1 as true.
        parcel.writeInt(if (isDownloadable) 1 else 0)
        parcel.writeString(resourceType)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WebViewExtra> {
        override fun createFromParcel(parcel: Parcel): WebViewExtra {
            return WebViewExtra(parcel)
        }

        /**
         * Gives an array of nulls of the requested size; for example, size 3 gives three null
         * slots.
         */
        override fun newArray(size: Int): Array<WebViewExtra?> {
            return arrayOfNulls(size)
        }
    }
}
