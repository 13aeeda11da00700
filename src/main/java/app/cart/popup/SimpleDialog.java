/*
 * Builds a themed confirm dialog from the dialog_notitle_normal_layout layout with an optional
 * title, a message or custom view, and up to two buttons. The builder stores text and listeners.
 * create() inflates the layout, hides any button without text, and restyles the message depending
 * on whether there is a title. Clicks go through SimplePositiveListener and
 * SimpleNegativeListener, which call the builder's listeners with BUTTON_POSITIVE or
 * BUTTON_NEGATIVE.
 */
package app.cart.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerel.store253.R;

public class SimpleDialog extends Dialog {

	public SimpleDialog(Context context) {
		super(context);
	}

	public SimpleDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class SimpleBuilder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private View customView;

		/**
		 * These are package-private DialogInterface listeners, read by the forwarders when a click
		 * happens. They do not dismiss the dialog on their own.
		 */
		OnClickListener positiveListener;
		OnClickListener negativeListener;

		public SimpleBuilder(Context context) {
			this.context = context;
		}

		public SimpleBuilder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public SimpleBuilder setPositiveButton(int resPositiveId,
				OnClickListener listener) {
			this.positiveText = (String) context.getText(resPositiveId);
			this.positiveListener = listener;
			return this;
		}

		public SimpleBuilder setCustomView(View v) {
			this.customView = v;
			return this;
		}

		public SimpleBuilder setTitle(String title) {
			this.title = title;
			return this;
		}

		public SimpleBuilder setPositiveButton(String resPositiveText,
				OnClickListener listener) {
			this.positiveText = resPositiveText;
			this.positiveListener = listener;
			return this;
		}

		/**
		 * Each call builds a fresh layout and dialog. Cancelable is left at the Dialog default
		 * here.
		 */
		public SimpleDialog create() {
			
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final SimpleDialog dialog = new SimpleDialog(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_notitle_normal_layout, null);
			// The view with id title is held as tv_message and the view with id message as
			// tv_noTitleMessage. Title text goes to the first, message text to the second.
			TextView  tv_message= (TextView) layout.findViewById(R.id.title);
			TextView tv_noTitleMessage = (TextView) layout.findViewById(R.id.message);
			final Button  positiveButton = (Button) layout.findViewById(R.id.positiveButton);
			final Button  negativeButton = (Button) layout.findViewById(R.id.negativeButton);
			dialog.addContentView(layout, new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

			// A button is shown only when it has text. Text with no listener leaves it visible
			// with no handler set here, and null text hides it.
			if (positiveText != null) {
				positiveButton.setText(positiveText);
				if (positiveListener != null) {
					positiveButton
							.setOnClickListener(new SimplePositiveListener(
									this, dialog));
				}
			} else {
				layout.findViewById(R.id.positiveButton).setVisibility(
						View.GONE);
			}

			if (this.negativeText != null) {
				negativeButton.setText(negativeText);
				if (negativeListener != null) {
					negativeButton
							.setOnClickListener(new SimpleNegativeListener(this,dialog));
				}
			} else {
				layout.findViewById(R.id.negativeButton).setVisibility(
						View.GONE);
			}
			
			// With a title, the title view is shown and the message gets colour 0xff666666, size
			// 14 sp and vertical centring. Without one, the title view is removed from the layout
			// and the message gets colour 0xff333333, size 16 sp and horizontal centring.
			if(null != title && !title.equals("")){
				tv_message.setVisibility(View.VISIBLE);
				tv_message.setText(title);
				tv_noTitleMessage.setTextColor(0xff666666);
				tv_noTitleMessage.setTextSize(14);
				tv_noTitleMessage.setGravity(Gravity.CENTER_VERTICAL);
			}else{
				tv_message.setVisibility(View.GONE);
				tv_noTitleMessage.setTextColor(0xff333333);
				tv_noTitleMessage.setTextSize(16);
				tv_noTitleMessage.setGravity(Gravity.CENTER_HORIZONTAL);
			}
			

			// A message takes priority over a custom view. The custom view is placed only when
			// message is null, and it then replaces every child of the content container. An empty
			// message still takes this branch.
			if (message != null) {
				tv_noTitleMessage.setText(message);
			} else if (customView != null) {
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

		public SimpleBuilder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		public SimpleBuilder setNegativeButton(int resNegativeId,
				OnClickListener listener) {
			this.negativeText = (String) context.getText(resNegativeId);
			this.negativeListener = listener;
			return this;
		}

		public SimpleBuilder setMessage(String message) {
			this.message = message;
			return this;
		}

		public SimpleBuilder setNegativeButton(String resNegativeText,
				OnClickListener listener) {
			this.negativeText = resNegativeText;
			this.negativeListener = listener;
			return this;
		}

	}
}
