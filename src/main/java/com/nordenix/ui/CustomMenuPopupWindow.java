/*
 * Popup menu of text entries, each with an id. Callers set the entries and the listener, then call
 * showAsDropDown. That call shows the window and only then fills its content layout from the
 * entries. A click on an entry sends its id to the listener and closes the popup.
 */
package com.nordenix.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordenix.ItemView;
import com.nordenix.framework.R;

import java.util.ArrayList;

public class CustomMenuPopupWindow extends PopupWindow implements View.OnClickListener {

    public interface OnMenuItemClickListener {
        public void onMenuItemClick(String id);
    }

    private LinearLayout contentLayout;
    private ArrayList<CustomMenuItem> menuItems;
    private OnMenuItemClickListener itemClickListener;

    public CustomMenuPopupWindow(Context context) {
        super(context);
        setContentView(LayoutInflater.from(context).inflate(R.layout.common_menu_popup, null));
        // Focusable, so the remote's keys reach the entries.
        setFocusable(true);
    }

    public void setMenuItems(ArrayList<CustomMenuItem> menuItems) {
        this.menuItems = menuItems;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        itemClickListener = listener;
    }

    public static class CustomMenuItem extends ItemView {
        private String itemId;

        public CustomMenuItem(Context context, String itemId, String text) {
            super(context);
            setLayout(R.layout.common_menu_popup_item);
            ((TextView) createView()).setText(text);
            this.itemId = itemId;
        }
    }


    private void populateItems() {
        contentLayout = (LinearLayout) getContentView().findViewById(R.id.content);
        // Clearing first stops a repeat show from adding the entries twice.
        contentLayout.removeAllViews();
        for (CustomMenuItem menuItem : menuItems) {
            contentLayout.addView(menuItem.createView());
            // onClick reads the clicked view's tag as the CustomMenuItem to get its id.
            menuItem.createView().setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // With no listener, a click does nothing and the popup stays open.
        if (itemClickListener != null) {
            CustomMenuItem tag = (CustomMenuItem) view.getTag();
            // The listener runs before the popup is dismissed.
            itemClickListener.onMenuItemClick(tag.itemId);
            this.dismiss();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        populateItems();
    }
}
