package com.renmetra.utils;

import android.content.Context;
import android.widget.Toast;

public class HelperClass {
	// This method is for display toast.
	public static void showToast(Context context, String Message) {
		Toast.makeText(context, Message, Toast.LENGTH_SHORT).show();
	}
}
