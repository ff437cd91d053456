package media

import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import prefs.BooleanPrefs
import com.facebook.AccessToken as Session
import com.facebook.FacebookException as RequestException
import com.facebook.GraphRequest as UnitChangeListener
import com.facebook.HttpMethod
import java.io.File
import java.io.FileNotFoundException

object StagingResourceRequests {
    /**
     * Create stage resource request based on Uri starting with file:// or content://
     */
    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun createStagingRequest(
        session: Session?,
        uri: Uri,
        callback: UnitChangeListener.Callback?
    ): UnitChangeListener {
        val httpMethod: HttpMethod = HttpMethod.POST
        val path = uri.path
        val file: File
        // A file Uri is opened here only when it has a path; a file Uri with a null path falls
        // through to the content check and then throws.
        if (BooleanPrefs.resolve("file", uri.scheme, true) && path != null) {
            file = File(path)
            // Opening read-only throws FileNotFoundException for a missing file, which is why this
            // method declares it.
            val fileAttachment: ParcelFileDescriptor =
                ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            val attachment: UnitChangeListener.ParcelableResourceWithMimeType<ParcelFileDescriptor> =
                UnitChangeListener.ParcelableResourceWithMimeType(fileAttachment, "image/png")
            val params: Bundle = Bundle(1)
            params.putParcelable("file", attachment)
            return UnitChangeListener(
                session,
                "me/staging_resources",
                params,
                httpMethod,
                callback
            )
        } else if (BooleanPrefs.resolve("content", uri.scheme, true)) {
            // Content Uris are passed on as the Uri itself rather than opened here. Both branches
            // label the data image/png and post to the same endpoint.
            val fileAttachment: UnitChangeListener.ParcelableResourceWithMimeType<Uri> =
                UnitChangeListener.ParcelableResourceWithMimeType(uri, "image/png")
            val params: Bundle = Bundle(1)
            params.putParcelable("file", fileAttachment)
            return UnitChangeListener(
                session,
                "me/staging_resources",
                params,
                httpMethod,
                callback
            )
        } else {
            // Any other scheme, including a null scheme, is rejected.
            throw RequestException("The image Uri must be either a file:// or content:// Uri")
        }
    }
}
