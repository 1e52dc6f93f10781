/*
 * Checks three library pieces under Robolectric: Tools copying an object's fields into
 * ContentValues and a cursor row back into fields, ObserverControl delivering MsgMgr messages by
 * key until its observers are dropped, and app shortcuts and share targets starting an explicit
 * intent. Each test builds its own objects; only MsgMgr is reached through its shared instance.
 */
package com.nordenix.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.MatrixCursor;

import com.nordenix.library.db.Tools;
import com.nordenix.library.exception.InternalError;
import com.nordenix.library.exception.InvalidFormat;
import com.nordenix.message.Msg;
import com.nordenix.message.MsgMgr;
import com.nordenix.message.ObserverControl;
import com.nordenix.open.AppShortcuts;
import com.nordenix.share.ShareIntents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    /**
     * Holds each supported field kind, primitive and boxed; unset, the static shared and the
     * private hidden are the cases the mapping must skip.
     */
    public static class Entity {
        public String name;
        public int count;
        public Integer boxed;
        public long size;
        public Long stamp;
        public double rate;
        public float ratio;
        public Float part;
        public Integer unset;
        public static int shared = 5;
        private int hidden = 7;
    }

    /**
     * A boolean field is a type Tools does not map, in either direction.
     */
    public static class Odd {
        public boolean flag = true;
    }

    @Test
    public void toolsMapAnEntityToValuesAndARowBack() throws Exception {
        Entity e = new Entity();
        e.name = "box";
        e.count = 3;
        e.boxed = 4;
        // Larger than Integer.MAX_VALUE, so any narrowing to int would show in the assertion
        // below.
        e.size = 5000000000L;
        e.stamp = 6L;
        e.rate = 0.25;
        e.ratio = 1.5f;
        e.part = 2.5f;
        ContentValues values = Tools.getContentValues(e);
        // A null field, a static and a private one are left out.
        assertEquals(8, values.size());
        assertEquals(Long.valueOf(5000000000L), values.getAsLong("size"));

        // Builds a one-row cursor whose columns are exactly the keys the mapping produced, so
        // setData reads back only the mapped fields.
        String[] columns = values.keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            row[i] = values.get(columns[i]);
        }
        cursor.addRow(row);
        cursor.moveToFirst();
        Entity back = new Entity();
        // unset has no column in the cursor, so setData must leave this 9 in place.
        back.unset = 9;
        Tools.setData(cursor, back);
        // Every value must come back as it went in: the long keeps 5000000000 and the float and
        // double values return exactly.
        assertEquals("box 3 4 5000000000 6 0.25 1.5 2.5 9", back.name + " " + back.count + " " + back.boxed + " "
                + back.size + " " + back.stamp + " " + back.rate + " " + back.ratio + " " + back.part + " " + back.unset);
    }

    @Test
    public void toolsRejectAnUnsupportedFieldType() throws Exception {
        try {
            Tools.getContentValues(new Odd());
            fail();
        } catch (InvalidFormat expected) {
            // The message names the class and the field, as Odd.flag, so the failing field can be
            // found.
            assertTrue(expected.getMessage().contains("Odd.flag"));
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{"flag"});
        // The column holds the int 1, which setData still cannot put into a boolean field.
        cursor.addRow(new Object[]{1});
        cursor.moveToFirst();
        try {
            Tools.setData(cursor, new Odd());
            fail();
        } catch (InternalError expected) {
        }
    }

    @Test
    public void messagesReachAKeysObserversUntilUnregistered() {
        final List<String> got = new ArrayList<>();
        ObserverControl control = new ObserverControl();
        // Two observers on the same key, each tagging its output with its own name.
        for (final String name : new String[]{"first", "second"}) {
            control.register("files", new MsgMgr.IObserver() {
                @Override
                public void onMessage(String key, Msg msg) {
                    got.add(name + ":" + key + ":" + msg.getContent());
                }
            });
        }
        control.register("movies", new MsgMgr.IObserver() {
            @Override
            public void onMessage(String key, Msg msg) {
                got.add("movies");
            }
        });
        MsgMgr.getInstance().sendMessage("files", new Msg("changed"));
        // Delivery goes through the main looper, so it has to be run before the list is checked;
        // entries arrive in registration order and the movies observer gets nothing.
        ShadowLooper.idleMainLooper();
        assertEquals("[first:files:changed, second:files:changed]", got.toString());

        // Drops the observers under both keys; the sends below must add nothing, leaving the two
        // earlier entries.
        control.unregisterAll();
        MsgMgr.getInstance().sendMessage("files", new Msg("again"));
        MsgMgr.getInstance().sendMessage("movies", new Msg("again"));
        ShadowLooper.idleMainLooper();
        assertEquals(2, got.size());
    }

    @Test
    public void shortcutAndShareTargetLaunchTheirActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AppShortcuts.AppShortcut(null, "Files", new Intent(Intent.ACTION_MAIN), "com.example.files", "com.example.files.Main")
                .launch(activity);
        // Robolectric records the started intent instead of launching it; the intent must keep its
        // action and take the given package and class as its component.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertEquals(new ComponentName("com.example.files", "com.example.files.Main"), started.getComponent());

        Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "link");
        // The share intent's extras must reach the started activity unchanged.
        new ShareIntents.ShareTarget("Mail", null, send, "com.example.mail", "com.example.mail.Compose").launch(activity);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals("link", started.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Compose"), started.getComponent());
    }
}
