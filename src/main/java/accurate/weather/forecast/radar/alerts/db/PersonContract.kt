/*
 * Names the city table and its columns as constants for the database code. PersonEntry inherits
 * BaseColumns, so _ID resolves to the platform's "_id" key column. columns gathers these names
 * into one mutable array.
 */
package accurate.weather.forecast.radar.alerts.db

import android.provider.BaseColumns

object PersonContract {

    var columns = arrayOf(
        BaseColumns._ID,
        PersonEntry.COLUMN_NAME_NAME,
        PersonEntry.COLUMN_NAME_STATE,
        PersonEntry.COLUMN_NAME_COUNTRY,
        PersonEntry.COLUMN_NAME_LONGITUDE,
        PersonEntry.COLUMN_NAME_LATITUDE
    )

    object PersonEntry : BaseColumns  {
        const val TABLE_NAME = "city"
        const val COLUMN_NAME_NAME = "city_name"
        const val COLUMN_NAME_STATE = "state_name"
        const val COLUMN_NAME_COUNTRY = "country_name"
        const val COLUMN_NAME_LATITUDE = "latitude"
        const val COLUMN_NAME_LONGITUDE = "longitude"
    }

}
