package com.garbedor.commondiseases.utils;

/**
 * Which section a "view all" page shows. HomeFragment and TreatmentFragment put one in the
 * "dataType" extra; ViewAllDataActivity reads it back. An enum is Serializable, so it travels as
 * it is.
 */
public enum DataType {
    ABOUT1,
    ABOUT2,
    ABOUT3,
    DESC_CONTENT1,
    DESC_CONTENT2,
    DESC_CONTENT3,
    LISTING_CONTENT1,
    LISTING_CONTENT2,
    LISTING_CONTENT3
}
