package com.telrevo.qltv.util.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A view with a header above its refreshable view: pulling down from the top past the header's
 * height and letting go calls the OnRefreshListener; onRefreshComplete hides the header again.
 */
public abstract class PullToRefreshBaseView<T extends View> extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int HEADER_HEIGHT_DP = 50;

	private final T refreshableView;
	private final TextView header;
	private final int headerHeight;
	private final int touchSlop;
	private OnRefreshListener onRefreshListener;
	private boolean refreshing;
	private boolean pulling;
	private float downY;

	public PullToRefreshBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerHeight = (int) (HEADER_HEIGHT_DP * getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(android.view.Gravity.CENTER);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setHeaderTop(-headerHeight);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its top, so a pull may start. */
	protected abstract boolean isReadyForPull();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		setHeaderTop(-headerHeight);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pulling = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			pulling = ev.getY() - downY > touchSlop && isReadyForPull();
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return false;
		}
		float pulled = ev.getY() - downY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			setHeaderTop((int) Math.min(0, pulled / 2 - headerHeight));
			header.setText(pulled / 2 >= headerHeight ? "松开刷新" : "下拉刷新");
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulled / 2 >= headerHeight && onRefreshListener != null) {
				refreshing = true;
				header.setText("正在刷新...");
				setHeaderTop(0);
				onRefreshListener.onRefresh();
			} else {
				setHeaderTop(-headerHeight);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void setHeaderTop(int top) {
		setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
	}
}
