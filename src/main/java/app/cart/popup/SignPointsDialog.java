/*
 * Builds a non-cancelable dialog from the dialog_sign_jifen layout that shows a points figure, a
 * go view and a close icon. The builder collects text and listeners. create() inflates the layout,
 * fills in the points text when it is non-empty, and routes clicks through forwarders that call
 * goListener with BUTTON_POSITIVE and closeListener with BUTTON_NEGATIVE. A custom view, when
 * given, replaces the content container's children.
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

public class SignPointsDialog extends Dialog {

	public SignPointsDialog(Context context) {
		super(context);
	}

	public SignPointsDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class SignPointsBuilder {
		private Context context;
		private String points;
		private String extraText;
		private String goText;
		private String closeText;
		private View customView;

		/**
		 * These are package-private DialogInterface listeners, read by the forwarders at click
		 * time rather than copied when create() runs.
		 */
		OnClickListener goListener;
		OnClickListener closeListener;

		public SignPointsBuilder(Context context) {
			this.context = context;
		}

		public SignPointsBuilder setPoints(int points) {
			this.points = (String) context.getText(points);
			return this;
		}

		public SignPointsBuilder setGoButton(int resGoId,
				OnClickListener listener) {
			this.goText = (String) context.getText(resGoId);
			this.goListener = listener;
			return this;
		}

		public SignPointsBuilder setCustomView(View v) {
			this.customView = v;
			return this;
		}

		public SignPointsBuilder setPoints(String points) {
			this.points = points;
			return this;
		}

		public SignPointsBuilder setGoButton(String resGoText,
				OnClickListener listener) {
			this.goText = resGoText;
			this.goListener = listener;
			return this;
		}

		/**
		 * Cancelable is forced off, so the user cannot cancel this dialog; the go or close
		 * listener has to dismiss it.
		 */
		public SignPointsDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final SignPointsDialog dialog = new SignPointsDialog(context, R.style.Dialog);
			dialog.setCancelable(false);
			View layout = inflater.inflate(R.layout.dialog_sign_jifen, null);
			final ImageView close = (ImageView) layout.findViewById(R.id.iv_close_signjfdialog);
			TextView tv_jf_num = (TextView) layout.findViewById(R.id.dialog_tv_jf_num);
			final TextView go = (TextView) layout.findViewById(R.id.dialog_tv_go_usejf);
			dialog.addContentView(layout, new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			// Both the go text and the listener are needed here, but the text is not put on the
			// view. SignPointsGoClickListener below replaces this handler whenever goListener is
			// set, because a view holds one click listener.
			if (goText != null) {
				if (goListener != null) {
					go.setOnClickListener(new SignPointsGoListener(this,dialog));
				}
			}

			if (this.closeText != null) {
				if (closeListener != null) {
					close.setOnClickListener(new SignPointsCloseListener(this, dialog));
				}
			}

			// Null or empty points keep the layout's own text.
			if(null != points && !points.equals("")){
				tv_jf_num.setText(points);
			}

			if (goListener != null) {
				go.setOnClickListener(new SignPointsGoClickListener(this, dialog));
			}

			// This needs only closeListener, so a null closeText still leaves the icon clickable.
			if (closeListener != null) {
				close.setOnClickListener(new SignPointsCloseClickListener(this, dialog));
			}

			// Clears the content container, then adds the custom view to fill it.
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

		public SignPointsBuilder setExtraText(int resDescId){
			this.extraText = (String) context.getText(resDescId);
 			return this;
		}

		public SignPointsBuilder setCloseButton(int resCloseId,
				OnClickListener listener) {
			this.closeText = (String) context.getText(resCloseId);
			this.closeListener = listener;
			return this;
		}


		public SignPointsBuilder setExtraText(String resDescText){
			this.extraText = resDescText;
			return this;
		}

		public SignPointsBuilder setCloseButton(String resCloseText,
				OnClickListener listener) {
			this.closeText = resCloseText;
			this.closeListener = listener;
			return this;
		}
		
	}
}
