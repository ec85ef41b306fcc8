/*
 * Runs the DatabaseHandler user record through its life: begun with a language and no e-mail, then
 * filled, then relabelled with a new language, then cleared by logOut, which keeps only the
 * language it is given.
 */
package library

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DatabaseHandlerTest {

    @Test
    fun storesTheMemberAsSplashAndLoginReadIt() {
        val db = DatabaseHandler(RuntimeEnvironment.getApplication())
        db.addUserBegin("en")
        assertEquals("", db.userDetails[4])

        db.updateUser("1", "aki", "aki@mail.example", "uid9", "42")
        db.updateLanguage("ja")
        val user = db.userDetails
        // The order differs from updateUser's arguments: aki, uid9, 42, the language, the e-mail,
        // then the first argument, 1. The seventh value, 0, comes from none of these calls.
        assertEquals(listOf("aki", "uid9", "42", "ja", "aki@mail.example", "1", "0"), user.toList())

        db.logOut("fr")
        assertEquals(listOf("", "", "", "fr", "", ""), db.userDetails.toList().take(6))
    }
}
