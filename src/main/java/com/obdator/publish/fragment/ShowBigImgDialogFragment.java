/*
 * Shows a list of images full screen in a dialog, with one ShowBigImgFragment page per image and a
 * row of dots marking the current page. The paths arrive as a JSON array string and are parsed in
 * onCreateView. That method also builds the pages, the dots and the adapter before opening the
 * requested page. onStart then widens the dialog window to the screen width, and the back button
 * dismisses the dialog.
 */
package com.obdator.publish.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.obdator.R;

import java.util.ArrayList;
import java.util.List;

public class ShowBigImgDialogFragment extends DialogFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String pathsJSon;
    ImageView back;
    ViewPager viewPager;
    private LinearLayout indicator;
    List<Fragment> fragmentList = new ArrayList<>();
    private List<ImageView> imageViews = new ArrayList<>();

    /**
     * Index of the page opened first, counted among the non-empty paths; it defaults to 0.
     */
    private int curPosition;

    public ShowBigImgDialogFragment() {
    }


    @android.support.annotation.NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * @param pathsJSon 图片路径的JSON数组
     * @param position  初始显示的位置
     */
    public static ShowBigImgDialogFragment newInstance(String pathsJSon, int position) {
        ShowBigImgDialogFragment fragment = new ShowBigImgDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, pathsJSon);
        args.putInt(ARG_PARAM2, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pathsJSon = getArguments().getString(ARG_PARAM1);
            curPosition = getArguments().getInt(ARG_PARAM2, 0);
        }
        // Before onCreateDialog, which makes the dialog with this theme.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This must run before the dialog's content view is set, which DialogFragment does only
        // after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_show_big_imgs, container, false);

        viewPager = view.findViewById(R.id.vp);
        indicator = view.findViewById(R.id.indicator);
        back = view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Selects dot i and resets only its two neighbours, which leaves exactly one dot
                // selected as long as each change moves by one page, as a swipe does.
                imageViews.get(i).setImageResource(R.drawable.y_s);
                if (i - 1 > -1)
                    imageViews.get(i - 1).setImageResource(R.drawable.y_n);
                if (i + 1 < fragmentList.size())
                    imageViews.get(i + 1).setImageResource(R.drawable.y_n);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Empty strings are skipped, so page and dot indices count only non-empty paths: for ["a",
        // "", "b"] with position 1, the dialog opens on b.
        List<String> paths = JSON.parseArray(pathsJSon, String.class);
        for (String s : paths) {
            if (!"".equals(s))
                fragmentList.add(ShowBigImgFragment.newInstance(s, ""));
        }
        // The unselected dot is decoded only to size every dot; the extra 10 pixels of width space
        // the dots apart.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.y_n);
        for (int i = 0; i < fragmentList.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(bitmap.getWidth() + 10, bitmap.getHeight()));
            // A curPosition outside the page range leaves every dot unselected.
            if (i == curPosition)
                imageView.setImageResource(R.drawable.y_s);
            else
                imageView.setImageResource(R.drawable.y_n);
            imageViews.add(imageView);
            indicator.addView(imageView);
        }
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public android.support.v4.app.Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        // This is set after the adapter so the pager has pages to move to.
        viewPager.setCurrentItem(curPosition);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        //整个屏幕图片宽度同设备宽度
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Only the width is forced; the height keeps the value already in the window attributes.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
    }
}
