/*
 * Keeps favourites in one SQLite table, favourite, keyed by tutorial id and holding the other
 * three TutorialItem fields. The helper runs onCreate to make the table the first time
 * readableDatabase or writableDatabase opens a new favourite.db.
 */
package com.app.shared.data.local

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.app.shared.model.TutorialItem

/**
 * The favourite tutorials, kept in SQLite by id.
 */
class FavouriteDatabase(context: Context) : SQLiteOpenHelper(context, "favourite.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE favourite (id TEXT PRIMARY KEY, title TEXT, category TEXT, description TEXT)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    /**
     * moveToFirst is true only when the query found a row, and use closes the cursor either way.
     */
    fun isFavourite(id: String): Boolean =
        readableDatabase.rawQuery("SELECT id FROM favourite WHERE id = ?", arrayOf(id))
            .use { it.moveToFirst() }

    fun addFavourite(item: TutorialItem) {
        val values = ContentValues().apply {
            put("id", item.id)
            put("title", item.title)
            put("category", item.category)
            put("description", item.description)
        }
        // CONFLICT_REPLACE makes a second add of the same id overwrite the row instead of failing.
        writableDatabase.insertWithOnConflict(
            "favourite", null, values, SQLiteDatabase.CONFLICT_REPLACE
        )
    }

    /**
     * Removing an id that has no row deletes nothing and raises no error.
     */
    fun removeFavourite(id: String) {
        writableDatabase.delete("favourite", "id = ?", arrayOf(id))
    }
}
