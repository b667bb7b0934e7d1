/*
 * Plain screen that shows the activity_nysc layout with the header title set to "农业生产"; its
 * lifecycle hooks and click handler contain no code, so the layout's own content is all it shows.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;

public class NyscActivity extends AppBaseActivity implements View.OnClickListener{
    /**
     * The screen is started without extras, and nothing is read from the Intent.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context,NyscActivity.class));
    }
    @Override
    protected void initView() {
        setContentView(R.layout.activity_nysc);
        TextView textView = findViewById(R.id.tv_title);
        textView.setText("农业生产");
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
