package com.garbedor.commondiseases.room

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The server's last-updated time as last seen. The first row inserted gets id 1, which the
 * fragments read and update.
 */
@Entity(tableName = DataObject.tblUpdateTime)
class UpdatedContentTIme {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    var date: String? = null
}
