/*
 * Binds the floating widget to its service. On connect it stores the service's binder in the
 * shared Floating object and gives the service a new FloatView built on Floating's activity. On
 * disconnect it asks the stored binder to close the float.
 */
package login;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.abc.def.compon.Floating;
import com.abc.def.service.FloatService;
import com.abc.def.view.FloatView;

public class FloatServiceConnection implements ServiceConnection {
    public final Floating floating;

    public FloatServiceConnection(Floating floating) {
        this.floating = floating;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        floating.floatBinder = (FloatService.FloatBinder) iBinder;
        FloatService.setFloatView(floating.floatBinder.service, new FloatView(floating.activity));
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // The binder is only set in onServiceConnected, so a disconnect before any connect finds
        // null here.
        if (floating.floatBinder != null) {
            floating.floatBinder.closeFloat();
        }
    }
}
