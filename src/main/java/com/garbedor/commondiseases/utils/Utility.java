package com.garbedor.commondiseases.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.garbedor.commondiseases.R;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by the screens, and the ad settings they read.
 */
public class Utility {

    private static final String TAG = "Utility";

    //-------------------ad settings-----------------//

    /**
     * Ads are requested only while this is set.
     */
    public static boolean isLive = true;
    /**
     * Set from the server's settings by MainActivity.
     */
    public static boolean bannerAd = false;
    /**
     * Back presses counted before an interstitial is shown. MainActivity replaces it with the
     * server's value.
     */
    public static int InterstitialAdsLoadCount = 3;
    /**
     * Articles between two native ad rows. MainActivity replaces it with the server's value.
     */
    public static int NativeAdsLoadCount = 5;

    /**
     * Hashed ids of devices that get test ads (CommonDisease logs a device's id at start). None is
     * registered here.
     */
    public static final String TestDeviceId = "";
    public static final String TestDeviceId2 = "";
    public static final String TestDeviceId3 = "";
    public static final String TestDeviceId4 = "";
    public static final String TestDeviceId5 = "";
    public static final String TestDeviceId6 = "";
    public static final String TestDeviceId7 = "";
    public static final String TestDeviceId8 = "";

    /**
     * Page size of the article list; the same limit ApiClient.getArticle asks for.
     */
    public static final int articleLimit = 30;

    //-------------------request codes-----------------//

    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_GALLERY = 200;

    /**
     * Longest side, in pixels, of a decoded or compressed picture.
     */
    private static final int MAX_IMAGE_SIDE = 1280;

    private static final String DEFAULT_THEME_COLOR = "#05284D";

    private static ProgressDialog progressDialog;

    //-------------------theme and user-----------------//

    /**
     * The theme colour saved from the server, or the app's primary colour when none is saved.
     */
    public static String getThemeColor(Context context) {
        String themeColor = SharedPrefManager.getInstance(context).getStringPref("themeColor");
        if (themeColor == null || themeColor.length() == 0) {
            return DEFAULT_THEME_COLOR;
        }
        return themeColor;
    }

    /**
     * The signed-in user's id, or "0" for a guest.
     */
    public static String getUserId(Context context) {
        String userId = SharedPrefManager.getInstance(context).getStringPref("id");
        if (userId == null || userId.length() == 0) {
            return "0";
        }
        return userId;
    }

    //-------------------progress-----------------//

