/*
 * Maps the homework API responses into the models the screens use: the upload form's edit model,
 * section options for a multi-select spinner, the detail header and attachment rows, and the rows
 * of the homework list. Each function is a stateless mapping on a singleton object, so callers may
 * use it directly or hold a reference to it. Functions that read a fixed first row throw if that
 * table or list is empty.
 */
package com.prineren.essms.modules.homework

import com.prineren.essms.binder.models.BinderItem
import com.prineren.essms.common.views.mutlipleSelectSpinner.MultipleSelectSpinnerItem
import com.prineren.essms.common.views.photoitem.PhotoItem
import com.prineren.essms.common.views.photoitem.ViewMode
import com.prineren.essms.modules.homework.model.HomeworkDetailApiModel
import com.prineren.essms.modules.homework.model.HomeworkDetailItem
import com.prineren.essms.modules.homework.model.HomeworkListApiModel
import com.prineren.essms.modules.homework.model.HomeworkListItem
import com.prineren.essms.modules.homework.model.SectionsApiModel
import com.prineren.essms.modules.homework.model.UploadedHomeworkApiModel
import com.prineren.essms.modules.homework.model.UploadedHomeworkItem
import com.prineren.essms.modules.notice.model.AttachmentItem
import java.io.File

object HomeworkTransformer {

    /**
     * Builds the edit model from four result tables. Row 0 of table1 supplies the IDs, title,
     * dates and active flag, and row 0 of table supplies the description. Each row of table2 gives
     * one section ID, in order, and each row of table3 gives one attachment. If table or table1 is
     * empty, indexing row 0 throws an IndexOutOfBoundsException.
     */
    fun transformApiModelToUploadedHomeworkItem(apiModel: UploadedHomeworkApiModel): UploadedHomeworkItem {
        val rawData = apiModel.table1[0]
        val descriptionRow = apiModel.table[0]
        val sections = apiModel.table2
        val attachment = apiModel.table3
        val attachmentList = mutableListOf<PhotoItem>()
        for (i in attachment.indices) {
            val model = attachment[i]
            // Remote attachments are shown by URL, so the same fileUrl fills both the small and
            // large URIs. The attached file's ID becomes the photo item's id, so each item can be
            // told apart later.
            val photoItem = PhotoItem(
                file = File(""),
                viewMode = ViewMode.Linear,
                smallUri = model.fileUrl,
                largeUri = model.fileUrl,
                id = model.attachedFileID,
                fileName = model.fileNameUser
            )
            attachmentList.add(photoItem)
        }

        return UploadedHomeworkItem(
            id = rawData.homeWorkID.toString(),
            streamId = rawData.streamID,
            classId = rawData.classID,
            subjectId = rawData.subject,
            sectionIds = sections.map {
                it.section
            },
            title = rawData.title,
            description = descriptionRow.description,
            startDate = rawData.activeFrom,
            endDate = rawData.uploadDate,
            isActive = rawData.isActive,
            attachments = attachmentList
        )
    }

    /**
     * Produces one unselected option per section, keeping the API order. The section ID is widened
     * to Long to fit the spinner item's id.
     */
    fun transformSectionsToMultipleSpinnerItem(apiModel: SectionsApiModel): List<MultipleSelectSpinnerItem> {
        val binderList = mutableListOf<MultipleSelectSpinnerItem>()
        for (i in apiModel.sections.indices) {
            val current = apiModel.sections[i]
            binderList.add(
                MultipleSelectSpinnerItem().apply {
                    this.name = current.sectionName
                    this.id = current.sectionId.toLong()
                    selected = false
                }
            )
        }
        return binderList
    }

    /**
     * Does the same mapping as the function above, but from already-bound items. Every option
     * starts unselected, whatever its earlier state was.
     */
    fun transformSectionBinderToMultiSpinnerItem(binderItems: List<BinderItem>): List<MultipleSelectSpinnerItem> {
        val binderList = mutableListOf<MultipleSelectSpinnerItem>()
        for (i in binderItems.indices) {
            val current = binderItems[i]
            binderList.add(
                MultipleSelectSpinnerItem().apply {
                    this.name = current.name
                    this.id = current.id
                    selected = false
                }
            )
        }
        return binderList
    }

    /**
     * Only the first entry of the list becomes the header; any further entries are ignored. An
     * empty list throws.
     */
    fun getHomeworkHeader(data: HomeworkDetailApiModel.Cirlist): HomeworkDetailItem =
        data.list[0].let {
            HomeworkDetailItem(
                subject = it.subjectName,
                title = it.title,
                empRefered = it.empRefered,
                uploadDate = it.uploadDate,
                description = it.description
            )

        }

    fun getAttachments(data: HomeworkDetailApiModel.Attachlist): List<AttachmentItem> =
        data.list.map {
            // The fileName value fills both the second and the third constructor argument.
            AttachmentItem(it.fileUrl, it.fileName, it.fileName)
        }

    fun getHomeworkListItem(data: HomeworkListApiModel): List<HomeworkListItem> =
        data.homeworkList.map {
            HomeworkListItem(
                id = it.homeWorkID,
                title = it.title,
                subject = it.subjectName,
                assignedDate = it.uploadDate,
                dueDate = it.activeFrom,
                unread = it.isRead == "0",
                homeworkDetailExtra = null
            )
        }

}
