/*
 * Wraps a list declared in XML with a header tip and a footer tip. The header is added at index 0
 * on construction, and the footer is appended after inflation. The first AdapterView child is
 * stretched to fill the space between them. onInterceptTouchEvent records the press and takes over
 * the gesture once a move passes the touch slop at the list's top (pulling down) or bottom
 * (pulling up). onTouchEvent then decides on release whether the drag reached THRESHOLD and calls
 * the matching listener. Callers must call onHeaderRefreshComplete or onFooterRefreshComplete to
 * hide the "loading" tip.
 */
package com.garterix.kfqyapp.pull_to_refresh_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多：包住布局里的列表，在顶部下拉时回调onHeaderRefresh，在底部上拉时回调onFooterRefresh
 */
public class PullRefreshView extends LinearLayout {

	/** 拉动超过这个距离(px)松手才刷新 */
	private static final int THRESHOLD = 60;

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private TextView mHeaderView;
	private TextView mFooterView;
	private AdapterView<?> mAdapterView;
	private int mTouchSlop;
	/**
	 * Y of the last ACTION_DOWN relative to this view; every pull distance is measured from it.
	 */
	private float mDownY;
	/**
	 * Reset on every press and on release or cancel, so each gesture starts with no pull.
	 */
	private int mPullState = PULL_NONE;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullRefreshView(Context context) {
		super(context);
		init();
	}

	public PullRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mHeaderView = newTipView();
		mFooterView = newTipView();
		// The header goes in at index 0 now so it stays above the children inflated later. The
		// footer has to wait for onFinishInflate so that it lands after them.
		addView(mHeaderView, 0);
	}

	private TextView newTipView() {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 20, 0, 20);
		tv.setVisibility(View.GONE);
		tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		return tv;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addView(mFooterView);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof AdapterView<?>) {
				mAdapterView = (AdapterView<?>) child;
				// 列表占满头尾之间的空间
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
				// Zero height with weight 1 gives the list all space left by the two tips. Only
				// the first AdapterView is tracked; without one, isListTop and isListBottom are
				// always true.
				lp.height = 0;
				lp.weight = 1;
				child.setLayoutParams(lp);
				break;
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = e.getY();
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes the rest of the gesture away from the list and routes it to
			// onTouchEvent.
			return startPull(e.getY() - mDownY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Computed before the switch; for ACTION_DOWN the value is stale and unused.
		float dy = e.getY() - mDownY;
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = e.getY();
			mPullState = PULL_NONE;
			// Claiming the press keeps the following moves coming here when no child consumed it.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mPullState == PULL_NONE) {
				// Once chosen, the direction is fixed for the gesture; dragging back past the
				// start does not switch it.
				startPull(dy);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int state = mPullState;
			mPullState = PULL_NONE;
			// A cancel always just hides the tip without refreshing.
			boolean up = e.getAction() == MotionEvent.ACTION_UP;
			if (state == PULL_DOWN) {
				// Example: pressed at y=100 and released at 170 gives dy 70, which is at least 60,
				// so it refreshes. Released at 150 gives 50, so the tip is simply hidden.
				if (up && dy >= THRESHOLD) {
					mHeaderView.setText("正在刷新...");
					mHeaderView.setVisibility(View.VISIBLE);
					if (mOnHeaderRefreshListener != null) {
						mOnHeaderRefreshListener.onHeaderRefresh(this);
					}
				} else {
					mHeaderView.setVisibility(View.GONE);
				}
			} else if (state == PULL_UP) {
				// An upward pull has negative dy. For example, pressed at 500 and released at 430
				// gives -dy 70, which loads more.
				if (up && -dy >= THRESHOLD) {
					mFooterView.setText("正在加载...");
					mFooterView.setVisibility(View.VISIBLE);
					if (mOnFooterRefreshListener != null) {
						mOnFooterRefreshListener.onFooterRefresh(this);
					}
				} else {
					mFooterView.setVisibility(View.GONE);
				}
			}
			return true;
		}
		return super.onTouchEvent(e);
	}

	/**
	 * 根据拉动方向和列表位置决定是否开始下拉/上拉
	 */
	private boolean startPull(float dy) {
		// Both comparisons are strict, so a move of exactly the slop starts nothing. If a pull is
		// already set, true is returned even when dy falls back inside the slop.
		if (dy > mTouchSlop && isListTop()) {
			mPullState = PULL_DOWN;
			mHeaderView.setText("下拉刷新");
			mHeaderView.setVisibility(View.VISIBLE);
		} else if (dy < -mTouchSlop && isListBottom()) {
			mPullState = PULL_UP;
			mFooterView.setText("上拉加载更多");
			mFooterView.setVisibility(View.VISIBLE);
		}
		return mPullState != PULL_NONE;
	}

	private boolean isListTop() {
		// An empty or not yet laid out list counts as both top and bottom, so either pull can
		// start.
		if (mAdapterView == null || mAdapterView.getCount() == 0
				|| mAdapterView.getChildCount() == 0) {
			return true;
		}
		// The top is reached only when position 0 is first and its top edge is not above the
		// list's top padding, i.e. not partly scrolled off.
		return mAdapterView.getFirstVisiblePosition() == 0
				&& mAdapterView.getChildAt(0).getTop() >= mAdapterView.getPaddingTop();
	}

	private boolean isListBottom() {
		if (mAdapterView == null || mAdapterView.getCount() == 0
				|| mAdapterView.getChildCount() == 0) {
			return true;
		}
		// Only checks that the last item is visible; the item may still be partly cut off.
		return mAdapterView.getLastVisiblePosition() >= mAdapterView.getCount() - 1;
	}

	/**
	 * 下拉刷新完成
	 */
	public void onHeaderRefreshComplete() {
		// Only hides the tip; the text stays until the next pull sets it again.
		mHeaderView.setVisibility(View.GONE);
	}

	/**
	 * 上拉加载完成
	 */
	public void onFooterRefreshComplete() {
		mFooterView.setVisibility(View.GONE);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullRefreshView view);
	}
}