    /**
     * Shows a modal progress dialog with the message. One dialog at a time: an earlier one is
     * closed first.
     */
    public static void showProgress(String message, Context context) {
        dismissProgress();
        progressDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Closes the progress dialog if one is showing; does nothing otherwise.
     */
    public static void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    public static void hideKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    //-------------------apps-----------------//

    /**
     * Opens the store page (or any link) in the app that handles it.
     */
    public static void navigateToAppPlayStore(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean appInstalledOrNot(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * This app's own package info (version name and code).
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getPackageInfo : " + e.getMessage());
            return null;
        }
    }

    /**
     * Records a named event with its value. No analytics service is bundled, so the event goes to
     * the log.
     */
    public static void logCustomEvent(Context context, String eventName, String value) {
        Log.i(TAG, "event " + eventName + " : " + value + " (" + context.getClass().getSimpleName() + ")");
    }

    //-------------------map-----------------//

    /**
     * Draws the drawable at its own size into a bitmap usable as a marker icon.
     */
    public static BitmapDescriptor getMarkerIconFromDrawable(Drawable drawable) {
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    //-------------------images-----------------//

    /**
     * Starts the camera. The picture comes back to onActivityResult with request code 100, as a
     * Bitmap in the "data" extra.
     */
    public static void openCameras(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Starts an image picker, for one image or several. The choice comes back to onActivityResult
     * with request code 200; getFilesFromGallery reads it.
     */
    public static void openGallery(Activity activity, boolean allowMultiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * Copies each picked image into the app's cache and returns the copies' paths, in the order
     * picked. Returns null when the result names no image. An image that cannot be read is left
     * out.
     */
    public static ArrayList<String> getFilesFromGallery(Context context, Intent data) {
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        if (uris.isEmpty()) {
            return null;
        }

        ArrayList<String> files = new ArrayList<>();
        for (Uri uri : uris) {
            if ("file".equals(uri.getScheme())) {
                files.add(uri.getPath());
                continue;
            }
            try {
                File file = File.createTempFile("gallery_", ".jpg", context.getCacheDir());
                InputStream in = context.getContentResolver().openInputStream(uri);
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.close();
                in.close();
                files.add(file.getAbsolutePath());
            } catch (IOException e) {
                Log.e(TAG, "getFilesFromGallery " + uri + " : " + e.getMessage());
            }
        }
        return files;
    }

    /**
     * Saves the camera's picture as a JPEG file and returns its path as a one-entry list, or an
     * empty list when it cannot be written.
     */
    public static ArrayList<String> onCaptureImageResult(Bitmap bitmap) {
        ArrayList<String> files = new ArrayList<>();
        try {
            File file = File.createTempFile("camera_", ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            files.add(file.getAbsolutePath());
        } catch (IOException e) {
            Log.e(TAG, "onCaptureImageResult : " + e.getMessage());
        }
        return files;
    }

    /**
     * Decodes the image file, sampled down so that its longest side is near MAX_IMAGE_SIDE.
     * Returns null for a null path or a file that is not an image.
     */
    public static Bitmap pathToBitmap(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes a smaller JPEG copy of the image (longest side at most MAX_IMAGE_SIDE, quality 80)
     * into the app's cache and returns its path. Returns null when the file is not an image.
     */
    public static String compressImage(String path, Context context) {
        Bitmap bitmap = pathToBitmap(path);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longest = Math.max(width, height);
        if (longest > MAX_IMAGE_SIDE) {
            float scale = (float) MAX_IMAGE_SIDE / longest;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        try {
            File file = File.createTempFile("compressed_", ".jpg", context.getCacheDir());
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "compressImage : " + e.getMessage());
            return null;
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * The largest power of two that keeps the longest side at or above MAX_IMAGE_SIDE.
     */
    private static int sampleSize(int width, int height) {
        int sample = 1;
        int longest = Math.max(width, height);
        while (longest / (sample * 2) >= MAX_IMAGE_SIDE) {
            sample *= 2;
        }
        return sample;
    }

    //-------------------dates-----------------//

    /**
     * Reformats a date string from one pattern to another. Returns "" when it does not match the
     * input pattern.
     */
    public static String getDateFormatted(String date, String inputPattern, String outputPattern) {
        try {
            Date parsed = new SimpleDateFormat(inputPattern, Locale.getDefault()).parse(date);
            return new SimpleDateFormat(outputPattern, Locale.getDefault()).format(parsed);
        } catch (ParseException e) {
            Log.e(TAG, "getDateFormatted : " + e.getMessage());
            return "";
        }
    }

    /**
     * Takes a day formatted as "dd MMM yyyy" and returns "Today" (the text of R.string.today) when
     * it is today's date, or the day unchanged otherwise.
     */
    public static String compareDate(String formattedDate) {
        String today = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date());
        if (today.equals(formattedDate)) {
            return "Today";
        }
        return formattedDate;
    }

    /**
     * Turns a server time ("yyyy-MM-dd HH:mm:ss") into a relative text such as "5 minutes ago" or
     * "2 days ago". A text that does not parse is returned unchanged.
     */
    public static String getTimesAgoDate(String createdAt) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(createdAt);
            long now = System.currentTimeMillis();
            if (now - date.getTime() < DateUtils.MINUTE_IN_MILLIS) {
                return "Just now";
            }
            return DateUtils.getRelativeTimeSpanString(date.getTime(), now, DateUtils.MINUTE_IN_MILLIS).toString();
        } catch (ParseException e) {
            Log.e(TAG, "getTimesAgoDate : " + e.getMessage());
            return createdAt;
        }
    }
}
