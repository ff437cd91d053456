/*
 * Opens person.db at version 1, creates the city table on first use, and rebuilds that table when
 * the version number rises.
 */
package accurate.weather.forecast.radar.alerts.db

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import ui.ActivityContext

class PersonDBHelper(private val mContext: ActivityContext) :
    SQLiteOpenHelper(mContext, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(SQL_CREATE_ENTRIES)
    }

    override fun onUpgrade(
        db: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int
    ) {
        // Drop the table and create it again
        db.execSQL(SQL_DELETE_ENTRIES)
        // No rows are carried over, so raising DATABASE_VERSION erases every saved city.
        onCreate(db)
    }

    companion object {
        const val DATABASE_VERSION = 1
        const val DATABASE_NAME = "person.db"

        /**
         * The column names are typed out here rather than taken from PersonEntry, so renaming a
         * constant means changing this string as well.
         */
        private const val SQL_CREATE_ENTRIES =
            "CREATE TABLE city (_id INTEGER PRIMARY KEY,city_name TEXT,latitude TEXT,longitude TEXT)"
        private const val SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS city"
    }

}
