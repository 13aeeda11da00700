/*
 * Shows an inflated no-network layout inside a given parent while the device is offline, and takes
 * it out again once the network is back. The parent it was added to is kept in relativeParent or
 * linearParent, so removal only works on the same instance that attached it. The layout is
 * inflated from UserSession.activity, which must be set before construction.
 */
package com.belrerel.store.common.util;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belrerel.store253.R;

import session.UserSession;

public class NetworkUnworkView {
	public LinearLayout linearParent = null;
	public RelativeLayout relativeParent = null;
	public View networkView = null;
	public int firstId;
	public View firstView;
	public int secondId;
	public View secondView;
	public Object tag;

	@SuppressLint("InflateParams")
	public NetworkUnworkView() {
		networkView = UserSession.activity.getLayoutInflater().inflate(R.layout.network_unwork, null);
		Button btn_unwork = (Button) networkView.findViewById(R.id.network_btn);
		btn_unwork.setOnClickListener(new ConfirmNegativeListener(this));
	}

	/**
	 * 网络不可用时添加网络不给力背景，网络恢复后将其移除
	 * 
	 * @param networkId 查找父布局的根视图，为空时使用当前Activity的内容视图
	 * @param viewTag 父布局ID
	 * @param object 不为空时不添加背景
	 * @param i 父布局类型：1为RelativeLayout，2为LinearLayout
	 */
	public void attachNetworkView(View networkId, int viewTag, Object object, int i) {
		if (ActivityUtil.isNetworkAvailable() == false) {
			if (object == null) {
				if (networkId == null) {
					networkId = UserSession.activity.getWindow().getDecorView().findViewById(android.R.id.content);
				}
				// A view may have only one parent, so it is detached from any earlier one before
				// being added again.
				if (networkView.getParent() != null) {
					((ViewGroup) networkView.getParent()).removeView(networkView);
				}
				networkView.setVisibility(View.VISIBLE);
				switch (i) {
				case 1:
					relativeParent = (RelativeLayout) networkId.findViewById(viewTag);
					// The view fills the whole parent and is centred in it.
					RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);

					relativeParent.addView(networkView, layoutParam);
					break;
				case 2:
					linearParent = (LinearLayout) networkId.findViewById(viewTag);
					linearParent.addView(networkView);
					break;
				// With any other type, the view is made visible but is not added anywhere.
				default:
					break;
				}
			}
		} else if (ActivityUtil.isNetworkAvailable() == true) {
			switch (i) {
			case 1:
				if (relativeParent != null) {
					networkView.setVisibility(View.GONE);
				}
				// relativeParent is still null when nothing was attached, and the empty catch
				// swallows what removeView throws in that case.
				try {
					relativeParent.removeView(networkView);
				} catch (Exception e) {
				}
				break;
			case 2:
				if (linearParent != null) {
					linearParent.removeView(networkView);
				}
				break;
			}
		}
	}
}
