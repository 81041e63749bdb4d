package com.garbedor.commondiseases.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface ContentDao {
    @Insert
    fun insert(content: Content)

    /**
     * The cached section of the page, or null when none is stored.
     */
    @Query("SELECT * FROM " + DataObject.tblName + " WHERE pageNo = :pageNo AND dataType = :dataType LIMIT 1")
    fun getContentData(pageNo: String, dataType: String): Content?

    @Query("UPDATE " + DataObject.tblName + " SET data = :data WHERE pageNo = :pageNo AND dataType = :dataType")
    fun updateContentData(data: String, pageNo: String, dataType: String)
}
