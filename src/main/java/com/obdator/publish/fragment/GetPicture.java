/*
 * show adds a headless instance that holds the listener and the limit. onCreate builds a TakePhoto
 * bound to this fragment, applies CustomHelper's compression and option settings, and shows the
 * chooser. Activity and permission results are forwarded to TakePhoto, which calls back
 * takeSuccess, takeFail or takeCancel. Each callback, and the dialog's cancel paths, end in
 * remove().
 */
package com.obdator.publish.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.obdator.publish.util.CustomHelper;

import org.devio.takephoto.app.TakePhoto;

import java.io.File;
import java.util.List;

/**
 * Camera or album: asks which, takes the pictures through TakePhoto (at most maxCount from the album) and hands
 * their local paths to cutOk(List). A fragment without a view, so the pick's result comes back to it; it removes
 * itself when done.
 */
public class GetPicture extends Fragment implements TakePhoto.TakeResultListener {

    public interface PictureSelectListener {
        void cutOk(List<String> filePaths);

        void cutOk(String filePath);
    }

    /**
     * Set directly by show rather than through arguments, so the system loses it when it recreates
     * the fragment.
     */
    private PictureSelectListener listener;
    private int maxCount;
    private TakePhoto takePhoto;
    private AlertDialog dialog;

    public static void show(FragmentActivity activity, PictureSelectListener listener, int maxCount) {
        GetPicture fragment = new GetPicture();
        fragment.listener = listener;
        fragment.maxCount = maxCount;
        // commitAllowingStateLoss lets show run even after the activity's state is saved; the add
        // is then not part of the saved state.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "GetPicture").commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated without its caller: nobody waits for the pictures.
        if (listener == null) {
            remove();
            return;
        }
        // TakePhoto gets this fragment both to start activities and as its result listener, which
        // is why results must come back here.
        takePhoto = new TakePhoto(this, this);
        CustomHelper.configCompress(takePhoto);
        CustomHelper.configTakePhotoOption(takePhoto);
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // which is 0 or 1 for the list items. The negative button passes
                // DialogInterface.BUTTON_NEGATIVE (-2), which falls into the else branch.
                if (which == 0) {
                    // Each capture gets a new millisecond-based file name under the cache
                    // directory's takephoto folder.
                    File file = new File(getActivity().getCacheDir(), "takephoto/" + System.currentTimeMillis() + ".jpg");
                    takePhoto.onPickFromCapture(Uri.fromFile(file));
                } else if (which == 1) {
                    // maxCount caps the album selection, and each picked image goes through
                    // CustomHelper's crop options.
                    takePhoto.onPickMultipleWithCrop(maxCount, CustomHelper.getCropOptions());
                } else {
                    remove();
                }
            }
        };
        dialog = new AlertDialog.Builder(getActivity()).setItems(new String[]{"拍照", "从相册选择"}, click)
                .setNegativeButton("取消", click)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        remove();
                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding is needed because the fragment, not the activity, started the pick; otherwise
        // TakePhoto never gets the result.
        takePhoto.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        takePhoto.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void takeSuccess(List<String> paths) {
        // The listener is called first, while the fragment is still attached, and only then is the
        // fragment removed.
        listener.cutOk(paths);
        remove();
    }

    @Override
    public void takeFail(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        remove();
    }

    @Override
    public void takeCancel() {
        remove();
    }

    private void remove() {
        // The isAdded check skips the removal once the fragment is no longer attached.
        // commitAllowingStateLoss allows the removal after state is saved.
        if (isAdded()) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        // Dismisses the chooser so it does not outlive the fragment. dialog is null when onCreate
        // returned early.
        if (dialog != null) dialog.dismiss();
        super.onDestroy();
    }
}
