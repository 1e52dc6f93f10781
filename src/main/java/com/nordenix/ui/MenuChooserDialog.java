/*
 * A dialog panel that lists menu entries, each with an optional icon and a title, and reports the
 * tapped entry to a listener before closing. The caller sets the title, the entry list and the
 * listener first. initView runs while the panel's view is built: it centres the window, gives the
 * entry list to a ListAdapter, and hides the title when there is none. The adapter recycles Item
 * view holders, and each Item's click reaches back to the enclosing dialog's listener and dismiss.
 */
package com.nordenix.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordenix.BaseListAdapter;
import com.nordenix.BaseViewHolder;
import com.nordenix.framework.R;

import java.util.ArrayList;

public class MenuChooserDialog extends BaseDialogFragmentPanel implements BaseDialogFragmentPanel.OnCreateView {
    private Context context;
    private TextView titleView;
    private String title;
    private ListView listView;
    /**
     * Starts empty, so a dialog with no entries set shows an empty list.
     */
    private ArrayList<MenuInfo> menuInfos = new ArrayList<>();
    private ListAdapter adapter;


    private OnSelectItemListener listener;

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Call before the dialog is shown; initView passes the list held at that time to the adapter.
     */
    public void setMenuInfos(ArrayList<MenuInfo> menuInfos) {
        this.menuInfos = menuInfos;
    }

    public void setOnSelectItemListener(OnSelectItemListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Gives the base class the layout and this object as the OnCreateView callback before it
        // creates the view.
        setContent(R.layout.common_menu_chooser_dialog, this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView(View view) {
        context = getActivity();
        setWindowAnimation(-1);
        setGravity(Gravity.CENTER);
        setSizeRatio(0.8, -1.0);
        listView = (ListView) findView(R.id.list);
        // Rows are drawn without dividers.
        listView.setDividerHeight(0);
        adapter = new ListAdapter(context, menuInfos);
        listView.setAdapter(adapter);

        titleView = (TextView) findView(R.id.titleTxt);
        // A null or empty title hides the title view entirely.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    class Item extends BaseViewHolder implements View.OnClickListener {
        private Context context;
        private MenuInfo menuInfo;
        private ImageView iconView;
        private TextView nameView;

        public Item(Context context) {
            super(context);
            this.context = context;

            setLayout(R.layout.common_menu_chooser_dialog_item);
            iconView = (ImageView) findChild(R.id.icon_img);
            nameView = (TextView) findChild(R.id.app_name_txt);
            getItemView().setOnClickListener(this);
        }

        public void bindData(MenuInfo menuInfo) {
            this.menuInfo = menuInfo;
            // An iconRes of -1, the MenuInfo default, hides the icon instead of showing an empty
            // image.
            if (menuInfo.iconRes == -1) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(menuInfo.iconRes);
            }
            nameView.setText(menuInfo.title);
        }

        @Override
        public void onClick(View v) {
            // The dialog is dismissed after every click, whether or not a listener is set.
            if (MenuChooserDialog.this.listener != null) {
                MenuChooserDialog.this.listener.onItemSelected(menuInfo);
            }
            MenuChooserDialog.this.dismiss();
        }
    }

    class ListAdapter extends BaseListAdapter<MenuInfo> {

        public ListAdapter(Context context, ArrayList<MenuInfo> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Item item;
            // A new row builds an Item and stores it as the view's tag. A recycled row gets its
            // Item back from the tag and is only rebound, so each row view stays paired with one
            // Item.
            if (convertView == null) {
                item = new Item(MenuChooserDialog.this.context);
                convertView = item.getItemView();
                convertView.setTag(item);
            } else {
                item = (Item) convertView.getTag();
            }
            item.bindData(getItem(position));
            return convertView;
        }
    }

    static public interface OnSelectItemListener {
        public void onItemSelected(MenuInfo menuInfo);
    }

    /**
     * One entry; by default it has no icon and an empty title.
     */
    public static class MenuInfo {
        public int iconRes = -1;
        public String title = "";
    }
}
