/*
 * Reports the outcome of a profile field update on the MyProfile screen, then hides the progress
 * dialog. Code 0 means success: the pending value in MyProfile.value_temp is shown in the text
 * view chosen by MyProfile.theupdate_temp. Any other code opens an alert describing the failure.
 * Callers must set theupdate_temp and value_temp before calling, since both are read from
 * MyProfile's shared static state.
 */
package com.valretra.japanesechat

fun showUpdateResult(
    code: Int,
    profile: MyProfile,
    progressDialog: ProgressDialogHelper
) {
    if (code == 0) {

        // Values 1 to 17 each pick one text view, and any other value changes none; for example,
        // theupdate_temp 3 writes value_temp into statust. The chosen field must be non-null, or
        // !! throws.
        if (MyProfile.theupdate_temp == 1) {
            profile.emailt!!.text = MyProfile.value_temp
        }
        if (MyProfile.theupdate_temp == 2) {
            profile.lookingfort!!.text = MyProfile.value_temp
        }
        if (MyProfile.theupdate_temp == 3) {
            profile.statust!!.text = MyProfile.value_temp
        }
        if (MyProfile.theupdate_temp == 4) {
            profile.jobt!!.text = MyProfile.value_temp
        }
        if (MyProfile.theupdate_temp == 5) {
            profile.countryt!!.text = MyProfile.value_temp
        }
        if (MyProfile.theupdate_temp == 6) {
            profile.religiont!!.text = MyProfile.value_temp
        }
        if (MyProfile.theupdate_temp == 7) {
            profile.eyest!!.text = MyProfile.value_temp
        }
        if (MyProfile.theupdate_temp == 8) {
            profile.hairt!!.text = MyProfile.value_temp
        }
        if (MyProfile.theupdate_temp == 9) {
            profile.physiquet!!.text = MyProfile.value_temp
        }
        if (MyProfile.theupdate_temp == 10) {
            profile.demenaget!!.text = MyProfile.value_temp
        }
        if (MyProfile.theupdate_temp == 11) {
            profile.fumeurt!!.text = MyProfile.value_temp
        }
        if (MyProfile.theupdate_temp == 12) {
            profile.aenfantst!!.text = MyProfile.value_temp
        }
        if (MyProfile.theupdate_temp == 13) {
            profile.veuenfantst!!.text = MyProfile.value_temp
        }
        if (MyProfile.theupdate_temp == 14) {
            profile.annoncet!!.text = MyProfile.value_temp
        }
        if (MyProfile.theupdate_temp == 15) {
            profile.aget!!.text = MyProfile.value_temp
        }
        if (MyProfile.theupdate_temp == 16) {
            profile.livingint!!.text = MyProfile.value_temp
        }
        if (MyProfile.theupdate_temp == 17) {
            profile.livinginct!!.text = MyProfile.value_temp
        }

        // Cleared only on success, so after an error the pending field number remains set.
        MyProfile.theupdate_temp = 0

    } else {

        // The profile activity serves as the dialog's context.
        val alertDialogBuilder = android.app.AlertDialog.Builder(profile)

        with(alertDialogBuilder) {

            setIcon(R.drawable.next)

            // Codes 600, 500 and 50 show messages held on profile, while 2, 3, 4 and 8 use fixed
            // text. Any other non-zero code repeats the internetpb message under the INTERNET
            // title.
            when (code) {

                600 -> {
                    setTitle("Error")
                    setMessage(profile.internetpb)
                }

                500 -> {
                    setTitle("INTERNET")
                    setMessage(profile.exception)
                }

                50 -> {
                    setTitle("INTERNET")
                    setMessage(profile.serverpb)
                }

                2 -> {
                    setTitle("Error")
                    setMessage("Cet e-mail est déjà utilisée, choisissez un autre!")
                }

                8 -> {
                    setTitle("Error")
                    setMessage("This field cannot be empty!")
                }

                4 -> {
                    setTitle("Error")
                    setMessage("L'e-mail que vous avez entré n'est pas valide, s'il vous plaît vérifier à nouveau!")
                }

                3 -> {
                    setTitle("Error")
                    setMessage("Une erreur s'est produite tout en essayant de récupérer des données, vérifiez votre connexion Internet et essayez à nouveau!")
                }

                else -> {
                    setTitle("INTERNET")
                    setMessage(profile.internetpb)
                }
            }

            // The button has an empty handler, but the dialog still closes when it is pressed.
            setNegativeButton(profile.ok) { _, _ ->
            }

            val alert = alertDialogBuilder.create()
            alert.show()
        }
    }

    // Runs on both the success and error paths.
    progressDialog.hideProgressDialog()
}
