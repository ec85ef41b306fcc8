package library

import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit

import okhttp3.ConnectionPool
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONObject

class JSONParser {
    companion object {
        var `is`: InputStream? = null
        var json = ""

        // Reuse OkHttp client for connection pooling
        val client = OkHttpClient.Builder()
            .connectionPool(ConnectionPool(5, 60, TimeUnit.SECONDS))
            .build()
    }

    /**
     * Returns null only when url is null; any network, HTTP or parse failure instead yields an
     * object holding "er" = "1000", so callers must check that key.
     */
    fun getJSONFromUrl(url: String?, params: Map<String, String>): JSONObject? {
        if (url == null) {
            return null
        }

        // Build the form-encoded body from the params
        val formBodyBuilder = FormBody.Builder()
        for ((key, value) in params) {
            formBodyBuilder.add(key, value)
        }

        val request = Request.Builder()
            .url(url)
            .post(formBodyBuilder.build())
            .build()

        try {
            val response = client.newCall(request).execute()
            // A non-2xx status is closed and thrown here so it falls into the same catch and
            // produces the "er" object.
            if (!response.isSuccessful) {
                response.close()
                throw IOException("Unexpected code $response")
            }

            // Read the body only once
            val responseString = response.body?.string() ?: "{}"
            return JSONObject(responseString)

        } catch (e: Exception) {
            e.printStackTrace()
            // Non-JSON bodies also land here because the JSONObject constructor throws on them.
            return JSONObject().put("er", "1000")
        }
    }
}
