/*
 * Shows stored notifications as a paged list and handles opening and deleting them. The view model
 * supplies a LiveData of PagedList, which is fed to MyNotificationAdapter through submitList, and
 * the diff callback decides which rows are rebound. A tap reloads the row and navigates by its
 * extras. If the row was unread, the tap also clears the system notification and marks the row
 * read. A long press asks for confirmation, clears the notification if the row is unread, then
 * deletes the row.
 */
package com.obdator.myjupsh;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.arch.paging.PagedList;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.obdator.R;
import com.obdator.common.BaseActivity;
import com.obdator.common.adapter.MyCommonItemOnClickListenser;
import com.obdator.common.utils.NotificationUtils;
import com.obdator.common.utils.UIHelper;
import com.obdator.myjupsh.bean.NotificationBean;
import com.obdator.myjupsh.viewmodel.MyJPushViewModel;

import io.reactivex.functions.Consumer;

public class NotificationActivity extends BaseActivity {

    private MyJPushViewModel myJPushViewModel;
    private RecyclerView rv;
    private MyNotificationAdapter myNotificationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        setTite("通知");
        rv = findViewById(R.id.rv);
        // mDiffCallback is set by a field initializer, so it is already non-null when onCreate
        // runs, even though it is declared below.
        myNotificationAdapter = new MyNotificationAdapter(mDiffCallback);
        // ViewModelProviders returns the same view model to this activity across configuration
        // changes, so the list state survives rotation.
        myJPushViewModel = ViewModelProviders.of(this).get(MyJPushViewModel.class);
        myJPushViewModel.init();

        // With this activity as lifecycle owner, updates arrive only while it is active. Each new
        // PagedList goes straight to submitList, which diffs it against the current one.
        myJPushViewModel.livePagedListData.observe(this, new Observer<PagedList<NotificationBean>>() {
                    @Override
                    public void onChanged(@Nullable PagedList<NotificationBean> notificationBeans) {
                        myNotificationAdapter.submitList(notificationBeans);
                    }
                }
        );

        myNotificationAdapter.setmItemClickListener(new MyCommonItemOnClickListenser() {
            @Override
            public void onItemClick(View view, long id, String data, int position) {
                // The row is reloaded from the database rather than taken from the adapter, so the
                // latest extras and state are used. The query runs on an io thread and this
                // callback runs on the main thread.
                MyNotificationDBUtils.getNotificationBean(id).subscribe(new Consumer<NotificationBean>() {
                    @Override
                    public void accept(NotificationBean bean) throws Exception {
                        String extra = bean.getExtras();
                        MyNotificationBusinessUtlis.navigation(NotificationActivity.this, extra);
                        // Only unread rows touch the system notification and the database; tapping
                        // a read row just navigates again.
                        if (bean.getState() == 1) {
                            NotificationUtils.clearNotification(NotificationActivity.this, bean.getNotifactionId());
                            // Marking the row read changes its state, which areContentsTheSame
                            // compares. When the next list is submitted, the row is rebound and
                            // its red mark hidden.
                            MyNotificationDBUtils.read(id);
                        }
                    }
                });
            }
        });

        myNotificationAdapter.setMyNotificationOperationListener(new MyNotificationOperationListener() {
            @Override
            public void del(long id, String msg_id) {
                // Deletion waits until the user confirms in the dialog.
                UIHelper.showCustomDialogOnlyContent(NotificationActivity.this, "删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyNotificationDBUtils.getNotificationBean(id).subscribe(new Consumer<NotificationBean>() {
                            @Override
                            public void accept(NotificationBean bean) throws Exception {
                                // An unread row may still have its system notification showing, so
                                // that is cleared before the row is deleted.
                                if (bean.getState() == 1) {
                                    NotificationUtils.clearNotification(NotificationActivity.this, bean.getNotifactionId());
                                }
                                MyNotificationDBUtils.del(id);
                            }
                        });
                    }
                });
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(myNotificationAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(NotificationActivity.this, DividerItemDecoration.VERTICAL);
        // The divider uses the line_car_sys drawable instead of the platform default.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(NotificationActivity.this, R.drawable.line_car_sys));
        rv.addItemDecoration(dividerItemDecoration);
    }

    /**
     * Rows are the same item when their ids match. Contents compare title, message and state, so a
     * change in state alone is enough to rebind a row.
     */
    private DiffUtil.ItemCallback<NotificationBean> mDiffCallback = new DiffUtil.ItemCallback<NotificationBean>() {
        @Override
        public boolean areItemsTheSame(@NonNull NotificationBean oldItem, @NonNull NotificationBean newItem) {
            Log.d("DiffCallback", "areItemsTheSame");
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull NotificationBean oldItem, @NonNull NotificationBean newItem) {
            Log.d("DiffCallback", "areContentsTheSame");
            // Two null titles count as the same title; message and state still have to match.
            if (oldItem.getTitle() == null && newItem.getTitle() == null)
                return TextUtils.equals(oldItem.getMessage(), newItem.getMessage()) && oldItem.getState() == newItem.getState();
            // A null old title paired with a non-null new title counts as changed.
            if (oldItem.getTitle() == null)
                return false;
            // Here the old title is non-null, so equals decides, and a null new title gives false.
            return oldItem.getTitle().equals(newItem.getTitle())
                    && oldItem.getMessage().equals(newItem.getMessage())
                    && oldItem.getState() == newItem.getState();
        }
    };
}
