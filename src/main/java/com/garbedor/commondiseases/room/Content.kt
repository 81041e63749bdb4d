package com.garbedor.commondiseases.room

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One cached section of a content page: the section's list as JSON, keyed by page number ("1"
 * Home, "2" Treatment) and dataType (the section's name, e.g. "WebView").
 */
@Entity(tableName = DataObject.tblName)
class Content {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    var pageNo: String? = null
    var dataType: String? = null
    var data: String? = null
}
