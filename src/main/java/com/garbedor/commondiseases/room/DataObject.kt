/*
 * Holds the database name and two table names as constants.
 */
package com.garbedor.commondiseases.room

object DataObject {
    const val DatabaseName="ContentDatabase"
    const val tblName="ContentData"
    const val tblUpdateTime="UpdateTime"
}
