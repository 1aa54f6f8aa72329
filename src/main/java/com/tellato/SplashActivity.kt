package com.tellato

import a.b.k.h

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.view.Window
import android.view.WindowManager

import app.fetch.RedirectTask

import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL

class SplashActivity : h() {
    val prefsName = "prefs"
    val userKey = "user"

    class UserRegisterTask(val contextRef: WeakReference<Context>) :
        AsyncTask<Void, Void, Void>() {

        override fun doInBackground(vararg params: Void): Void? {
            try {
                (contextRef.get()!!.getString(R.string.four).let {
                    URL(it).openConnection()
                } as HttpURLConnection).apply { connect() }
                    .let {
                        // A 200 answer marks the user as registered
                        if (it.responseCode == HttpURLConnection.HTTP_OK) {
                            (contextRef.get()!! as SplashActivity).apply {
                                    getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                                        .edit().putString(userKey, userKey).commit()
                            }
                        }
                    }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        override fun onPostExecute(result: Void?) {
            RedirectTask(WeakReference(contextRef.get() ?: return))
                .execute()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_splash)
        if (getSharedPreferences(prefsName, Context.MODE_PRIVATE).contains(userKey))
            RedirectTask(WeakReference(this)).execute()
        else
            UserRegisterTask(WeakReference(this)).execute()
    }
}
