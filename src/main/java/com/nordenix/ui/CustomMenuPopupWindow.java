package com.nordenix.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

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


    public static class CustomMenuItem extends ItemView {
        private String itemId;

        protected CustomMenuItem() {
            super(null);
        }
    }


    /**
     * This runs on each showAsDropDown, after the window is shown.
     */
    private void populateItems() {
        contentLayout = (LinearLayout) getContentView().findViewById(R.id.content);
        for (CustomMenuItem menuItem : menuItems) {
            contentLayout.addView(menuItem.createView());
            menuItem.createView().setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // With no listener set, clicks neither report nor dismiss.
        if (itemClickListener != null) {
            // Each clicked view's tag must be its CustomMenuItem.
            CustomMenuItem tag = (CustomMenuItem) view.getTag();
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
