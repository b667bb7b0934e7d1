/*
 * Shows a single start button that opens ExerciseStartActivity, sending users who are not logged
 * in to HeNanLoginActivity instead.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.ExerciseStartActivity;
import net.drarorel.digitalroom_jiangsu.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;

public class ExercisesFragment extends AppBaseFragment implements View.OnClickListener {
    private View mView;
    private TextView btn_startDati;
    @Override
    protected View initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
         mView = layoutInflater.inflate(R.layout.fragment_exercises,viewGroup,false);
        btn_startDati=mView.findViewById(R.id.btn_startDati);
        return mView;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {
        // The button is the only view wired to onClick, so the switch has just one case.
        btn_startDati.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_startDati:
                // When not logged in, the login screen opens and the method returns, so the
                // exercise screen does not open; a further tap is needed after logging in.
                if (!UserDao.getInstance().isLogin()) {
                    HeNanLoginActivity.startActivity(getActivity());
                    return;
                }
                ExerciseStartActivity.startActivity(getActivity());
                break;
        }
    }
}
