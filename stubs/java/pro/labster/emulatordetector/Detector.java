/*
 * Stand-in for the emulator detector library, which no registry serves. Each check really looks at
 * the device: android.os.Build fields, the files and the packages that mark that emulator, and
 * answers how many of its signs it found, in percent.
 */
package pro.labster.emulatordetector;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;

public class Detector {

    public static class Result {
        private final int percentageMatch;

        Result(boolean... signs) {
            int found = 0;
            for (boolean sign : signs) {
                if (sign) {
                    found++;
                }
            }
            percentageMatch = found * 100 / signs.length;
        }

        public int getPercentageMatch() {
            return percentageMatch;
        }
    }

    private final Context context;

    public Detector(Context context) {
        this.context = context;
    }

    public Result isAndroidSdkEmulator() {
        return new Result(
                Build.FINGERPRINT.startsWith("generic"),
                Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                        || Build.MODEL.contains("Android SDK built for"),
                Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu"),
                Build.PRODUCT.startsWith("sdk") || Build.PRODUCT.contains("google_sdk"),
                exists("/dev/qemu_pipe", "/dev/socket/qemud", "/system/lib/libc_malloc_debug_qemu.so"));
    }

    public Result isBlueStacks() {
        return new Result(
                Build.MODEL.contains("BlueStacks") || Build.MANUFACTURER.contains("BlueStacks"),
                exists("/data/bluestacks.prop", "/sdcard/windows/BstSharedFolder"),
                installed("com.bluestacks.home") || installed("com.bluestacks.appmart"));
    }

    public Result isGenyMotion() {
        return new Result(
                Build.MANUFACTURER.contains("Genymotion"),
                Build.PRODUCT.equals("vbox86p"),
                exists("/dev/socket/genyd", "/dev/socket/baseband_genyd"));
    }

    public Result isVBox() {
        return new Result(
                Build.HARDWARE.contains("vbox86"),
                exists("/system/lib/vboxguest.ko", "/system/lib/vboxsf.ko"),
                exists("/system/bin/androVM-prop", "/system/xbin/mount.vboxsf"));
    }

    private static boolean exists(String... paths) {
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private boolean installed(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
