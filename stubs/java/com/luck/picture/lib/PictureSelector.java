// Stand-in for com.luck.picture.lib.PictureSelector of the PictureSelector 2.x image picker, not served for support library 28: picks through the system's document picker.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry point: create(activity).openGallery(type)...forResult(code) opens the picker, and
 * obtainMultipleResult(data) in onActivityResult turns its answer into LocalMedia with local file paths.
 */
public final class PictureSelector {

    /** Extra under which a result may carry the picked media directly. */
    static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    static Context sAppContext;
    /**
     * One value for the whole process, set by the latest forResult, so whichever picker was set up
     * last decides the cap applied to any result that is read.
     */
    static int sMaxSelectNum = Integer.MAX_VALUE;

    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
        sAppContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /**
     * The picked media, oldest first, at most maxSelectNum of them; empty when nothing was picked.
     */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        Serializable direct = data.getSerializableExtra(EXTRA_RESULT_SELECTION);
        if (direct instanceof List) {
            for (Object o : (List<Object>) direct) {
                if (o instanceof LocalMedia) {
                    result.add((LocalMedia) o);
                }
            }
            return limit(result);
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            String path = toLocalPath(uri);
            if (path != null) {
                result.add(new LocalMedia(path));
            }
        }
        return limit(result);
    }

    private static List<LocalMedia> limit(List<LocalMedia> list) {
        return list.size() > sMaxSelectNum ? new ArrayList<>(list.subList(0, sMaxSelectNum)) : list;
    }

    /** file:// gives its path; content:// gives the media store file or, failing that, a copy in the cache folder. */
    private static String toLocalPath(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        if (sAppContext == null || !ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        ContentResolver resolver = sAppContext.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                String path = index >= 0 ? cursor.getString(index) : null;
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception ignored) {
            // providers without a _data column
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Unlike the library, whose results name files from the media store, a picked document
        // with no readable file path comes back as a copy in the app's cache folder, with an .img
        // suffix whatever its type.
        File dir = new File(sAppContext.getCacheDir(), "picture_selector");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File out = new File(dir, System.currentTimeMillis() + "_" + Math.abs(uri.toString().hashCode()) + ".img");
        try (InputStream in = resolver.openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
