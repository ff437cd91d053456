/*
 * Builds a Graph API POST that uploads an image to me/staging_resources. A file Uri is opened
 * read-only as a ParcelFileDescriptor, while a content Uri is passed as is. Both go into a
 * one-entry bundle under "file", labelled image/png, and any other scheme throws
 * FacebookException.
 */
package media

import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import prefs.BooleanPrefs
import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.GraphRequest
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
        session: AccessToken?,
        uri: Uri,
        callback: GraphRequest.Callback?
    ): GraphRequest {
        val httpMethod: HttpMethod = HttpMethod.POST
        val path = uri.path
        val file: File
        if (BooleanPrefs.resolve("file", uri.scheme, true) && path != null) {
            file = File(path)
            // Opening throws FileNotFoundException when the path cannot be opened, as the method
            // declares, and then no request is built.
            val fileAttachment: ParcelFileDescriptor =
                ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            val attachment: GraphRequest.ParcelableResourceWithMimeType<ParcelFileDescriptor> =
                GraphRequest.ParcelableResourceWithMimeType(fileAttachment, "image/png")
            val params: Bundle = Bundle(1)
            params.putParcelable("file", attachment)
            return GraphRequest(
                session,
                "me/staging_resources",
                params,
                httpMethod,
                callback
            )
        } else if (BooleanPrefs.resolve("content", uri.scheme, true)) {
            // Content Uris are not opened here; the Uri itself is attached rather than a file
            // descriptor.
            val fileAttachment: GraphRequest.ParcelableResourceWithMimeType<Uri> =
                GraphRequest.ParcelableResourceWithMimeType(uri, "image/png")
            val params: Bundle = Bundle(1)
            params.putParcelable("file", fileAttachment)
            return GraphRequest(
                session,
                "me/staging_resources",
                params,
                httpMethod,
                callback
            )
        } else {
            throw FacebookException("The image Uri must be either a file:// or content:// Uri")
        }
    }
}
