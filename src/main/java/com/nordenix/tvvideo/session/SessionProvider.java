/*
 * Keeps the app's single SessionInfo: it is read lazily from the "session" preferences, written
 * back by save and wiped by clear. The methods are synchronized on the class, so loading, saving
 * and clearing never interleave.
 */
package com.nordenix.tvvideo.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordenix.Framework;

/**
 * The one session, kept in the app's preferences so that it outlives a restart.
 */
public class SessionProvider {
    private static SessionInfo session;

    /**
     * The first call after start or after clear builds the session from preferences; a missing key
     * becomes "", so a fresh install is signed out.
     */
    public static synchronized SessionInfo getInstance() {
        if (session == null) {
            SharedPreferences prefs = prefs();
            session = new SessionInfo();
            session.setDevid(prefs.getString("devid", ""));
            session.setAppuid(prefs.getString("appuid", ""));
            session.setSid(prefs.getString("sid", ""));
        }
        return session;
    }

    /** Stores the session as it stands now. */
    public static synchronized void save() {
        // Writes all three values together, so a stored sid always sits beside the devid and
        // appuid it came with.
        SessionInfo s = getInstance();
        prefs().edit().putString("devid", s.getDevid()).putString("appuid", s.getAppuid())
                .putString("sid", s.getSid()).apply();
    }

    public static synchronized void clear() {
        prefs().edit().clear().apply();
        // Dropping the cached instance makes the next getInstance reload, finding only empty
        // values.
        session = null;
    }

    private static SharedPreferences prefs() {
        return Framework.getAppContext().getSharedPreferences("session", Context.MODE_PRIVATE);
    }
}
