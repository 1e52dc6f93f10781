package com.nordenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenix.framework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> picked = new ArrayList<>();

    private String text(BaseDialogFragmentPanel dialog, int id) {
        TextView view = (TextView) dialog.findView(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void alertDialogShowsItsTextAndAButtonReachesItsListener() {
        final CommonAlertDialog dialog = new CommonAlertDialog(activity);
        dialog.setTitle("Title");
        dialog.setContentText("Body");
        dialog.setDialogSize(960, 750);
        dialog.addButton("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picked.add("OK");
            }
        });
        dialog.show();
        ShadowLooper.idleMainLooper();

        assertSame(activity, dialog.getContext());
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("Title", text(dialog, R.id.title));
        assertEquals("Body", text(dialog, R.id.content_text));
        WindowManager.LayoutParams lp = dialog.getDialog().getWindow().getAttributes();
        assertEquals(960, lp.width);
        assertEquals(750, lp.height);

        LinearLayout buttons = (LinearLayout) dialog.findView(R.id.button_content);
        assertEquals(1, buttons.getChildCount());
        buttons.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[OK]", picked.toString());
        assertFalse(dialog.isAdded());

        // Without a title or text both rows are hidden.
        CommonAlertDialog bare = new CommonAlertDialog(activity);
        bare.show();
        ShadowLooper.idleMainLooper();
        assertNull(text(bare, R.id.title));
        assertNull(text(bare, R.id.content_text));
    }

    @Test
    public void loadingDialogShowsOneAtATime() {
        LoadingDialog.closeLoadingDialog();
        LoadingDialog.showLoading(activity);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());

        LoadingDialog.showLoading(activity);
        Dialog second = ShadowDialog.getLatestDialog();
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());

        LoadingDialog.closeLoadingDialog();
        assertFalse(second.isShowing());
        LoadingDialog.closeLoadingDialog();
    }
}
