/*
 * Keeps the signed-in user's profile in one SQLite table, login, which is created on first open
 * and dropped and recreated whenever the schema version changes. A row is seeded with blank fields
 * by addUserBegin or logOut, filled by updateUser and read back by position through userDetails.
 * Most updates pass no WHERE clause, so they rewrite every row.
 */
package library

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DatabaseHandler(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onConfigure(db: SQLiteDatabase) {
        super.onConfigure(db)
        // Foreign key enforcement is a per-connection setting, so it is applied each time a
        // connection is configured, before onCreate or onUpgrade runs.
        db.setForeignKeyConstraintsEnabled(true)
    }

    override fun onCreate(sqLiteDatabase: SQLiteDatabase) {
        // This column order fixes the indexes userDetails reads: id 0, name 1, username 2, email
        // 3, uid 4, iduser 5, language 6, terms 7. Because email is UNIQUE, two rows with the same
        // email cannot coexist, and that includes two blank ones.
        val CREATE_LOGIN_TABLE = ("CREATE TABLE " + TABLE_LOGIN + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT,"
                + KEY_USERNAME + " TEXT,"
                + KEY_EMAIL + " TEXT UNIQUE," + KEY_UID + " TEXT,"
                + KEY_IDUSER + " TEXT," + KEY_LANGUAGE + " TEXT," + KEY_TERMS + " INTEGER" + ")")
        sqLiteDatabase.execSQL(CREATE_LOGIN_TABLE)
    }

    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Drop older table if existed
        if (oldVersion != newVersion) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS $TABLE_LOGIN")
            onCreate(sqLiteDatabase)
        }

    }

    fun updateLanguage(lang: String): Boolean {
        val db = this.writableDatabase
        val contentValues = ContentValues()
        contentValues.put(KEY_LANGUAGE, lang)
        // With no WHERE clause, every row gets the new language. The method returns true when at
        // least one row changed and false on an empty table.
        return db.update(TABLE_LOGIN, contentValues, null, null) > 0

    }

    fun updateFinger(finger: String): Boolean {
        val db = this.writableDatabase
        val contentValues = ContentValues()
        // The value goes into the name column of every row, and the result follows the same rule
        // as updateLanguage.
        contentValues.put(KEY_NAME, finger)
        return db.update(TABLE_LOGIN, contentValues, null, null) > 0

    }

    fun updateUser(name: String, username: String, email: String, uid: String, iduser: String) {

        val db = this.writableDatabase
        // Bind arguments are positional and follow the SET order: name, uid, email, username,
        // iduser. The same statement resets terms to 0.
        db.execSQL(
            "UPDATE " + TABLE_LOGIN + " SET " + KEY_NAME + "=?," + KEY_UID + "=?," + KEY_EMAIL + "=?," + KEY_USERNAME + "=?," + KEY_IDUSER + "=?," + KEY_TERMS + "= 0",
            arrayOf<Any>(name, uid, email, username, iduser)
        )
    }

    fun addUserBegin(lang: String?) {
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(KEY_LANGUAGE, lang)
        values.put(KEY_NAME, "")
        values.put(KEY_USERNAME, "")
        values.put(KEY_EMAIL, "")
        values.put(KEY_UID, "")
        values.put(KEY_IDUSER, "")
        values.put(KEY_TERMS, 0)
        // insert reports a constraint failure by returning -1 rather than throwing, so a second
        // blank-email row is simply not added.
        db.insert(TABLE_LOGIN, null, values)
        db.close() // Closing database connection
    }


    /**
     * Getting user data from database
     */
    val userDetails: Array<String?>
        get() {
            // Slots map to columns as 0 username, 1 uid, 2 iduser, 3 language, 4 email, 5 name and
            // 6 terms (as text). Only the first row is read, and an empty table leaves all seven
            // slots null.
            val user = arrayOfNulls<String>(7)
            val selectQuery = "SELECT  * FROM $TABLE_LOGIN"
            val db = this.readableDatabase
            val cursor = db.rawQuery(selectQuery, null)
            cursor.moveToFirst()

            if (cursor.count > 0) {
                user[0] = cursor.getString(2)
                user[1] = cursor.getString(4)
                user[2] = cursor.getString(5)
                user[3] = cursor.getString(6)
                user[4] = cursor.getString(3)
                user[5] = cursor.getString(1)
                user[6] = cursor.getString(7)
            }
            cursor.close()
            db.close()
            return user
        }


    fun signout(lang: String?) {
        val db = this.writableDatabase
        db.execSQL("UPDATE " + TABLE_LOGIN + " SET " + KEY_EMAIL + "=''")

    }

    fun SetTerms(): Boolean {
        val db = this.writableDatabase
        // This always returns true; a failing statement shows up as an exception from execSQL
        // instead.
        db.execSQL("UPDATE " + TABLE_LOGIN + " SET " + KEY_TERMS + "=1")
        return true
    }

    /**
     * logging out user from login
     */
    fun logOut(lang: String?) {
        // Emptying the table first stops the blank-email insert below from hitting the UNIQUE
        // email constraint.
        resetTables();
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(KEY_LANGUAGE, lang)
        values.put(KEY_NAME, "")
        values.put(KEY_USERNAME, "")
        values.put(KEY_EMAIL, "")
        values.put(KEY_UID, "")
        values.put(KEY_IDUSER, "")

        db.insert(TABLE_LOGIN, null, values)
        db.close() // Closing database connection

    }

    fun resetTables() {
        val db = this.writableDatabase
        db.delete(TABLE_LOGIN, null, null)
        db.close() // Closing database connection

    }

    companion object {
        private val DATABASE_VERSION = 2
        private val DATABASE_NAME = "android_api2"

        private val TABLE_LOGIN = "login"

        private val KEY_ID = "id"
        private val KEY_NAME = "name"
        private val KEY_USERNAME = "username"
        val KEY_EMAIL = "email"
        private val KEY_UID = "uid"
        private val KEY_IDUSER = "iduser"
        private val KEY_LANGUAGE = "language"
        private val KEY_TERMS = "terms"
    }

}
