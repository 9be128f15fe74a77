// Stand-in for the support library's ContextCompat, which no registry reached here serves: only the member the app calls.
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        // There is no null check here; the support library throws on a null permission.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
