/*
 * Builds a themed two-button dialog from a fluent builder. The setters record title, message,
 * button texts and listeners, and create() inflates the layout, wires the buttons, picks one of
 * three body modes and sizes the window. The dialog itself holds only the text typed into its edit
 * box, which the positive button stores through setContent just before calling its listener. No
 * button handler set up in create() dismisses the dialog; that is left to the listeners.
 */
package com.cn.xm.yunluhealth.ui.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.util.CommonUtils;

@SuppressLint("InflateParams")
public class InquiryDialog extends Dialog {
	/**
	 * This is the text from the edit box, set only when the positive button is pressed.
	 */
	private String content;

	public InquiryDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Collects settings through chained setters, each of which returns the builder. Nothing is
	 * inflated until create() is called.
	 */
	public static class InquiryDialogBuilder {
		private String title, positiveText, negativeText, contentText;
		private TextView titleView, contentTextView;
		private View titleLayout, customView;
		private Context context;
		/**
		 * Either listener may be null. Its button then still shows its text but gets no click
		 * handler.
		 */
		DialogInterface.OnClickListener positiveListener, negativeListener;
		EditText editText;
		/**
		 * This takes effect only when the content text is blank; create() checks the content text
		 * first.
		 */
		private boolean editable = false;

		public InquiryDialogBuilder(Context context) {
			this.context = context;
		}

		public InquiryDialogBuilder setEditable(boolean editable) {
			this.editable = editable;
			return this;
		}

		public InquiryDialogBuilder setContentText(String contentText) {
			this.contentText = contentText;
			return this;
		}

		public InquiryDialogBuilder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set the positive button text and it's listener
		 */
		public InquiryDialogBuilder setPositiveButton(String positiveText,
				DialogInterface.OnClickListener listener) {
			this.positiveText = positiveText;
			this.positiveListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 */
		public InquiryDialogBuilder setNegativeButton(int negativeText,
				DialogInterface.OnClickListener listener) {
			// Resolves the string resource at once with the builder's context.
			this.negativeText = (String) context.getText(negativeText);
			this.negativeListener = listener;
			return this;
		}

		/**
		 * Set the negative button text and it's listener
		 */
		public InquiryDialogBuilder setNegativeButton(String negativeText,
				DialogInterface.OnClickListener listener) {
			this.negativeText = negativeText;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public Dialog create() {
			// Inflates a fresh layout into a new dialog, then sets up buttons, title and body from
			// the recorded settings. Each call overwrites the builder's view fields with the new
			// layout's views.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final InquiryDialog dialog = new InquiryDialog(context,
					R.style.Dialog);
			// Inflated with no parent, so the layout params passed to addContentView below are the
			// ones that apply.
			View layout = inflater.inflate(R.layout.dialog_inquiry, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			titleLayout = layout.findViewById(R.id.layout_title);
			titleView = (TextView) layout
					.findViewById(R.id.inquiry_dialog_title);
			contentTextView = (TextView) layout
					.findViewById(R.id.inquiry_dialog_content);
			editText = (EditText) layout.findViewById(R.id.inquiry_dialog_edit);
			// set the confirm button
			if (positiveText != null) {
				((Button) layout.findViewById(R.id.positiveButton))
						.setText(positiveText);
				if (positiveListener != null) {
					layout.findViewById(R.id.positiveButton)
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The text is looked up from the layout at click time, so it
									// is whatever the edit box holds when the button is pressed,
									// even if the box is hidden.
									dialog.setContent(((EditText) layout.findViewById(R.id.inquiry_dialog_edit))
											.getText().toString());
									// The dialog stays open; the listener has to dismiss it if
									// that is wanted.
									positiveListener.onClick(dialog,
											Dialog.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.positiveButton).setVisibility(
						View.GONE);
				// With only the negative button left, the divider is hidden and that button gets
				// the bottom background. If both texts are null, both buttons and the divider end
				// up hidden.
				layout.findViewById(R.id.vLine).setVisibility(View.GONE);
				layout.findViewById(R.id.negativeButton)
						.setBackgroundDrawable(context.getResources()
								.getDrawable(R.drawable.btn_inquirydialog_bottom));
			}
			// set the cancel button
			if (negativeText != null) {
				((Button) layout.findViewById(R.id.negativeButton))
						.setText(negativeText);
				if (negativeListener != null) {
					layout.findViewById(R.id.negativeButton)
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									negativeListener.onClick(dialog,
											Dialog.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(R.id.negativeButton).setVisibility(
						View.GONE);
				// This mirrors the branch above for a missing negative button: the positive button
				// gets the bottom background.
				layout.findViewById(R.id.vLine).setVisibility(View.GONE);
				layout.findViewById(R.id.positiveButton)
						.setBackgroundDrawable(context.getResources()
								.getDrawable(R.drawable.btn_inquirydialog_bottom));
			}
			// A blank title, as judged by CommonUtils.isBlank, hides the whole title bar rather
			// than showing it empty.
			if (!CommonUtils.isBlank(title)) {
				titleLayout.setVisibility(View.VISIBLE);
				titleView.setText(title);
			} else {
				titleLayout.setVisibility(View.GONE);
			}
			// set the content text
			if (!CommonUtils.isBlank(contentText)) {
				// The body modes are exclusive and checked in order: fixed text wins over
				// editable, and editable wins over a custom view. For example, content "Delete?"
				// with editable true shows the text and hides the edit box.
				contentTextView.setText(contentText);
				contentTextView.setVisibility(View.VISIBLE);
				editText.setVisibility(View.GONE);
			} else if (editable) {
				contentTextView.setVisibility(View.GONE);
				editText.setVisibility(View.VISIBLE);
				// On every focus change, gained or lost, the window asks to keep the soft keyboard
				// visible.
				editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						dialog.getWindow().setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
					}
				});
			} else {
				// Reached only with blank content and editable false. A non-null customView
				// replaces the content container's children; otherwise the inflated content is
				// left as it is.
				if (customView != null) {
					((LinearLayout) layout.findViewById(R.id.content))
							.removeAllViews();
					((LinearLayout) layout.findViewById(R.id.content))
							.addView(customView, new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
				}
			}
			// set the params for dialog
			WindowManager.LayoutParams params = dialog.getWindow()
					.getAttributes();
			// The width is fixed from a dimension resource, while the height keeps the window's
			// existing value.
			params.width = context.getResources().getDimensionPixelSize(
					R.dimen.app_dialog_width);
			dialog.getWindow().setAttributes(params);

			// Tapping outside cancels the dialog without calling either button listener.
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
