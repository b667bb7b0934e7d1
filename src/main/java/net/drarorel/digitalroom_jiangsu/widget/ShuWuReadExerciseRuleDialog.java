/*
 * Shows the reading-practice rules in a support-library AlertDialog with a single confirm button.
 * The dialog closes either through that button or by a touch outside it, and it reports nothing
 * back to its caller.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;

/**
 * Description: 书屋-阅读练答规则弹窗
 */

public class ShuWuReadExerciseRuleDialog extends AlertDialog {
    /**
     * Stored by every constructor but not read within this class.
     */
    private Context mContext;
    TextView btn_alertsure;

    public ShuWuReadExerciseRuleDialog(Context context) {
        super(context);
        this.mContext = context;
        // Each of the three constructors enables touch-outside dismissal, so the behaviour is the
        // same whichever one is used.
        setCanceledOnTouchOutside(true);
    }

    protected ShuWuReadExerciseRuleDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
        setCanceledOnTouchOutside(true);
    }
    protected ShuWuReadExerciseRuleDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shuwureadexerciserule);
        // Looked up only after setContentView in onCreate, which runs on first show, so the field
        // stays null until then.
        btn_alertsure = findViewById(R.id.btn_alertsure);
        btn_alertsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

}
