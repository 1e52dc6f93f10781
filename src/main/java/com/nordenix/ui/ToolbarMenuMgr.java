/*
 * Fills a toolbar menu from entries added in code. Entries are collected with addMenu. When the
 * activity's menu is created, inflateMenu inflates the toolbar_menu resource with its three fixed
 * buttons and hands the entries out to them. Buttons without an entry are hidden, and past three
 * entries the extra ones become plain title-only items. Nothing is inflated unless
 * setEnabled(true) was called.
 */
package com.nordenix.ui;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.nordenix.framework.R;

import java.util.ArrayList;

public class ToolbarMenuMgr {
    private ArrayList<MenuData> menuDataList = new ArrayList<>();
    private Context context;
    private Menu menu;
    /**
     * False until setEnabled(true) is called.
     */
    private boolean enabled;

    /**
     * context is the AppCompatActivity whose toolbar shows the menu.
     */
    public ToolbarMenuMgr(Context context) {
        this.context = context;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Adds an entry; call it before the activity inflates its menu.
     */
    public void addMenu(int iconRes, String title) {
        MenuData menuData = new MenuData();
        menuData.iconRes = iconRes;
        menuData.title = title;
        menuDataList.add(menuData);
    }

    public boolean inflateMenu(Menu menu) {
        this.menu = menu;
        // Returns false when disabled or when context is null. Otherwise context must be an
        // AppCompatActivity, or the cast below throws ClassCastException.
        if (!enabled || context == null) {
            return false;
        }
        ((AppCompatActivity) context).getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        ArrayList<MenuItem> list = new ArrayList<>();
        list.add(menu.findItem(R.id.button_1));
        list.add(menu.findItem(R.id.button_2));
        list.add(menu.findItem(R.id.button_3));
        // With more than three entries, the first two fill buttons 1 and 2, button 3 is hidden,
        // and each entry from the third on becomes a title-only item. For example, with 5 entries,
        // entries 3 to 5 are added that way.
        if (menuDataList.size() > list.size()) {
            for (int i = 0; i < menuDataList.size(); i++) {
                MenuData menuData = menuDataList.get(i);
                if (i < 2) {
                    MenuItem item = list.get(i);
                    item.setIcon(menuData.iconRes);
                    item.setTitle(menuData.title);
                } else {
                    if (i == 2) {
                        list.get(i).setVisible(false); //隐藏第三个按钮
                        menu.add(menuData.title); //添加后续按钮
                    } else {
                        menu.add(menuData.title);
                    }
                }
            }
        } else {
            // With up to three entries, button i shows entry i with its icon and title, and
            // buttons without an entry are hidden. With 1 entry, buttons 2 and 3 disappear.
            for (int i = 0; i < list.size(); i++) {
                MenuData menuData = i < menuDataList.size() ? menuDataList.get(i) : null;
                MenuItem item = list.get(i);
                if (menuData != null) {
                    item.setIcon(menuData.iconRes);
                    item.setTitle(menuData.title);
                } else {
                    item.setVisible(false);
                }
            }
        }
        return true;
    }

    /**
     * One entry; iconRes is passed to MenuItem.setIcon as a resource id.
     */
    class MenuData {
        public int iconRes;
        public String title;
    }

}
