/*
 * Hosts SourceCeterFragment in the R.id.fragment container under a status bar set to light mode
 * and tinted with the sourcecenter colour. All the work happens in initView; the other hooks are
 * empty or only call super.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.fragment.SourceCeterFragment;
import net.drarorel.digitalroom_jiangsu.utils.html.StatusBarUtil;

public class SourceCenterActivity extends AppBaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SourceCenterActivity.class));
    }

    /**
     * Ends up pointing at the fragment actually in the container: either the new instance or the
     * one restored after recreation.
     */
    private SourceCeterFragment sourceCeterFragment;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_sourcecenter);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.sourcecenter_color));
        FragmentManager manager = getSupportFragmentManager();
        // A new instance is constructed on every call, even when the restored fragment in the
        // branch below takes its place.
        sourceCeterFragment = new SourceCeterFragment();
        FragmentTransaction transaction = manager.beginTransaction();
        if (manager.findFragmentById(R.id.fragment) instanceof SourceCeterFragment) {
            // A fragment restored into the container after recreation is reused, not added again.
            sourceCeterFragment = (SourceCeterFragment) manager.findFragmentById(R.id.fragment);
        } else if (sourceCeterFragment != null) {
            // Add and commit happen in one transaction, and only on the branch where the container
            // is empty.
            transaction.add(R.id.fragment, sourceCeterFragment);
            transaction.show(sourceCeterFragment);
            transaction.commit();
        }
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void init() {
    }

    /**
     * These overrides only delegate to super, so resume and destroy behave as in AppBaseActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
