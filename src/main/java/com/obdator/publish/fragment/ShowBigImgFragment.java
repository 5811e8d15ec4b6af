/*
 * Shows one image across the whole page: newInstance stores the path in the fragment's arguments,
 * and onCreateView reads it back, builds a bare ImageView and has Glide load the path into it.
 */
package com.obdator.publish.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * One page of ShowBigImgDialogFragment: the image at an http URL or a local path, fitted to the page.
 */
public class ShowBigImgFragment extends Fragment {

    public static Fragment newInstance(String path, String param2) {
        ShowBigImgFragment fragment = new ShowBigImgFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView iv = new ImageView(getContext());
        // This line needs the "path" argument that newInstance sets, so a fragment created without
        // those arguments fails here.
        String path = getArguments().getString("path");
        Glide.with(this).load(path.startsWith("http") ? path : "file:///" + path).into(iv);
        return iv;
    }
}
