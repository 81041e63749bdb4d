package com.garbedor.commondiseases.room

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The server's last-updated time as last seen by a content page: row 1 for Home, row 2 for
 * Treatment.
 */
@Entity(tableName = DataObject.tblUpdateTime)
class UpdatedContentTIme {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    var date: String? = null
}
