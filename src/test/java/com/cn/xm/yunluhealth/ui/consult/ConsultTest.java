/*
 * Helpers shared by the consult screen tests. str reads an app string resource. dialogOk waits for
 * the newest dialog to be showing with its positive button present, checks the title and content
 * text, taps OK and settles so the tap's effects have run before the test goes on.
 */
package com.cn.xm.yunluhealth.ui.consult;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.cn.xm.yunluhealth.AppTest;
import com.cn.xm.yunluhealth.R;

import org.robolectric.shadows.ShadowDialog;

/** Helpers of the consult screens' tests. */
public abstract class ConsultTest extends AppTest {

	static String str(int id) {
		return app().getString(id);
	}

	/** Checks the title and message of the app's shown question dialog and taps its OK button. */
	static void dialogOk(String title, String message) {
		// Both conditions are needed, because the latest dialog may still be an older one, or may
		// not have its button laid out yet.
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(title, ((TextView) d.findViewById(R.id.inquiry_dialog_title)).getText().toString());
		assertEquals(message, ((TextView) d.findViewById(R.id.inquiry_dialog_content)).getText().toString());
		d.findViewById(R.id.positiveButton).performClick();
		settle();
	}
}
