/*
 * Alert dialog built from a title, a message or a custom content layout, and a row of buttons.
 * Callers set these and then show it. onCreateView hands the common_alert_dialog layout and this
 * object to the base class. Its callback initView centres the dialog and runs setupViews to fill
 * the views. A button click first runs the caller's listener. It then sends a click event with the
 * button's label to buttonCallback, which dismisses the dialog and passes the label to
 * eventListener.
 */
package com.nordenix.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenix.AppContext;
import com.nordenix.ItemView;
import com.nordenix.framework.R;

import java.util.ArrayList;

/**
 * 通用弹窗，支持 标题、内容 设置
 */
public class CommonAlertDialog extends BaseDialogFragmentPanel implements BaseDialogFragmentPanel.OnCreateView {
    /**
     * Set in the constructor: the given context, or the app context for the no-arg one.
     */
    private Context context;

    /**
     * Returns the stored context, the given activity or else the app context, even before the
     * fragment is attached.
     */
    @Override
    public Context getContext() {
        return context;
    }

    private String title;
    private String message;
    private int contentLayoutId;
    /**
     * Buttons are kept in the order added, which is the order they take in the button row.
     */
    private ArrayList<MyButton> buttons = new ArrayList<MyButton>();

    private TextView titleView;
    private TextView messageView;
    private RelativeLayout contentContainer;
    private LinearLayout buttonContainer;
    private MyContent customContent;

    /**
     * Runs after setupViews in initView, with the same root view.
     */
    private OnCreateView extraCreateViewListener;

    /**
     * In pixels; 0 keeps the size the base class gives.
     */
    private int dialogWidth;
    private int dialogHeight;

    public CommonAlertDialog(Context context) {
        super();
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContentText(String message) {
        this.message = message;
    }

    public void setDialogSize(int width, int height) {
        dialogWidth = width;
        dialogHeight = height;
    }

    public void addButton(String text, View.OnClickListener clickListener) {
        // Each button's view is made at once with the stored context, but it joins the dialog only
        // when setupViews runs.
        buttons.add(new MyButton(context, text, clickListener));
    }

    /**
     * Shows this dialog on the FragmentManager of the activity given as context.
     */
    public void show() {
        show(((Activity) context).getFragmentManager(), null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dialogWidth != 0) {
            // This runs after the base onResume has written the window attributes. A set size
            // therefore replaces the ratio-based width and the height mode, and both values are
            // used as given.
            getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
        }
    }

    public void setupViews() {
        titleView = (TextView) findView(R.id.title);
        buttonContainer = (LinearLayout) findView(R.id.button_content);
        contentContainer = (RelativeLayout) findView(R.id.view_content);
        messageView = (TextView) findView(R.id.content_text);
        // A null title and an empty title both hide the title view.
        if (title == null || "".equals(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        // A custom layout takes the place of the message text, which is then hidden.
        if (contentLayoutId != 0) {
            customContent = new MyContent(context, contentLayoutId);
            contentContainer.addView(customContent.createView());
            messageView.setVisibility(View.GONE);
        } else {
            messageView = (TextView) findView(R.id.content_text);
            if (message == null || "".equals(message)) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(message);
            }
        }
        for (MyButton button : buttons) {
            buttonContainer.addView(button.createView());
            // Ties each button's click event to buttonCallback, which dismisses the dialog.
            button.setEventListener(buttonCallback);
        }
    }


    // 多个button，回调是 关闭；外露回调是 点击了某个button

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContent(R.layout.common_alert_dialog, this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * Android recreates fragments through a public no-arg constructor; this one falls back to the
     * app context.
     */
    public CommonAlertDialog() {
        super();
        this.context = AppContext.getContext();
    }


    @Override
    public void setWindowAnimation(int windowAnimation) {
        super.setWindowAnimation(windowAnimation);
    }

    @Override
    public void initView(View rootView) {
        // 0 and 0 mean the default 85% screen width and a height that wraps. -1 is non-zero, so
        // the base class passes it to the window instead of using its default animation.
        setSizeRatio(0, 0);
        setWindowAnimation(-1);
        setGravity(Gravity.CENTER);
        setupViews();
        if (null != extraCreateViewListener) {
            extraCreateViewListener.initView(rootView);
        }
    }

    class MyContent extends ItemView {
        public MyContent(Context context, int contentLayoutId) {
            super(context);
            setLayout(contentLayoutId);
        }
    }


    public class MyButton extends ItemView implements View.OnClickListener {
        private String eventData;
        private View.OnClickListener clickListener;

        @Override
        public void onClick(View v) {
            if (null != clickListener) {
                clickListener.onClick(v);
            }
            // The label is the event data, so listeners tell buttons apart by their text. This
            // runs after the caller's own listener.
            dispatchEvent("click", eventData);
        }

        public MyButton(Context context, String text, View.OnClickListener clickListener) {
            super(context);
            setLayout(R.layout.common_alert_dialog_button);
            ((TextView) createView()).setText(text);
            createView().setOnClickListener(this);
            this.eventData = text;
            this.clickListener = clickListener;
        }
    }

    public interface OnAlertDialogEventListener {
        public void onEvent(String eventName);
    }

    private OnAlertDialogEventListener eventListener;

    ItemView.OnItemEventListener buttonCallback = new ItemView.OnItemEventListener() {
        @Override
        public void onEvent(String tag, Object data) {
            // Dismissal comes first, so eventListener runs while the dialog is already closing.
            dismiss();//关闭dialog
            if (null != eventListener) {
                eventListener.onEvent((String) data);
            }
        }
    };

}
