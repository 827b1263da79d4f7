/*
 * The Room accessor for tagging_table, the store of unsent collect payloads: insert, count, read a
 * batch and delete by row or id.
 */
package com.elvelia.and.base.tracker.repository;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface TaggingDao {

    @Insert
    void insert(TaggingData... taggingData);

    @Delete
    void deleteDataList(List<TaggingData> taggingDataList);

    @Query("Delete from tagging_table where id = :id")
    void deleteDataById(int id);

    /**
     * With no ORDER BY, SQLite chooses which rows form the batch; a limit above the row count
     * returns every row.
     */
    @Query("SELECT * from tagging_table limit :limit")
    List<TaggingData> getTaggingDataListByLimit(int limit);

    @Query("SELECT count(*) from tagging_table")
    int getTaggingRowCount();
}
