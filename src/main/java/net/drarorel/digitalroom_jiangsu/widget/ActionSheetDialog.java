/*
 * builder() inflates the sheet and creates the Dialog that every later call uses, so it must run
 * first; until then setCancelable, setCanceledOnTouchOutside, addSheetItem and show would find
 * mDialog or ll_content still null. Items are TextViews appended in call order to one
 * LinearLayout. The cancel view and every item dismiss that same dialog.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;

/**
 * Choice list that rises from the bottom of the screen, one line per item and "取消" below them.
 * Built in a chain: builder(), the settings, the items, then show(). Choosing an item closes the
 * sheet and calls its listener with the item's index.
 */
public class ActionSheetDialog {

    /**
     * Each constant carries a hex colour string, which Color.parseColor turns into the item's text
     * colour when the item is added.
     */
    public enum SheetItemColor {
        Blue("#037BFF");

        private final String mColor;

        SheetItemColor(String color) {
            mColor = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private Context mContext;
    private Dialog mDialog;
    private LinearLayout ll_content;

    public ActionSheetDialog(Context context) {
        mContext = context;
    }

    public ActionSheetDialog builder() {
        // The layout is inflated with a null parent, so its root layout_ sizes are not applied;
        // the window's setLayout below sets the width and height instead.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_actionsheet, null);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_sheet_content);
        view.findViewById(R.id.tv_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.setContentView(view);
        // Window gravity and size are set after setContentView. BOTTOM pins the sheet to the foot
        // of the screen, and MATCH_PARENT makes it span the full width.
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String name, SheetItemColor color, final OnSheetItemClickListener listener) {
        // The index is the number of items already added, so the first item gets 0 and the second
        // gets 1. Each listener receives this index, fixed when the item is added.
        final int which = ll_content.getChildCount();
        TextView item = new TextView(mContext);
        item.setText(name);
        item.setTextColor(Color.parseColor(color.mColor));
        item.setTextSize(18);
        item.setGravity(Gravity.CENTER);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                listener.onClick(which);
            }
        });
        ll_content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * mContext.getResources().getDisplayMetrics().density)));
        return this;
    }

    public void show() {
        mDialog.show();
    }
}
