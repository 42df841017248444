package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

public abstract class ComponentEnabler {
    public static final String TAG = WorkLogger.tagWithPrefix("PackageManagerHelper");

    /**
     * Writes the setting only when it differs from the current one. Only the explicit enabled
     * state, 1, counts as enabled, so the default state 0 is treated as disabled.
     */
    public static void setComponentEnabled(Context context, Class clazz, boolean enabled) {
        String tag = TAG;

        try {
            String name = clazz.getName();
            ComponentName component = new ComponentName(context, name);
            int state = context.getPackageManager().getComponentEnabledSetting(component);

            boolean isEnabled = false;
            if (state != 0 && state == 1) {
                isEnabled = true;
            }

            if (enabled == isEnabled) {
                WorkLogger.get().debug(tag, "Skipping component enablement for " + clazz.getName());
            } else {
                int newState;
                if (enabled) {
                    newState = 1;
                } else {
                    newState = 2;
                }

                component = new ComponentName(context, clazz.getName());
                // Writes state 1 to enable or 2 to disable. The flag 1 asks the system not to kill
                // the app.
                context.getPackageManager().setComponentEnabledSetting(component, newState, 1);
                WorkLogger.get().debug(tag, clazz.getName() + " " + (enabled ? "enabled" : "disabled"));
            }
        } catch (Exception e) {
            WorkLogger logHolder = WorkLogger.get();
            StringBuilder builder = new StringBuilder(clazz.getName());
            String suffix = "could not be " + (enabled ? "enabled" : "disabled");
            builder.append(suffix);
            String message = builder.toString();
            if (logHolder.loggingLevel <= 3) {
                Log.d(tag, message, e);
            }
        }

    }
}
