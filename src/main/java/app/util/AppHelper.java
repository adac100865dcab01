/*
 * Static helpers for app-wide values: the installed version code, a server base address picked by
 * the STAGING flags, a device identifier string, and a non-cancelable exit dialog. The dialog's
 * button is wired to ExitClickListener with action 0, so pressing it finishes the activity's
 * affinity group.
 */
package app.util;

import dialog.DialogBuilder;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.dravivia.quataza.R;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.UUID;

import alert.DialogParams;

public abstract class AppHelper
{
    public final static Boolean STAGING = false;
    public final static Boolean STAGING_ALT = STAGING;

    /**
     * Reads versionCode from the package info of the app's own package; a NameNotFoundException is
     * rethrown unchecked, so callers have no checked exception to handle.
     */
    public static int getVersionCode(Context context)
    {
        try
        {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            throw new RuntimeException("Could not get package name : " + e);
        }
    }


     /* url
      */
    public static String getBaseUrl()
    {
        // STAGING_ALT copies STAGING, so the result depends on STAGING alone: true selects the
        // first address, false the last.
        return (STAGING) ? "https://stgm.shop.example/" : (STAGING_ALT) ? "https://stgm2.shop.example/" : "https://m.shop.example/";
    }


    /**
     * Returns a Base64 DRM device ID on API 29 and above, and a UUID built from telephony and
     * settings values below it; each handled failure yields a single space, and the final check
     * keeps the result non-null.
     */
    public static String getDeviceId(Activity activity) {
        String deviceId = " ";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            UUID MY_UUID_NIL = new UUID(-1301668207276963122L, -6645017420763422227L); // WIDEVINE_UUID
            try {
                MediaDrm wvDrm = new MediaDrm(MY_UUID_NIL);
                byte[] widevineId = wvDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
                wvDrm.close();
                // Base64.DEFAULT ends its output with a newline, which trim removes.
                deviceId = Base64.encodeToString(widevineId, Base64.DEFAULT).trim();
            } catch (UnsupportedSchemeException ex) {
                ex.printStackTrace();
                deviceId = " ";
            }
        }
        else {
            try {
                TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

                String tmDevice, tmSerial, androidId;
                // Concatenating with "" turns a null result into the text "null", so the hashCode
                // calls below never meet null.
                tmDevice = "" + tm.getDeviceId();
                tmSerial = "" + tm.getSimSerialNumber();

                androidId = Settings.Secure
                        .getString(activity.getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);

                // A missing ANDROID_ID, or one shorter than 15 characters, is replaced by 64
                // random bits in hex, so on that path the ID differs from call to call.
                if (androidId == null || androidId.length() < 15) {
                    SecureRandom random = new SecureRandom();
                    androidId = new BigInteger(64, random).toString(16);
                }

                // The ANDROID_ID hash fills the high 64 bits; the device ID hash is shifted into
                // the upper half of the low 64 bits and OR'd with the SIM serial hash.
                UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
                deviceId = deviceUuid.toString();

            } catch (SecurityException ex) {
                // A SecurityException from the telephony calls, or a NullPointerException such as
                // one from a null TelephonyManager, gives the single-space placeholder.
                deviceId = " ";
            } catch (NullPointerException ex) {
                deviceId = " ";
            }
        }
        return (deviceId != null) ? deviceId : " ";
    }


    /*
     * Exit popup
     */
    public static void showExitDialog(Context context)
    {
        DialogBuilder builder = new DialogBuilder(context);
        DialogParams params = (DialogParams) builder.params;
        params.message = context.getString(R.string.exit_popup_msg);
        // Not cancelable, so back presses and outside taps do not dismiss it; only the OK button
        // closes it, through the listener with action 0.
        params.cancelable = false;
        params.buttonText = "OK";
        params.buttonListener = new ExitClickListener(context, 0);
        builder.create().show();
    }
}
