/*
 * Builds a non-cancelable dialog from the dialog_get_jifen layout with a title, a points figure,
 * an explanation, a description, a go view and a close icon. The builder collects text and
 * listeners. create() inflates the layout, fills only the values that are set, and routes go and
 * close clicks through forwarders that call the builder's goListener with BUTTON_POSITIVE or its
 * closeListener with BUTTON_NEGATIVE. A custom view, when given, replaces the children of the
 * content container.
 */
package app.cart.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerel.store253.R;

public class PointsDialog extends Dialog {
	
	public PointsDialog(Context context) {
		super(context);
	}

	public PointsDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class PointsBuilder {
		private Context context;
		private String title;
		private String points;
		private String explain;
		private String desc;
		private String goText;
		private String closeText;
		private View customView;

		/**
		 * These are package-private DialogInterface listeners, inherited through Dialog and read
		 * by the forwarders only when a click happens.
		 */
		OnClickListener goListener;
		OnClickListener closeListener;

		public PointsBuilder(Context context) {
			this.context = context;
		}

		public PointsBuilder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public PointsBuilder setGoButton(int resGoId,
				OnClickListener listener) {
			this.goText = (String) context.getText(resGoId);
			this.goListener = listener;
			return this;
		}

		public PointsBuilder setCustomView(View v) {
			this.customView = v;
			return this;
		}

		public PointsBuilder setTitle(String title) {
			this.title = title;
			return this;
		}

		public PointsBuilder setGoButton(String resGoText,
				OnClickListener listener) {
			this.goText = resGoText;
			this.goListener = listener;
			return this;
		}

		/**
		 * Every call inflates a fresh layout and dialog. Cancelable is forced off, so the go or
		 * close listener has to dismiss the dialog.
		 */
		public PointsDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final PointsDialog dialog = new PointsDialog(context, R.style.Dialog);
			dialog.setCancelable(false);
			View layout = inflater.inflate(R.layout.dialog_get_jifen, null);
			final ImageView close = (ImageView) layout.findViewById(R.id.iv_close_jfdialog);
			TextView  tv_title = (TextView) layout.findViewById(R.id.tv_jfdialog_title);
			TextView tv_jf_num = (TextView) layout.findViewById(R.id.dialog_tv_jf_num);
			TextView tv_jf_explain = (TextView) layout.findViewById(R.id.dialog_tv_jf_explain);
			TextView tv_jf_desc = (TextView) layout.findViewById(R.id.dialog_tv_jf_desc);
			final TextView go = (TextView) layout.findViewById(R.id.dialog_tv_go_usejf);
			dialog.addContentView(layout, new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			// goText only gates this step and is not put on the view. A view keeps one click
			// listener, so the PointsGoListener set further down replaces this one whenever
			// goListener is non-null.
			if (goText != null) {
				if (goListener != null) {
					go.setOnClickListener(new PointsConfirmListener(this,dialog));
				}
			}

			if (this.closeText != null) {
				if (closeListener != null) {
					close.setOnClickListener(new PointsCloseListener(this, dialog));
				}
			}

			// A null or empty title keeps whatever the layout defines. The same applies to the
			// points and explanation text below.
			if(null != title && !title.equals("")){
				tv_title.setText(title);
			}

			if(null != points && !points.equals("")){
				tv_jf_num.setText(points);
			}

			if(null != explain && !explain.equals("")){
				tv_jf_explain.setText(explain);
			}

			// Unlike the fields above, an empty description is still applied, which replaces the
			// layout's text with nothing.
			if(null != desc){
				tv_jf_desc.setText(desc);
			}

			if (goListener != null) {
				go.setOnClickListener(new PointsGoListener(this, dialog));
			}

			// This runs whenever closeListener exists, even if closeText is null, so
			// setCloseButton(null, listener) still makes the icon respond.
			if (closeListener != null) {
				close.setOnClickListener(new PointsDismissListener(this, dialog));
			}

			// Every existing child of the content container is removed before the custom view is
			// added to fill it.
			if (customView != null) {
				((LinearLayout) layout.findViewById(R.id.content))
						.removeAllViews();
				((LinearLayout) layout.findViewById(R.id.content))
                        .addView(customView, new LayoutParams(
                                LayoutParams.FILL_PARENT,
                                LayoutParams.FILL_PARENT));
			}
			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * Sets the points figure shown in dialog_tv_jf_num. The String cast needs a plain-text
		 * resource.
		 */
		public PointsBuilder setPoints(int resExplainId) {
			this.points = (String) context.getText(resExplainId);
			return this;
		}

		public PointsBuilder setCloseButton(int resCloseId,
				OnClickListener listener) {
			this.closeText = (String) context.getText(resCloseId);
			this.closeListener = listener;
			return this;
		}

		public PointsBuilder setPoints(String resExplainText){
			this.points = resExplainText;
			return this;
		}

		public PointsBuilder setCloseButton(String resCloseText,
				OnClickListener listener) {
			this.closeText = resCloseText;
			this.closeListener = listener;
			return this;
		}

		public PointsBuilder setExplain(int resDescId){
			this.explain = (String) context.getText(resDescId);
			return this;
		}

		public PointsBuilder setExplain(String resDescText){
			this.explain = resDescText;
			return this;
		}

		public PointsBuilder setDesc(String resRightNow){
			this.desc = resRightNow;
			return this;
		}

		public PointsBuilder setDesc(int resRightNow){
			this.desc = (String) context.getText(resRightNow);
			return this;
		}

	}
}
