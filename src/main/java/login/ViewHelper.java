package login;

import android.content.Context;
import android.view.View;

public class ViewHelper {
	public static int offsetMod(String str, int value, int base) {
		return base + (str.length() % value);
	}

	public static StringBuilder toStringBuilder(String str) {
		return new StringBuilder().append(str);
	}

	public static void setClickListenerById(Context context, String stringResource, String stringResource2, View view, View.OnClickListener listener) {
		view.findViewById(SdkUtils.getResourceId(context, stringResource, stringResource2)).setOnClickListener(listener);
	}

}
