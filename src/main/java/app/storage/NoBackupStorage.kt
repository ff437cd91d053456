/*
 * Returns the Context's no-backup files directory.
 */
package app.storage

import android.content.Context
import java.io.File

fun getNoBackupDir(context: Context): File {
    return context.noBackupFilesDir
}
