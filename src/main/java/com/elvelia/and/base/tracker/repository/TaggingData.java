/*
 * The Room entity for one row of tagging_table.
 */
package com.elvelia.and.base.tracker.repository;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One collect payload kept while it could not be sent.
 */
@Entity(tableName = "tagging_table")
public class TaggingData {

    /**
     * Left at 0 on insert, so Room lets SQLite assign the next id.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    /**
     * Holds a JSON array text, like the payloads saveTaggingData receives in the tests.
     */
    @NonNull
    public String content;
}
