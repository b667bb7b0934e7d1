/*
 * Stand-in for the Android-PullToRefresh library: a list or grid that the user pulls down from its
 * top to refresh, with a loading row at its end for the next page, over Android's AbsListView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

    /** Which gestures start a refresh. */
    public enum Mode {
        /** Pulling down from the top of the list calls the OnRefreshListener. */
        PULL_FROM_START,
        /** No gesture refreshes; only setRefreshing() shows the loading state. */
        MANUAL_REFRESH_ONLY
    }

    public interface OnRefreshListener<V extends AbsListView> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final FrameLayout mWrapper;
    private final T mRefreshableView;
    private final int mTouchSlop;
    private final int mPullThreshold;

    private Mode mMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private boolean mPulling;
    private float mDownY;
    private boolean mLastItemVisible;
    private View mEmptyView;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private AbsListView.OnScrollListener mOnScrollListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The layout's attributes (columns, divider, padding ...) are meant for the list itself.
        setPadding(0, 0, 0, 0);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
                getResources().getDisplayMetrics());
        mHeaderLayout = new LoadingLayout(context);
        mFooterLayout = new LoadingLayout(context);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(View.NO_ID);
        mRefreshableView.setVisibility(View.VISIBLE);
        mRefreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only the adapter's own rows count: a list of header rows alone has no last item.
                int rows = totalItemCount;
                if (view instanceof ListView) {
                    rows -= ((ListView) view).getHeaderViewsCount() + ((ListView) view).getFooterViewsCount();
                }
                boolean lastVisible = rows > 0 && visibleItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount;
                // Fires once each time the last item comes into view.
                if (lastVisible && !mLastItemVisible && mOnLastItemVisibleListener != null) {
                    mOnLastItemVisibleListener.onLastItemVisible();
                }
                mLastItemVisible = lastVisible;
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
        mWrapper = new FrameLayout(context);
        mWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A ListView holds the header as its first row; above a grid it sits on its own.
        if (!(mRefreshableView instanceof ListView)) {
            addView(mHeaderLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        addView(mWrapper, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Creates the list that this view wraps; the header layout is already made. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected View getHeaderLayout() {
        return mHeaderLayout;
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public LoadingLayout getLoadingLayoutProxy() {
        return mHeaderLayout;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    /** Shows this view over the list while the adapter is empty; it is moved here from any parent. */
    public void setEmptyView(View emptyView) {
        if (mEmptyView != null) {
            mWrapper.removeView(mEmptyView);
        }
        mEmptyView = emptyView;
        if (emptyView != null) {
            ViewParent parent = emptyView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(emptyView);
            }
            mWrapper.addView(emptyView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mRefreshableView.setEmptyView(emptyView);
    }

    /**
     * Shows the loading row at the end of the list, as for the next page; the caller loads the
     * data itself, so no OnRefreshListener is called. The row is always in sight, so doScroll
     * changes nothing here.
     */
    public void setRefreshing(boolean doScroll) {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        mFooterLayout.show("正在加载...");
    }

    /** Ends the refresh or load that is showing. */
    public void onRefreshComplete() {
        mRefreshing = false;
        mHeaderLayout.hide();
        mFooterLayout.hide();
    }

    private boolean isReadyForPull() {
        if (mRefreshableView.getVisibility() != View.VISIBLE || mRefreshableView.getChildCount() == 0) {
            return true;
        }
        // A list's first row is the header, which has no height until it shows.
        int firstAtTop = mRefreshableView instanceof ListView ? 1 : 0;
        return mRefreshableView.getFirstVisiblePosition() <= firstAtTop
                && mRefreshableView.getChildAt(0).getTop() >= mRefreshableView.getPaddingTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMode != Mode.PULL_FROM_START || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mPulling && ev.getY() - mDownY > mTouchSlop && isReadyForPull()) {
                    mPulling = true;
                }
                break;
            default:
                mPulling = false;
                break;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mPulling) {
            // Pulls that begin where no child takes the touch (e.g. below a short list).
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mMode == Mode.PULL_FROM_START && !mRefreshing) {
                mDownY = event.getY();
                return true;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && onInterceptTouchEvent(event)) {
                return true;
            }
            return super.onTouchEvent(event);
        }
        boolean farEnough = event.getY() - mDownY >= mPullThreshold;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mHeaderLayout.show(farEnough ? "松开刷新" : "下拉刷新");
                break;
            case MotionEvent.ACTION_UP:
                mPulling = false;
                if (farEnough) {
                    mRefreshing = true;
                    mHeaderLayout.show("正在刷新...");
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh(this);
                    }
                } else {
                    mHeaderLayout.hide();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                mHeaderLayout.hide();
                break;
        }
        return true;
    }

    /** The row that shows the pull or loading state, with the time of the last update. */
    public static class LoadingLayout extends LinearLayout {
        private final TextView mStateView;
        private final TextView mLabelView;
        private final int mPadding;

        LoadingLayout(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            mPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    getResources().getDisplayMetrics());
            mStateView = new TextView(context);
            mStateView.setTextColor(Color.DKGRAY);
            mLabelView = new TextView(context);
            mLabelView.setTextColor(Color.GRAY);
            mLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            addView(mStateView);
            addView(mLabelView);
            hide();
        }

        public void setLastUpdatedLabel(CharSequence label) {
            mLabelView.setText(label == null || label.length() == 0 ? "" : "最后更新：" + label);
        }

        void show(String state) {
            setPadding(0, mPadding, 0, mPadding);
            mStateView.setText(state);
            mStateView.setVisibility(View.VISIBLE);
            mLabelView.setVisibility(mLabelView.length() == 0 ? View.GONE : View.VISIBLE);
        }

        void hide() {
            setPadding(0, 0, 0, 0);
            mStateView.setVisibility(View.GONE);
            mLabelView.setVisibility(View.GONE);
        }
    }
}
