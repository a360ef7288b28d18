/*
 * A frame layout page that reads an icon and title from its XML attributes and returns them
 * through the tab item getters. Views added through the single-argument addView, together with all
 * their descendants, get the parent's touch listener when the parent is one.
 */
package com.brimeren.videoplayer.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.brimeren.videoplayer.R;

import ui.tab.TabItem;

public class PageFrameLayout extends FrameLayout implements TabItem {

	public int[] attrs = { R.attr.icon, R.attr.title };

	public Drawable icon = null;
	public String title = null;

	public PageFrameLayout(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		// Indices are positions in attrs: 0 reads icon and 1 reads title; either stays null when
		// unset.
		final TypedArray styledAttributes = context.obtainStyledAttributes(attributeSet, attrs, 0, 0);
		title = styledAttributes.getString(1);
		icon = styledAttributes.getDrawable(0);
		styledAttributes.recycle();

	}

	/**
	 * Attaches the parent's touch listener to the view and all its children
	 * 
	 * @param view
	 *            view to attach to
	 */
	public void attachTouchListener(final View view) {
		ViewParent parent = this.getParent();
		// While this layout has no parent, nothing is attached, so a view added then never
		// receives the listener.
		if ((parent != null) && (parent instanceof OnTouchListener)) {
			view.setOnTouchListener((OnTouchListener) parent);
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = 0; i < group.getChildCount(); i++) {
					attachTouchListener(group.getChildAt(i));
				}
			}
		}
	}

	@Override
	public void addView(View child) {
		// Only this single-argument overload attaches the listener; other addView forms leave the
		// child without it.
		super.addView(child);
		attachTouchListener(child);
	}

	@Override
	public Drawable getDrawable() {
		return icon;
	}

	@Override
	public String getTitle() {
		return title;
	}

}
