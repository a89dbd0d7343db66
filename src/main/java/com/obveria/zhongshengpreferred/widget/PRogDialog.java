package com.obveria.zhongshengpreferred.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Holds one shared dialog; a show call closes the one still showing before it replaces the
 * reference, so dismiss closes the most recently shown dialog and none is left behind.
 */
public class PRogDialog {
	 private static ProgressDialog progDialog = null;

   	

		/**

		* 打开对话框

		* @param context

		* @param Message

		*/

		public static void showProgressDialog(Context context,String Message) {

		    // Both branches create a new dialog; an earlier one still showing is dismissed first.
		    if (progDialog == null){

		        progDialog = new ProgressDialog(context);
		    }else{
		        ProgressDialogDismiss();
		        progDialog = new ProgressDialog(context);
		}
		    progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		     progDialog.setIndeterminate(false);
		     progDialog.setCancelable(true);
		     progDialog.setMessage(Message);
		     progDialog.show();
		     // Back key can cancel, but outside touches cannot.
		     progDialog.setCanceledOnTouchOutside(false);
		    }

		/**

		* 关闭对话框

		*/

		public static void ProgressDialogDismiss() {

		    if (progDialog != null && progDialog.isShowing())

		      progDialog.dismiss();
	}
}
