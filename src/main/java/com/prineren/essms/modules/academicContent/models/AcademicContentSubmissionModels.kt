/*
 * Holds one student's submission for an academic content item, made Parcelable so it can be put
 * into Intents or Bundles. The parcel constructor reads fields in exactly the order writeToParcel
 * writes them, and CREATOR rebuilds instances from that stream.
 */
package com.prineren.essms.modules.academicContent.models

import android.os.Parcel
import android.os.Parcelable

data class AcademicContentSubmissionModels constructor(
    val marksObtained: Int,
    val rating: Int,
    val recordDetailID: Int,
    val recordID: Int,
    val remarks: String,
    val studentID: Long,
    val studentName: String,
    val submissionDate: String,
    val submitted: String,
    val className: String,
    val sectionName: String,
    val StreamName: String,
) : Parcelable {
    /**
     * The order and types must mirror writeToParcel field for field, because reordering shifts
     * every later read. The !! holds because every string property is non-null, so none is ever
     * written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(marksObtained)
        parcel.writeInt(rating)
        parcel.writeInt(recordDetailID)
        parcel.writeInt(recordID)
        parcel.writeString(remarks)
        parcel.writeLong(studentID)
        parcel.writeString(studentName)
        parcel.writeString(submissionDate)
        parcel.writeString(submitted)
        parcel.writeString(className)
        parcel.writeString(sectionName)
        parcel.writeString(StreamName)
    }

    /**
     * 0 signals that the flattened data holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AcademicContentSubmissionModels> {
        override fun createFromParcel(parcel: Parcel): AcademicContentSubmissionModels {
            return AcademicContentSubmissionModels(parcel)
        }

        /**
         * Returns an array of nulls for the framework to fill when it unparcels arrays.
         */
        override fun newArray(size: Int): Array<AcademicContentSubmissionModels?> {
            return arrayOfNulls(size)
        }
    }
}
