package com.valretra.japanesechat

/**
 * Met à jour la liste des messages privés à partir de la réponse reçue,
 * si le dernier message a changé.
 */
internal fun ChatPrivateActivity.applyReloadPrivate(rows: ArrayList<HashMap<String, String>>) {
    if (ChatPrivateActivity.activityStopped) {
        return
    }
    // The first map carries the status fields er, sl, l and finalid; an empty list throws here.
    val m = rows[0]
    val er = m["er"]
    // garde au plus 20 messages
    if(menuItems!!.size>20){
        val size = menuItems!!.size
        // Drops the oldest entries until 20 remain, e.g. 25 items lose 5.
        for (i in 0 until (size-20)){
            menuItems!!.removeAt(0)
        }
    }
    if (er!!.toInt() == 789) {
        val sommelus = m["sl"]!!
        if (sommelus.toInt() > sommelu) {
            // The loop indexes both menuItems and rows up to l, so each must hold at least l
            // entries.
            val nombr = m["l"]!!.toInt()
            val pastLu = IntArray(nombr)
            val nowLu = IntArray(nombr)
            for (i in 0 until nombr) {
                val past = menuItems!![i]["lu"]!!
                pastLu[i] = past.toInt()
                val now = rows[i]["lu"]!!
                nowLu[i] = now.toInt()
                // Runs once for every message that went from unread (0) to read (1).
                if (pastLu[i] == 0 && nowLu[i] == 1) {
                    // un message est passé de non lu à lu : on rafraîchit
                    refreshupdate()
                }
            }
        } else {
            sommelu = m["sl"]!!.toInt()
        }
    }
    if(er.toInt()!=3){
        if(er.toInt()==0){
            // Only replies with a newer finalid are appended, and finalid then records it.
            if (m["finalid"]!!.toInt() > finalid) {
                for (i in rows.indices) {
                    // garde au plus 20 messages
                    if(menuItems!!.size>20){
                        // Once above 20, one oldest entry is removed for each appended message.
                        menuItems!!.removeAt(0)
                    }
                    val element = rows[i]
                    @Suppress("UNCHECKED_CAST")
                    val map = element as MutableMap<String, String?>
                    map.put("senderid", element["senderid"])
                    map.put("date", element["date"])
                    map.put("message", element["message"])
                    map.put("lu", element["lu"])
                    menuItems!!.add(element)
                }
                if (menuItems!!.size>1) { // retire le premier élément vide s'il n'est pas seul
                    if (menuItems!![0]["senderid"] == null) {
                        menuItems!!.removeAt(0)
                    }
                }
                finalid = m["finalid"]!!.toInt()
                setupRecyclerView()
                recyclerView!!.post { recyclerView!!.scrollToPosition(menuItems!!.size - 1) }
            }
        }
    }
}
