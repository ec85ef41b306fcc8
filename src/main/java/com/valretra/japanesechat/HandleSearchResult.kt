/*
 * Opens the search result list, or shows why it cannot, based on the "er" code in the list's first
 * row. On code zero it passes the session values from MyProfile's companion, the page count and
 * the full list to Searchlist. It also sets "filtered" to "0" and adds FLAG_ACTIVITY_CLEAR_TOP,
 * which closes any activities above an existing Searchlist in the task. Other codes show a
 * single-button alert.
 */
package com.valretra.japanesechat

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import java.util.ArrayList
import java.util.HashMap

fun MyProfile.handleSearchResult(contactList: ArrayList<HashMap<String, String>>?) {
    // Throws if the list is null or empty or its first row has no "er" entry; the string is parsed
    // again in each branch test below.
    val er = contactList!![0]["er"]!!
    if (Integer.parseInt(er) == 0) {
        val nbPage = contactList[0]["nbPage"]
        val intent = Intent(applicationContext, Searchlist::class.java).apply {
            putExtra("filtered", "0")
            putExtra("username", MyProfile.username)
            putExtra("mIsPremium", MyProfile.mIsPremium)
            putExtra("iduser", MyProfile.iduser)
            putExtra("uid", MyProfile.uid)
            putExtra("getlangue", MyProfile.getlangue)
            putExtra("nbPage", nbPage)
            putExtra("contactList", contactList)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        // Started without asking for a result, unlike the inbox handler.
        startActivity(intent)
        progressBar1!!.visibility = View.INVISIBLE
    } else {
        AlertDialog.Builder(this).apply {
            setIcon(R.drawable.next)
            when {
                Integer.parseInt(er) == 100 -> {
                    setTitle("Error")
                    setMessage(getString(R.string.dataerror))
                }
                Integer.parseInt(er) == 500 -> {
                    setTitle("INTERNET")
                    setMessage(exception)
                }
                Integer.parseInt(er) == 50 -> {
                    setTitle("INTERNET")
                    setMessage(serverpb)
                }
                Integer.parseInt(er) == 3 -> {
                    setTitle("EMPTY FOLDER")
                    setMessage(getString(R.string.emptyfolder))
                }
                else -> {
                    setTitle("INTERNET")
                    setMessage(internetpb)
                }
            }
            setPositiveButton(ok) { _, _ -> }
            show()
        }
        progressBar1!!.visibility = View.INVISIBLE
    }
}
