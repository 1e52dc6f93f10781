package com.nordenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordenix.framework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
    public void listDialogsReportThePickedEntry() {
        CommonSheetListDialog sheet = new CommonSheetListDialog();
        sheet.setTitle("Sort");
        CommonSheetListDialog.OnItemClickListener onSelected = new CommonSheetListDialog.OnItemClickListener() {
            @Override
            public void onSelected(String value, String label) {
                picked.add(value + "/" + label);
            }
        };
        sheet.addItem("By name", "name", -1, onSelected);
        sheet.addItem("By date", "date", android.R.drawable.ic_menu_agenda, onSelected);
        sheet.show(activity.getFragmentManager(), "sheet");
        ShadowLooper.idleMainLooper();
        assertEquals("Sort", text(sheet, R.id.tv_title));
        ListView list = (ListView) sheet.findView(R.id.listview);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("By date", ((TextView) row.findViewById(R.id.tv_text)).getText().toString());
        View noIcon = list.getAdapter().getView(0, null, list);
        assertEquals(View.GONE, noIcon.findViewById(R.id.iv_icon).getVisibility());
        // Reused for a row with an icon, the row shows it.
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, noIcon, list).findViewById(R.id.iv_icon).getVisibility());
        list.performItemClick(row, 1, 1);
        ShadowLooper.idleMainLooper();
        assertFalse(sheet.isAdded());

        MenuChooserDialog chooser = new MenuChooserDialog();
        ArrayList<MenuChooserDialog.MenuInfo> infos = new ArrayList<>();
        for (String title : new String[]{"Play", "Delete"}) {
            MenuChooserDialog.MenuInfo info = new MenuChooserDialog.MenuInfo();
            info.title = title;
            infos.add(info);
        }
        chooser.setMenuInfos(infos);
        chooser.setOnSelectItemListener(new MenuChooserDialog.OnSelectItemListener() {
            @Override
            public void onItemSelected(MenuChooserDialog.MenuInfo menuInfo) {
                picked.add(menuInfo.title);
            }
        });
        chooser.show(activity.getFragmentManager(), "chooser");
        ShadowLooper.idleMainLooper();
        assertNull(text(chooser, R.id.titleTxt));
        list = (ListView) chooser.findView(R.id.list);
        row = list.getAdapter().getView(1, null, list);
        assertEquals("Delete", ((TextView) row.findViewById(R.id.app_name_txt)).getText().toString());
        row.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(chooser.isAdded());
        assertEquals("[date/By date, Delete]", picked.toString());
    }

    @Test
    public void popupMenuReportsThePickedEntry() {
        CustomMenuPopupWindow popup = new CustomMenuPopupWindow(activity);
        ArrayList<CustomMenuPopupWindow.CustomMenuItem> items = new ArrayList<>();
        items.add(new CustomMenuPopupWindow.CustomMenuItem(activity, "copy", "Copy"));
        items.add(new CustomMenuPopupWindow.CustomMenuItem(activity, "delete", "Delete"));
        popup.setMenuItems(items);
        popup.setOnMenuItemClickListener(new CustomMenuPopupWindow.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(String id) {
                picked.add(id);
            }
        });
        popup.showAsDropDown(activity.getWindow().getDecorView());
        LinearLayout content = (LinearLayout) popup.getContentView().findViewById(R.id.content);
        assertEquals(2, content.getChildCount());
        assertEquals("Delete", ((TextView) content.getChildAt(1)).getText().toString());
        content.getChildAt(1).performClick();
        assertEquals("[delete]", picked.toString());
        assertFalse(popup.isShowing());
        popup.showAsDropDown(activity.getWindow().getDecorView());
        assertEquals(2, content.getChildCount());
    }
}
