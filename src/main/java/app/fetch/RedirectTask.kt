package app.fetch

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask

import com.tellato.MainActivity
import com.tellato.R

import java.io.BufferedReader
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL

class RedirectTask(val contextRef: WeakReference<Context>) : AsyncTask<Context, Void, String>() {

    override fun doInBackground(vararg params: Context): String {
        val string: String
        try {
            val reader = BufferedReader(
                InputStreamReader(
                    (contextRef.get()!!.getString(R.string.ra).let {
                        URL(it).openConnection()
                    } as HttpURLConnection).apply { connect() }.inputStream
                )
            )
            // Lines are joined without separators
            val sb = StringBuilder()
            while (true) {
                val line = reader.readLine() ?: break
                sb.append(line)
            }
            string = sb.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
        return string
    }

    override fun onPostExecute(result: String) {
        val context = contextRef.get() ?: return
        // An empty answer or one containing the R.string.bet marker opens the app itself
        if (result == "" || result.contains(context.getString(R.string.bet))) {
            context.startActivity(Intent(context, MainActivity::class.java))
        } else {
            // The link sits between a 9-character prefix and a 2-character suffix
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(result.substring(9, result.length - 2))
                )
            )
        }
    }
}
