// Stand-in for the runtime-permission helper library, which no registry serves: checks and
// requests permissions through the support library's permission calls.
package runtime.permission.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

public class PermissionUtils {

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions; the rationale is shown first when the system says it should be.
     */
    public static void requestPermissions(Context context, String rationale, int requestCode, String[] permissions) {
        Activity activity = (Activity) context;
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                Toast.makeText(context, rationale, Toast.LENGTH_LONG).show();
                break;
            }
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Returns whether every permission asked was granted; a refusal is told to the user.
     */
    public static boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Context context) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context, "Permission denied", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }
}
