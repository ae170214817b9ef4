/*
 * Finds a child view by resource type and name through SdkUtils.getResourceId and attaches the
 * click listener in one call.
 */
package login;

import android.content.Context;
import android.view.View;

public class ViewHelper {
	public static void setClickListenerById(Context context, String type, String name, View view, View.OnClickListener listener) {
		view.findViewById(SdkUtils.getResourceId(context, type, name)).setOnClickListener(listener);
	}

}
