package login;

import android.content.Context;
import android.view.View;

public class ViewHelper {
	public static void setClickListenerById(Context context, String stringResource, String stringResource2, View view, View.OnClickListener listener) {
		view.findViewById(SdkUtils.getResourceId(context, stringResource, stringResource2)).setOnClickListener(listener);
	}

}
