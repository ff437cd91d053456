/*
 * Stores and reads CityNameModel rows in the city table through the databases that PersonDBHelper
 * opens. insert and update share putValues to map a model to column values. selectQuery and the
 * companion helpers map cursor rows back to models. Only deleteByCityName closes the connection,
 * and the helper opens it again on the next writableDatabase call.
 */
package accurate.weather.forecast.radar.alerts.db

import accurate.weather.forecast.radar.alerts.db.PersonContract.PersonEntry
import accurate.weather.forecast.radar.alerts.db.PersonContract.PersonEntry.COLUMN_NAME_LATITUDE
import accurate.weather.forecast.radar.alerts.db.PersonContract.PersonEntry.COLUMN_NAME_LONGITUDE
import accurate.weather.forecast.radar.alerts.db.PersonContract.PersonEntry.COLUMN_NAME_NAME
import accurate.weather.forecast.radar.alerts.db.PersonContract.PersonEntry.TABLE_NAME
import accurate.weather.forecast.radar.alerts.model.CityNameModel
import android.annotation.SuppressLint
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.provider.BaseColumns

@Suppress("SameParameterValue", "unused")
class PersonDBQueries(private val helper: PersonDBHelper) {

    /**
     * The id is bound as a string argument, so at most the row with that key is removed. An
     * unknown id deletes nothing.
     */
    fun deleteOne(id: Long) {
        val db: SQLiteDatabase = helper.writableDatabase
        db.delete(
            PersonEntry.TABLE_NAME,
            "${BaseColumns._ID} = ?",
            arrayOf(java.lang.Long.toString(id))
        )
    }

    fun deleteAll() {
        val db: SQLiteDatabase = helper.writableDatabase
        db.delete(
            PersonEntry.TABLE_NAME,
            null,
            null
        )
    }

    /**
     * The match is exact, and every row with that name is removed, including duplicates.
     */
    fun deleteByCityName(cityName: String) {
        val db = helper.writableDatabase
        db.delete(PersonEntry.TABLE_NAME, "${PersonEntry.COLUMN_NAME_NAME} = ?", arrayOf(cityName))
        db.close()
    }

    /**
     * SQLite assigns the key. In an empty table the first row usually gets 1. On failure db.insert
     * returns -1, and that value is still written into model.id.
     */
    fun insert(model: CityNameModel): Long {
        val db: SQLiteDatabase = helper.writableDatabase

        val values: ContentValues = putValues(model)

        val id = db.insert(PersonEntry.TABLE_NAME, null, values)
        model.id = id

        return id
    }

    /**
     * _ID is left out, so insert lets SQLite pick the key and update never changes it.
     */
    private fun putValues(model: CityNameModel): ContentValues {
        val values = ContentValues()
        values.put(COLUMN_NAME_NAME, model.cityName)
        values.put(COLUMN_NAME_LATITUDE, model.latitude)
        values.put(COLUMN_NAME_LONGITUDE, model.longitude)
        return values
    }

    @SuppressLint("Range")
    fun selectQuery(): ArrayList<CityNameModel> {
        val db = helper.readableDatabase

        val arr = ArrayList<CityNameModel>()

        val selectALLQuery = "select * from $TABLE_NAME"
        val cursor = db.rawQuery(selectALLQuery, null)

        cursor!!.moveToFirst()

        while (!cursor.isAfterLast) {
            val model = CityNameModel()
            model.id = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID))
            model.cityName = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NAME))
            model.latitude = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_LATITUDE))
            model.longitude = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_LONGITUDE))

            arr.add(model)
            cursor.moveToNext()
        }
        cursor.close()
        return arr;
    }

    /**
     * Returns the number of rows changed. If model.id matches no row, for example because it was
     * never set, the result is 0 and nothing is written.
     */
    fun update(model: CityNameModel): Int {
        val db: SQLiteDatabase = helper.writableDatabase

        val values = putValues(model)

        // Which row to update based on the ID
        val selection = "${BaseColumns._ID} = ?"
        val selectionArgs = arrayOf(model.id.toString())

        return db.update(
            PersonEntry.TABLE_NAME,
            values,
            selection,
            selectionArgs
        )
    }

    companion object {


        /**
         * Reads the row the cursor is currently on. The caller must have positioned the cursor on
         * a valid row first.
         */
        @SuppressLint("Range")
        private fun setPerson(cursor: Cursor): CityNameModel {
            val city = CityNameModel(
                cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NAME)),
                cursor.getString(cursor.getColumnIndex(COLUMN_NAME_LATITUDE)),
                cursor.getString(cursor.getColumnIndex(COLUMN_NAME_LONGITUDE))
            )
            city.id = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID))
            return city
        }

        /**
         * Advances the cursor one step before reading. On a fresh cursor, which sits before the
         * first row, the first call returns row one, and null is returned once the rows run out.
         */
        fun getPerson(cursor: Cursor): CityNameModel? {
            return if (cursor.moveToNext()) {
                setPerson(cursor)
            } else null

        }

        /**
         * Collects rows from the cursor's current position to the end. The cursor is left open for
         * the caller to close.
         */
        fun getPersonList(cursor: Cursor): List<CityNameModel> {
            val persons: MutableList<CityNameModel> = ArrayList()
            while (cursor.moveToNext()) {
                persons.add(setPerson(cursor))
            }
            return persons
        }
    }

}
