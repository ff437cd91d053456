package app.weather

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

object PageDownloader {

    /**
     * Returns the response text read line by line, or null when anything is thrown. The system
     * property weather.api.base (e.g. http://127.0.0.1:8080), when set, takes the place of the
     * weather service's scheme and host.
     */
    @JvmStatic
    fun download(url: String): String? {
        try {
            val downloadUrl: URL// make a URL from the given address

            downloadUrl = URL(url.replaceFirst(Regex("^https?://api\\.openweathermap\\.org"), System.getProperty("weather.api.base")?.let(Regex::escapeReplacement) ?: "$0"))
            // use URL to make a Http connection
            val conn = downloadUrl.openConnection() as HttpURLConnection
            try {
                // read text returned by server
                conn.requestMethod = "GET"

                val `is`: InputStream
                // Non-200 bodies are read from the error stream; if that stream is null, the
                // reader throws and null is returned below.
                if (conn.responseCode == 200) {
                    `is` = conn.inputStream
                } else
                    `is` = conn.errorStream

                val reader = BufferedReader(InputStreamReader(`is`))
                val sb = StringBuffer()
                var line = reader.readLine()
                while (line != null) {
                    sb.append(line)
                    sb.append(13.toChar())
                    line = reader.readLine()
                }
                reader.close()
                val result = sb.toString()
                conn.disconnect()
                return result
            } catch (e: Exception) {
                e.printStackTrace()
                // Disconnects on the failure path too, so the connection is released.
                conn.disconnect()

                return null
            }
        } catch (e: Exception) {
            e.printStackTrace()

            return null
        } catch (t: Throwable) {
            t.printStackTrace()

            return null
        }

    }
}
