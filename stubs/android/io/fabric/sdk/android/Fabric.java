// Stand-in for the Fabric SDK entry point, a service that is not rebuilt here: starting it with
// its kits does nothing, so the app's start runs as it would.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
