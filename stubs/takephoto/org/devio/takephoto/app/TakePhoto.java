// Stand-in for org.devio.takephoto's TakePhoto (unserved library): picks pictures through the platform's content
// picker (ACTION_GET_CONTENT, several when the limit allows) or camera (ACTION_IMAGE_CAPTURE into the given file,
// after asking for the camera permission), copies picked pictures into the app's cache, compresses them within
// the CompressConfig's limits (turned upright by their EXIF orientation, the originals kept) and hands the local
// file paths to the TakeResultListener. The host fragment forwards onActivityResult and onRequestPermissionsResult.
package org.devio.takephoto.app;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.LubanOptions;
import org.devio.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class TakePhoto {
    public interface TakeResultListener {
        void takeSuccess(List<String> paths);

        void takeFail(String msg);

        void takeCancel();
    }

    private static final int PICK = 0x7101, CAPTURE = 0x7102;
    private final Fragment fragment;
    private final TakeResultListener listener;
    private CompressConfig compress;
    private int limit, seq;
    private File captureFile;

    public TakePhoto(Fragment fragment, TakeResultListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    /**
     * Empty body: the options are ignored here, while the library applies them, such as its own
     * gallery or the EXIF correction, to later picks.
     */
    public void setTakePhotoOptions(TakePhotoOptions options) {
    }

    /**
     * showCompressDialog is ignored in this stub; the library shows a progress dialog while it
     * compresses when this flag is true.
     */
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compress = config;
    }

    /**
     * cropOptions is ignored here, so picked pictures are never cropped, unlike the library, which
     * crops each picked picture.
     */
    public void onPickMultipleWithCrop(int limit, CropOptions cropOptions) {
        this.limit = limit;
        start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1), PICK);
    }

    public void onPickFromCapture(Uri outPutUri) {
        captureFile = new File(outPutUri.getPath());
        Context context = fragment.getActivity();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, CAPTURE);
            return;
        }
        captureFile.getParentFile().mkdirs();
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", captureFile);
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION), CAPTURE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != CAPTURE) return;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPickFromCapture(Uri.fromFile(captureFile));
        } else {
            listener.takeFail("没有相机权限");
        }
    }

    private void start(Intent intent, int requestCode) {
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail("没有可用的相册或相机");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK && requestCode != CAPTURE) return;
        List<String> paths = new ArrayList<>();
        try {
            if (resultCode == Activity.RESULT_OK && requestCode == CAPTURE) {
                if (captureFile.length() > 0) paths.add(compress(captureFile));
            } else if (resultCode == Activity.RESULT_OK && data != null) {
                ClipData clip = data.getClipData();
                for (int i = 0; clip != null && i < clip.getItemCount() && paths.size() < limit; i++) {
                    paths.add(compress(copy(clip.getItemAt(i).getUri())));
                }
                if (clip == null && data.getData() != null) paths.add(compress(copy(data.getData())));
            }
        } catch (Exception e) {
            listener.takeFail("图片读取失败");
            return;
        }
        if (paths.isEmpty()) {
            listener.takeCancel();
        } else {
            listener.takeSuccess(paths);
        }
    }

    private File copy(Uri uri) throws Exception {
        File dir = new File(fragment.getActivity().getCacheDir(), "takephoto");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + seq++ + ".jpg");
        try (InputStream in = fragment.getActivity().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return file;
    }

    /**
     * This stub compresses every result, so if onEnableCompress was never called the null config
     * throws and onActivityResult reports takeFail; the library returns uncompressed pictures in
     * that case.
     */
    private String compress(File src) throws Exception {
        LubanOptions luban = compress.getLubanOptions();
        BitmapFactory.Options bo = new BitmapFactory.Options();
        bo.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getPath(), bo);
        bo.inSampleSize = 1;
        while (bo.outWidth / bo.inSampleSize > luban.getMaxWidth() || bo.outHeight / bo.inSampleSize > luban.getMaxHeight()) {
            bo.inSampleSize *= 2;
        }
        bo.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(src.getPath(), bo);
        if (bitmap == null) return src.getPath();
        int o = new ExifInterface(src.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int degrees = o == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int quality = 90; ; quality -= 10) {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            if (bytes.size() <= luban.getMaxSize() || quality <= 10) break;
        }
        File out = new File(src.getParentFile(), "c_" + src.getName());
        try (OutputStream os = new FileOutputStream(out)) {
            bytes.writeTo(os);
        }
        return out.getPath();
    }
}
