/*
 * Extends XListView with an optional height cap and a drag watch that asks a TopListener to show
 * or hide a top area. onTouchEvent tracks the finger's raw Y between moves in the inherited
 * mLastY. It then always passes the event on to XListView, so normal scrolling and pulling still
 * run.
 */
package com.velnevo.ky.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.velnevo.ky.utils.DensityUtils;
import com.velnevo.ky.view.xlistview.XListView;

/** 解决maxHeight属性无效问题，并解决scrollview下嵌套listview仅显示一行问题 */
public class InnerListView extends XListView{
	private Context context;
	/**
	 * In pixels; onMeasure turns it into a height cap.
	 */
	private int maxHeight;
	private boolean isInTopDistance = true;
	private static final int TOP_DISTANCE_Y = 5;
	public InnerListView(Context context) {
		super(context);
		this.context = context;
	}

	public InnerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	
	private TopListener topListener;
	/**
	 * Static, so one value is shared by every InnerListView; this class only reads it.
	 */
	public static boolean isTopHide=false;
	
	public void setTopListener(TopListener topListener) {
		this.topListener = topListener;
	}

	public int getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}
	
	 

	@Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){  
		// Any maxHeight of 0 or more replaces the height spec with an AT_MOST cap of that many
		// pixels, so 400 limits the list to at most 400 px. Only a negative value keeps the
		// parent's spec.
		super.onMeasure(widthMeasureSpec, 
				(maxHeight > -1)?MeasureSpec.makeMeasureSpec(maxHeight,MeasureSpec.AT_MOST):heightMeasureSpec);
    }
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A value of -1 means there is no previous position yet.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		// Stays 0 for down, up and other actions, so only a move can reach the listener.
		float deltaY = 0;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;

		case MotionEvent.ACTION_MOVE:
			final float curY = ev.getRawY();
			deltaY = curY - mLastY;
			mLastY = ev.getRawY();
			break;

		default:
			break;
		}
		// A finger moving down, for example raw Y going from 300 to 320 (delta 20), shows the top
		// only when the first row is visible and the top is hidden. A finger moving up hides the
		// top from any scroll position. Both cases need the step to exceed TOP_DISTANCE_Y dp
		// converted to pixels, and both need a TopListener to be set already.
		if(deltaY>0){
			if(getFirstVisiblePosition()==0){
				if(isTopHide&&Math.abs(deltaY)>DensityUtils.dip2px(getContext(), TOP_DISTANCE_Y))topListener.showTop(); 
			}
		}else{
			if(deltaY<0){
				if(!isTopHide&&Math.abs(deltaY)>DensityUtils.dip2px(getContext(), TOP_DISTANCE_Y))topListener.hideTop();
			}
		}
		return super.onTouchEvent(ev); 
	}
	
    private void setParentScrollAble(boolean flag) {
    	
    }
 
    public interface TopListener {

		public void showTop();

		public void hideTop();

	}
	
   
}
