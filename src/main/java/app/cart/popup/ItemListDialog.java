/*
 * Builds a themed dialog around a caller-supplied view, filling in its title, up to two buttons
 * and a list of message rows. The builder only collects values. create() reads them once, finds
 * children by id inside the supplied view, and wires clicks through ItemListPositiveListener and
 * ItemListNegativeListener, which read the builder's listener fields when clicked. If no content
 * view was given, create() returns a bare themed dialog.
 */
package app.cart.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerel.store253.R;

public class ItemListDialog extends Dialog {

	public ItemListDialog(Context context) {
		super(context);
	}

	public ItemListDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class ItemListBuilder {
		private Context context;
		private String title;					//标题
		private String message;					//消息
		private String negativeText;            //取消按钮
		private String positiveText;            //确定按钮
		private boolean cancelable;				//能否取消
		private int iconRes;
		private View contentView;				//自定义界面
		private TextView titleView;				//标题
		private LinearLayout messageContainer;  //内容

		/**
		 * These are package-private so the click forwarders in this package can read them at click
		 * time. OnClickListener here is the DialogInterface one that Dialog inherits.
		 */
		OnClickListener positiveListener;
		OnClickListener negativeListener;

		public int getIconRes() {
			return iconRes;
		}

		public ItemListBuilder setIconRes(int icon) {
			this.iconRes = icon;
			return this;
		}

		public ItemListBuilder(Context context) {
			this.context = context;
		}

		//设置标题 resource
		public ItemListBuilder setTitle(int title) {
			// getText returns a CharSequence, so this String cast needs the resource to be plain,
			// unstyled text.
			this.title = (String) context.getText(title);
			return this;
		}

		//设置标题 string
		public ItemListBuilder setTitle(String title){
			this.title = title;
			return this;
		}

		//设置内容 resource
		public ItemListBuilder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		public ItemListBuilder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

        //设置内容 string
		public ItemListBuilder setMessage(String message){
			this.message = message;
			return this;
		}

        //设置确定键
		public ItemListBuilder setPositiveButton(int resPositiveId, OnClickListener listener) {
			this.positiveText = (String) context.getText(resPositiveId);
			this.positiveListener = listener;
			return this;
		}

        //设置确定键
		public ItemListBuilder setPositiveButton(String resPositiveText, OnClickListener listener) {
			this.positiveText = resPositiveText;
			this.positiveListener = listener;
			return this;
		}

		public String getMessage() {
			return this.message;
		}

		//设置取消键
		public ItemListBuilder setNegativeButton(int resNegativeId, OnClickListener listener){
			this.negativeText = (String) context.getText(resNegativeId);
			this.negativeListener = listener;
			return this;
		}

        //设置取消键
		public ItemListBuilder setNegativeButton(String resNegativeText, OnClickListener listener){
			this.negativeText = resNegativeText;
			this.negativeListener = listener;
			return this;
		}

		//设置显示界面
		public ItemListBuilder setContentView(View v){
			this.contentView = v;
			return this;
		}

		/**
		 * Each call makes a new dialog bound to R.style.Dialog. The supplied view must contain
		 * dialog_title, dialog_message, positiveButton and negativeButton, because they are looked
		 * up and used without null checks.
		 */
		public ItemListDialog create(){
			final ItemListDialog dialog = new ItemListDialog(context, R.style.Dialog);

			// The field defaults to false, so the dialog cannot be cancelled by the user unless
			// setCancelable(true) was called.
			dialog.setCancelable(cancelable);

			// With no content view, none of the steps below run.
			if(contentView != null){
				final View layout = contentView;
				dialog.addContentView(layout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

				titleView = (TextView) layout.findViewById(R.id.dialog_title);
				titleView.setText(title);
				messageContainer = (LinearLayout) layout.findViewById(R.id.dialog_message);
				//设置确定按钮
				if (positiveText != null) {
					((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
					// Text alone shows the button. A click handler is only set here when a
					// listener was given as well.
					if (positiveListener != null) {
						final Button btn = (Button) layout.findViewById(R.id.positiveButton);
						((Button) layout.findViewById(R.id.positiveButton))
								.setOnClickListener(new ItemListPositiveListener(this, btn, dialog));
					}
				} else {
					// A null positive text hides the button entirely, whatever listener was
					// passed.
					layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
				}

				//设置取消按钮
				if(negativeText != null){
					((Button) layout.findViewById(R.id.negativeButton)).setText(negativeText);
					if(negativeListener != null){
						final Button btn = (Button) layout.findViewById(R.id.negativeButton);
						((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(new ItemListNegativeListener(this, btn, dialog));
					}
				}else{
					layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
				}

				// Rows come from splitting on '#': "Milk#Eggs#Bread" gives three rows.
				// String.split drops trailing empty parts, so "a#b#" gives two rows. An inner
				// empty part, as in "a##b", still adds a row whose text stays as the row layout
				// sets it.
				if(message != null && !message.equals("")){
					LayoutInflater inflater = LayoutInflater.from(context);
					String[] items = message.split("#");
					for (int i = 0; i < items.length; i++) {
						// This caps the list at ten rows; the eleventh part and any after it are
						// not shown.
						if (i == 10) {
							break;
						}
						// The row is inflated with the container as parent for layout params but
						// not attached, so the addView call below attaches each row exactly once.
						View view = inflater.inflate(R.layout.upgrade_dialog_message_item, messageContainer, false);
						TextView item = (TextView) view.findViewById(R.id.message);
						if (items != null && items.length != 0 && items[i] != null && !items[i].equals("")) {
							item.setText(items[i]);
						}
						messageContainer.addView(view);
					}
				}

				dialog.setContentView(layout);
			}
			return dialog;
		}
	}
}
