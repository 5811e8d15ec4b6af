/*
 * Shows a grid of up to SIZE photos for a listing, with an "add" tile (a bean whose path is the
 * empty string) kept at index 0 while there is room. The TakePhotoViewModel is taken from the host
 * activity and fills picList with existing photos through picOlderListLiveData. Photos picked
 * through GetPicture are inserted right after the add tile and start uploading at once through
 * upPic. submit() uploads each local photo still pending, counting starts in neadUpload and
 * successes in hasUploaded, then publishes picList on picListLiveData. A non-empty mParam2 hides
 * the delete buttons and stops onCreateView from adding the add tile.
 */
package com.obdator.publish.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.obdator.R;
import com.obdator.common.BaseActivity;
import com.obdator.common.BaseFragment;
import com.obdator.common.adapter.CommonAdapter;
import com.obdator.common.adapter.ViewHolder;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.utils.FileNetUtils;
import com.obdator.common.utils.StringUtils;
import com.obdator.publish.bean.UpdateImgBean;
import com.obdator.publish.bean.UpdateImgBeanJson;
import com.obdator.publish.viewmodel.TakePhotoViewModel;
import com.bumptech.glide.Glide;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class TakePhotosFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    private String mParam1;
    private String mParam2;
    private String mParam3;

    private GridView picGv;


    private TakePhotoViewModel takePhotoViewModel;
    private CommonAdapter addPicAdapter;
    public List<String> imgIds = new ArrayList<>();

    /**
     * Maximum number of photos; picList can briefly hold SIZE + 1 entries while the add tile is
     * still at index 0.
     */
    private int SIZE = 9;
    /**
     * Backs the adapter directly, so any change here shows after notifyDataSetChanged; index 0
     * holds the add tile whenever one is present.
     */
    public ArrayList<UpdateImgBean> picList = new ArrayList<>();


    /**
     * Counters for one submit round, both reset in submit(); the round ends when hasUploaded
     * reaches neadUpload.
     */
    private int neadUpload;
    private int hasUploaded;

    public TakePhotosFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TakePhotosFragment.
     */
    public static TakePhotosFragment newInstance(String param1, String param2) {
        TakePhotosFragment fragment = new TakePhotosFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance but also stores param3, which onCreate reads into mParam3.
     */
    public static TakePhotosFragment newInstance2(String param1, String param2, String param3) {
        TakePhotosFragment fragment = new TakePhotosFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
        }

        // Scoped to the activity, so this fragment and anything else using that activity see the
        // same live data.
        takePhotoViewModel = ViewModelProviders.of(getActivity()).get(TakePhotoViewModel.class);

        // Bound to the activity's lifecycle, not the fragment's, so it can run before onCreateView
        // or after the view is gone.
        takePhotoViewModel.picOlderListLiveData.observe(getActivity(), new Observer<List<UpdateImgBean>>() {
            @Override
            public void onChanged(@Nullable List<UpdateImgBean> updateImgBeans) {
                picList.clear();
                for (UpdateImgBean picInfo : updateImgBeans) {
                    // A positive id means the photo already exists on the server; marking it
                    // uploaded makes upPic and submit skip it.
                    if (picInfo.getId() > 0) {
                        picInfo.setUpload(true);
                    }
                }
                picList.addAll(updateImgBeans);

                // The add tile comes back only below SIZE: 8 photos become 9 entries with the tile
                // at 0, but 9 photos get none.
                if (picList.size() < SIZE) {
                    UpdateImgBean updateImgBean = new UpdateImgBean();
                    updateImgBean.setRealOriginalImagePath("");
                    picList.add(0, updateImgBean);
                }

                // Before onCreateView there is no adapter yet; it is made over picList there.
                if (addPicAdapter != null)
                    addPicAdapter.notifyDataSetChanged();
            }
        });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_take_photos, container, false);

        picGv = view.findViewById(R.id.pic_gv);

        // On first layout the add tile appears only when mParam2 is empty; a retained picList may
        // already hold it at index 0.
        if (picList.size() < SIZE && StringUtils.isEmpty(mParam2)
                && (picList.isEmpty() || !"".equals(picList.get(0).getRealOriginalImagePath()))) {
            UpdateImgBean updateImgBean = new UpdateImgBean();
            updateImgBean.setRealOriginalImagePath("");
            picList.add(0, updateImgBean);
        }

        // The adapter holds picList itself rather than a copy, which is why list edits plus
        // notifyDataSetChanged refresh the grid.
        addPicAdapter = new CommonAdapter<UpdateImgBean>(getContext(), picList, R.layout.list_item_publish_car_pic) {
            @Override
            public void convert(ViewHolder holder, UpdateImgBean item, int position) {
                ImageView pic = holder.getView(R.id.iv);
                View del = holder.getView(R.id.del);

                pic.setVisibility(View.VISIBLE);

                // An empty path marks the add tile, which has no delete button.
                if ("".equals(item.getRealOriginalImagePath())) {
                    Glide.with(TakePhotosFragment.this.getContext()).load(R.drawable.ic_photo_add).into(pic);
                    del.setVisibility(View.GONE);
                } else {
                    del.setVisibility(View.VISIBLE);
                    if (item.getRealOriginalImagePath().startsWith("http")) {
                        Glide.with(TakePhotosFragment.this.getContext()).load(item.getRealOriginalImagePath()).into(pic);
                    } else {
                        Glide.with(TakePhotosFragment.this.getContext()).load("file:///" + item.getRealOriginalImagePath()).into(pic);
                    }
                }

                // View mode hides delete on every tile, overriding the branch above; mParam2 is
                // read on each bind, so setmParam2 takes effect on the next refresh.
                if (!StringUtils.isEmpty(mParam2)) {
                    del.setVisibility(View.GONE);
                }

                del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the entry at the bound position, then makes sure an add tile
                        // sits at index 0 because a slot has freed. With nine photos and no tile,
                        // deleting index 3 leaves eight photos and the tile is added back, giving
                        // nine entries.
                        picList.remove(position);
                        if (!"".equals(picList.get(0).getRealOriginalImagePath())) {
                            UpdateImgBean updateImgBean = new UpdateImgBean();
                            updateImgBean.setRealOriginalImagePath("");
                            picList.add(0, updateImgBean);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        };

        picGv.setAdapter(addPicAdapter);

        picGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Tapping the add tile opens the picker; the last argument is how many more may be
                // chosen, counting the tile itself, so the tile plus 4 photos (size 5) allows 9 -
                // 5 + 1 = 5.
                if ("".equals(picList.get(position).getRealOriginalImagePath())) {
                    GetPicture.show((BaseActivity) getActivity(), new GetPicture.PictureSelectListener() {
                        @Override
                        public void cutOk(List<String> filePaths) {
                            for (String filePath : filePaths) {
                                UpdateImgBean updateImgBean = new UpdateImgBean();
                                updateImgBean.setRealOriginalImagePath(filePath);
                                // Uploads in the background with isSubmit false, so success only
                                // updates the bean and a failure is not shown.
                                upPic(updateImgBean,false);
                                // Inserting at 1 keeps the add tile at 0 and puts each newer pick
                                // ahead of the older ones.
                                picList.add(1, updateImgBean);

                                // Once nine photos are present the list reaches SIZE + 1 and the
                                // add tile at index 0 is dropped.
                                if (picList.size() == SIZE + 1) {
                                    picList.remove(0);
                                }
                            }
                            // Posted to the grid's queue so the refresh runs on the UI thread
                            // after the picker returns.
                            picGv.post(new Runnable() {
                                @Override
                                public void run() {
                                    addPicAdapter.notifyDataSetChanged();
                                }
                            });
                        }

                        @Override
                        public void cutOk(String filePath) {
                        }
                    }, SIZE - picList.size() + 1);
                } else if (StringUtils.isEmpty(mParam2) || "1".equals(mParam2)) {
                    // picStrList skips the "add" placeholder, so only shift when it is present
                    curPosition = "".equals(picList.get(0).getRealOriginalImagePath()) ? position - 1 : position;
                    // Rebuilt on every tap from the non-empty paths, in grid order without the
                    // tile, and sent to the preview dialog as a JSON array with curPosition as its
                    // start index.
                    picStrList.clear();
                    for (UpdateImgBean imgBean:picList){
                        if (!"".equals(imgBean.getRealOriginalImagePath())){
                            picStrList.add(imgBean.getRealOriginalImagePath());
                        }
                    }
                    ShowBigImgDialogFragment.newInstance(JSON.toJSONString(picStrList), curPosition).show(((BaseActivity)getActivity()).getSupportFragmentManager(), "ShowBigImgDialogFragment");
                }
            }
        });
        return view;
    }


    /**
     * State of the last preview opened from the grid.
     */
    public int curPosition;
    public ArrayList<String> picStrList = new ArrayList<>();

    public String getmParam2() {
        return mParam2;
    }

    public void setmParam2(String mParam2) {
        this.mParam2 = mParam2;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Uploads one bean; beans already uploaded return at once. On success the first image in the
     * reply supplies the server id and path, which replace the local ones, and the bean is marked
     * uploaded. Inside submit each success increments hasUploaded, and the last one closes the
     * loading view and publishes picList. A failure inside submit closes the loading view and
     * shows a snackbar whose action calls submit again, which counts only the beans still not
     * uploaded.
     */
    private void upPic(UpdateImgBean updateImgBean, boolean isSubmit) {
        if (updateImgBean.isUpload()) {
            return;
        }
        FileNetUtils.upload(updateImgBean.getRealOriginalImagePath()).subscribe(new Consumer<UpdateImgBeanJson>() {
            @Override
            public void accept(UpdateImgBeanJson updateImgBeanJson) throws Exception {
                UpdateImgBean u = updateImgBeanJson.getImageList().get(0);
                updateImgBean.setUpload(true);
                updateImgBean.setId(u.getId());
                updateImgBean.setRealOriginalImagePath(u.getRealOriginalImagePath());

                if (isSubmit) {
                    hasUploaded++;
                    if (hasUploaded == neadUpload) {
                        dismiss();
                        takePhotoViewModel.picListLiveData.setValue(picList);
                    }
                }
            }
        }, new RxException(e -> {
            if (isSubmit) {
                dismiss();
                showSnackbar(picGv, e.getMessage(), v -> submit());
            }
        }));
    }

    private void upPics() {
        if (picList.size() < 3) {

        }
    }

    /**
     * Shows the loading view, resets both counters, then starts an upload for each bean that is
     * not uploaded, is not the add tile and does not have an http path.
     */
    public void submit() {
        showLoading("正在上传图片请稍后");
        neadUpload = 0;
        hasUploaded = 0;
        for (UpdateImgBean imgBean : picList) {
            if (!imgBean.isUpload() && !"".equals(imgBean.getRealOriginalImagePath()) && (imgBean.getRealOriginalImagePath() == null || !imgBean.getRealOriginalImagePath().startsWith("http"))) {
                neadUpload++;
                upPic(imgBean, true);
            }
        }
        // Nothing was pending, so the list is published at once; it still contains the add tile if
        // one is present.
        if (neadUpload == 0) {
            dismiss();
            takePhotoViewModel.picListLiveData.setValue(picList);
        }
    }
}
