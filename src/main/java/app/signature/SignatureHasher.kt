package app.signature

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.util.Base64
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object SignatureHasher {
    /**
     * Returns the Base64-encoded SHA1 digests of the app's signatures, joined by colons.
     *
     * @param context Any context of the app.
     * @return The joined digests, or an empty string if the package or the algorithm is unavailable.
     */
    @JvmStatic
    fun getSignatureHash(context: Context): String {
        return try {
            // If this package lookup fails, the result is an empty string.
            val info: PackageInfo = context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNATURES
            )
            val signatures = info.signatures

            // Stays empty when there are no signatures, so nothing is trimmed and an empty string
            // is returned.
            val hashBuilder = StringBuilder()
            // One digest instance is reused for all signatures; an unknown algorithm makes this
            // throw, giving an empty result.
            val md = MessageDigest.getInstance("SHA1")

            for (signature in signatures) {
                md.update(signature.toByteArray())
                // digest() also resets md, so each signature is hashed on its own instead of being
                // chained onto the one before.
                hashBuilder.append(Base64.encodeToString(md.digest(), Base64.DEFAULT))
                hashBuilder.append(":")
            }

            // Remove the trailing colon
            if (hashBuilder.isNotEmpty()) {
                hashBuilder.setLength(hashBuilder.length - 1)
            }

            hashBuilder.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        } catch (e: NoSuchAlgorithmException) {
            ""
        }
    }
}
