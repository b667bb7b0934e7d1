/*
 * Builds each fragment's view through four steps in a fixed order: init, initView, setListener,
 * loadData. initView's return value becomes the fragment's root view. Because setListener and
 * loadData run after initView, they can use the views it assigned.
 */
package net.drarorel.digitalroom_jiangsu.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：创建视图时依次调用 init（读取参数）、initView（生成视图）、setListener、loadData
 */
public abstract class AppBaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        init();
        View view = initView(inflater, container, savedInstanceState);
        // Listeners are attached before loadData, so results that arrive later find the views
        // already wired.
        setListener();
        loadData();
        return view;
    }

    protected abstract void init();

    protected abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void setListener();

    protected abstract void loadData();

    /**
     * 按区域、分类、关键字与排序刷新列表；有筛选条件的页面重写
     */
    public void refreshData(int zoneCode, long kindCode, String keyWord, String paiXu) {
    }
}
