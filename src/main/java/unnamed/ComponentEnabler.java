/*
 * Turns an app component on or off through PackageManager, and writes nothing when the current
 * setting already matches the request. Each outcome is logged through WorkLogger. An exception
 * from the lookup or the write is caught, and is logged only when the logger's level allows debug
 * output, so callers never see it.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public abstract class ComponentEnabler {
    public static final String TAG = WorkLogger.tagWithPrefix("PackageManagerHelper");

    /**
     * Writes the setting only when it differs from the current one. Only the explicit enabled
     * state counts as enabled, so the default state is treated as disabled.
     */
    public static void setComponentEnabled(Context context, Class clazz, boolean enabled) {
        String tag = TAG;

        try {
            ComponentName component = new ComponentName(context, clazz.getName());
            // Until a setting has been written, the state read here is
            // COMPONENT_ENABLED_STATE_DEFAULT.
            int state = context.getPackageManager().getComponentEnabledSetting(component);

            boolean isEnabled = false;
            // Only an explicit ENABLED state sets isEnabled, so DISABLED and DEFAULT both read as
            // off.
            if (state != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT && state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                isEnabled = true;
            }

            // For example, enabled=false against a DEFAULT state counts as a match and writes
            // nothing, while enabled=true against DEFAULT writes ENABLED.
            if (enabled == isEnabled) {
                WorkLogger.get().debug(tag, "Skipping component enablement for " + clazz.getName());
            } else {
                int newState;
                if (enabled) {
                    newState = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
                } else {
                    newState = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
                }

                component = new ComponentName(context, clazz.getName());
                // DONT_KILL_APP asks the system not to kill the app.
                context.getPackageManager().setComponentEnabledSetting(component, newState, PackageManager.DONT_KILL_APP);
                WorkLogger.get().debug(tag, clazz.getName() + " " + (enabled ? "enabled" : "disabled"));
            }
        } catch (Exception e) {
            WorkLogger logger = WorkLogger.get();
            StringBuilder builder = new StringBuilder(clazz.getName());
            String suffix = "could not be " + (enabled ? "enabled" : "disabled");
            builder.append(suffix);
            String message = builder.toString();
            // The message is built either way, but Log.d only runs when loggingLevel is at or
            // below Log.DEBUG.
            if (logger.loggingLevel <= Log.DEBUG) {
                Log.d(tag, message, e);
            }
        }

    }
}
