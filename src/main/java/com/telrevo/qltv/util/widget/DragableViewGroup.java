package com.telrevo.qltv.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * The banner carousel: its children are slides side by side, each as wide as the view; a sideways
 * drag moves to the next or previous slide and the dots of a GroupLocation follow.
 */
public class DragableViewGroup extends ViewGroup {

	private final Scroller scroller;
	private final int touchSlop;
	private GroupLocation location;
	private int current;
	private float downX;
	private float lastX;
	private boolean dragging;

	public DragableViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setLocation(GroupLocation location) {
		this.location = location;
	}

	@Override
	public void removeAllViews() {
		super.removeAllViews();
		current = 0;
		scrollTo(0, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		scrollTo(current * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a sideways drag is taken from the slides; a tap stays theirs.
			dragging = Math.abs(ev.getX() - downX) > touchSlop;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			scrollBy((int) (lastX - ev.getX()), 0);
			lastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int moved = (int) (downX - ev.getX());
			int target = current;
			if (moved > getWidth() / 4) {
				target++;
			} else if (moved < -getWidth() / 4) {
				target--;
			}
			snapTo(Math.max(0, Math.min(getChildCount() - 1, target)));
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void snapTo(int index) {
		current = index;
		scroller.startScroll(getScrollX(), 0, index * getWidth() - getScrollX(), 0);
		invalidate();
		if (location != null) {
			location.setCurrent(index);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}
}
