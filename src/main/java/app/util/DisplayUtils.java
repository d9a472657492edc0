/*
 * Static helpers that turn dp and sp values into pixels using the system display metrics, and
 * check for MIUI by looking up the ro.miui.ui.version.name property. The MIUI answer lives in the
 * shared miuiCache field once computed, and below API 26 the parsed build.prop contents stay in
 * the shared buildProperties.
 */
package app.util;

import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

public class DisplayUtils {
    public static Boolean miuiCache;
    public static Properties buildProperties = new Properties();

    public static int dpToPx(int dp) {
        // Uses Resources.getSystem metrics rather than an app context's and truncates; e.g. 10 dp
        // at density 2.625 gives 26.25, returned as 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    // Detects MIUI from build.prop on older releases, via SystemProperties otherwise; the result is cached.
    public static boolean isMiui() {
        Boolean exists = false;
        // Once set, the cached value is returned at once and the property is never read again.
        if (DisplayUtils.miuiCache != null) {
            return DisplayUtils.miuiCache;
        }
        if (Build.VERSION.SDK_INT < 26) {
            FileInputStream is = null;
            try {
                File prop = new File(Environment.getRootDirectory(), "build.prop");
                is = new FileInputStream(prop);
                DisplayUtils.buildProperties.load(is);

            } catch (IOException e){
                e.printStackTrace();
            } finally {
                if (is != null) try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // If build.prop could not be opened or parsed, the key is absent and the result is
            // false.
            exists = DisplayUtils.buildProperties.containsKey("ro.miui.ui.version.name");
        } else {
            try {
                Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                Method get = systemProperties.getDeclaredMethod("get", String.class);
                // A non-empty property value means MIUI; if any reflection step throws, the
                // exception is dropped and the code falls through to cache false below.
                miuiCache = !TextUtils.isEmpty((String) get.invoke(null, "ro.miui.ui.version.name"));
                return DisplayUtils.miuiCache;
            } catch (Exception ignored) {
            }
        }
        miuiCache = exists;
        return DisplayUtils.miuiCache;
    }
}
