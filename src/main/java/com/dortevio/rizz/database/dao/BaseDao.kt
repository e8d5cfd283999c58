package com.dortevio.rizz.database.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

/**
 * Base for the entity dao's in the project
 */
interface BaseDao<T> {

    /**
     * Insert objects in the database.
     *
     * @param obj objects to be inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg obj: T)

    /**
     * Insert an object in the database.
     *
     * @param obj obj to be inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(obj: T)

    /**
     * Update an object from the database.
     *
     * @param obj object to be updated
     */
    @Update
    fun update(obj: T)

    /**
     * Delete objects from the database
     *
     * @param obj objects to be deleted
     */
    @Delete
    fun delete(vararg obj: T)
}
