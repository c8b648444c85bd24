/*
 * Hosts one child view, centred, and sizes itself from that child or, when there is no visible
 * child, from the ad size. The listener, ad unit id and ad size accessors all go through one
 * AdSettings field, so onMeasure reads back whatever setAdSize stored.
 */
package com.google.android.gms.ads.d;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.AdSettings;
import com.google.android.gms.internal.AdsLogger;
import com.google.android.gms.internal.bge;

@bge
public final class b extends ViewGroup {
	/**
	 * Single store shared by every getter and setter below.
	 */
	private AdSettings adSettings = new AdSettings();

	protected b(Context context) {
		super(context);
	}

	public final AdListener getAdListener() {
		return adSettings.getAdListener();
	}

	public final AdSize getAdSize() {
		return adSettings.getAdSize();
	}

	public final String getAdUnitId() {
		return adSettings.getAdUnitId();
	}

	// Centers the first child inside this view.
	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		View child = getChildAt(0);
		if (child != null && child.getVisibility() != View.GONE) {
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			// Child coordinates are relative to this view, so only the spare width is halved: with
			// l=0, r=320 and a 300-pixel child, childLeft is (320-300)/2 = 10.
			int childLeft = (r - l - width) / 2;
			int childTop = (b - t - height) / 2;
			child.layout(childLeft, childTop, width + childLeft, height + childTop);
		}
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int height = 0;
		View child = getChildAt(0);
		// With no child, or a GONE child, the size comes from the ad size. If that cannot be
		// read, width and height stay 0 until the minimums below apply.
		if (child == null || child.getVisibility() == View.GONE) {
			AdSize adSize = null;
			try {
				// A NullPointerException from getAdSize is logged and not rethrown, so measuring
				// still finishes.
				adSize = getAdSize();
			} catch (NullPointerException e) {
				AdsLogger.warn("Unable to retrieve ad size.", e);
			}
			if (adSize != null) {
				Context context = getContext();
				width = adSize.getWidthInPixels(context);
				height = adSize.getHeightInPixels(context);
			}
		} else {
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			width = child.getMeasuredWidth();
			height = child.getMeasuredHeight();
		}
		width = Math.max(width, getSuggestedMinimumWidth());
		height = Math.max(height, getSuggestedMinimumHeight());
		// resolveSize fits the wanted size to the parent's spec: under EXACTLY the spec wins,
		// under AT_MOST the smaller one, so a wanted 320 against AT_MOST 300 gives 300.
		setMeasuredDimension(View.resolveSize(width, widthMeasureSpec),
				View.resolveSize(height, heightMeasureSpec));
	}

	public final void setAdListener(AdListener adListener) {
		adSettings.setAdListener(adListener);
	}

	public final void setAdSize(AdSize adSize) {
		// Wrapped as a one-element array; getAdSize reads it back through AdSettings.
		adSettings.setAdSizes(new AdSize[] { adSize });
	}

	public final void setAdUnitId(String adUnitId) {
		adSettings.setAdUnitId(adUnitId);
	}
}
