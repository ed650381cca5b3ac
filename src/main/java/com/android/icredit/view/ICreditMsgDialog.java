/*
 * Builds a message dialog from a fixed layout through a chained Builder. The setters only store
 * title, message, custom view, button texts, listeners and backgrounds. create inflates the
 * layout, applies them and hides any title or button whose text was never set. Each button click
 * calls its stored listener, if any, with the dialog and its button constant, then dismisses the
 * dialog. The window is 600 pixels wide, and its height wraps the content.
 */
package com.android.icredit.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.icredit.R;

public class ICreditMsgDialog extends Dialog {

	public ICreditMsgDialog(Context context, int theme) {
		super(context, theme);
	}

	public ICreditMsgDialog(Context context) {
		super(context);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		private Context context;
		private String title = null;
		private String message = null;
		private View customView = null;
		private String positiveText = null;
		private String negativeText = null;
		/**
		 * 0 means no background was set, so create falls back to the shared selector drawable.
		 */
		private int positiveBackgroundRes = 0;
		private int negativeBackgroundRes = 0;
		/**
		 * Read from the click handlers that create installs; a null listener makes the button only
		 * dismiss.
		 */
		OnClickListener positiveListener;
		OnClickListener negativeListener;

		/**
		 * Views found by the latest create call; each create overwrites them with the new dialog's
		 * views.
		 */
		private TextView titleView;
		private Button positiveButton;
		private Button negativeButton;
		private TextView messageView;
		private LinearLayout contentLayout; 

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 * 
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 * 
		 */
		public Builder setMessageRes(int message) {
			// Context.getText returns a CharSequence, so this cast holds only for resources that
			// are plain, unstyled text. The same holds for the other resource setters.
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 * 
		 */
		public Builder setTitleRes(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 * 
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setCustomView(View customView) {
			this.customView = customView;
			return this;
		}

		/**
		 * Resource Way
		 */
		public Builder setPositiveButtonRes(int textId,
				OnClickListener listener) {
			this.positiveText = (String) context.getText(textId);
			this.positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(String text, OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		/**
		 * Resource Way
		 */
		public Builder setNegativeButtonRes(int textId,
				OnClickListener listener) {
			this.negativeText = (String) context.getText(textId);
			this.negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}
		
		public Builder setNegativeBackgroundRes(int resId){
			this.negativeBackgroundRes=resId;
			return this;
		}
		
		public Builder setPositiveBackgroundRes(int resId){
			this.positiveBackgroundRes=resId;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public ICreditMsgDialog create() {
			// Each call makes a new dialog and layout. A view can have only one parent, so a
			// builder holding a custom view yields one usable dialog.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final ICreditMsgDialog dialog = new ICreditMsgDialog(context,
					R.style.Dialog_Normal_Msg);
			View layout = inflater.inflate(R.layout.dialog_norma_msg,
					null);

			titleView = (TextView) layout.findViewById(R.id.title);
			if (title != null) {
				titleView.setText(title);
			} else {
				titleView.setVisibility(View.GONE);
			}

			positiveButton = (Button) layout.findViewById(R.id.positiveButton);
			if (positiveText != null) {
				positiveButton.setText(positiveText);
				if (positiveListener != null) {
					positiveButton.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View v) {
							// The listener runs before dismiss, so it still sees the dialog
							// showing and may act on it.
							positiveListener.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
							dialog.dismiss();
						}
					});
				} else {
					positiveButton.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
				if(positiveBackgroundRes!=0){
					positiveButton.setBackgroundResource(positiveBackgroundRes);
				}else{
					positiveButton.setBackgroundResource(R.drawable.btn_msg_dialog_selector);
				}
			} else {
				positiveButton.setVisibility(View.GONE);
			}
			negativeButton = (Button) layout.findViewById(R.id.negativeButton);
			if (negativeText != null) {
				negativeButton.setText(negativeText);
				if (negativeListener != null) {
					negativeButton.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View v) {
							negativeListener.onClick(dialog,
									DialogInterface.BUTTON_NEGATIVE);
							dialog.dismiss();
						}
					});
				} else {
					negativeButton.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
				if(negativeBackgroundRes!=0){
					negativeButton.setBackgroundResource(negativeBackgroundRes);
				}else{
					negativeButton.setBackgroundResource(R.drawable.btn_msg_dialog_selector);
				}
			} else {
				negativeButton.setVisibility(View.GONE);
			}

			messageView = (TextView) layout.findViewById(R.id.message);
			contentLayout = (LinearLayout) layout.findViewById(R.id.ll_content);
			// A message takes priority: the custom view is added only when message is null. With
			// neither set, the inflated content is left as it is.
			if (message != null) {
				messageView.setText(message);
			} else if (customView != null) {
				// Clears the content area's inflated children before the custom view goes in.
				contentLayout.removeAllViews();
				if (customView != null) { 
					contentLayout.addView(customView);
				} else {
					contentLayout.setVisibility(View.GONE);
				}
			}

			dialog.setContentView(layout);
	        Window dialogWindow = dialog.getWindow();  
	        // Applied to the window after setContentView; the width is 600 pixels whatever the
	        // screen density.
	        dialogWindow.setLayout(600, WindowManager.LayoutParams.WRAP_CONTENT);  
			return dialog;
		}
	}
}
