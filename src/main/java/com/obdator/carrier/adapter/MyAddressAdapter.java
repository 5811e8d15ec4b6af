/*
 * Lists the user's saved shipping addresses on a picking screen. Tapping a row returns that
 * AddressBean to the calling activity with RESULT_OK and finishes it. Edit opens
 * AddAddressActivity with the bean and the adapter's state. Toggling the default and deleting both
 * call the server and change the shared list in the callbacks, which do nothing once the activity
 * is finishing. The default toggle flips the flag first and flips it back if the save fails.
 */
package com.obdator.carrier.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.carrier.AddAddressActivity;
import com.obdator.carrier.BusinessUtils;
import com.obdator.carrier.CarrierNet;
import com.obdator.carrier.bean.AddressBean;
import com.obdator.common.MyApplication;
import com.obdator.common.adapter.MyItemOnClickListenser;
import com.obdator.common.json.EmptyBean;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.common.utils.UIHelper;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * describe: 我的货运地址list
 */
public class MyAddressAdapter extends RecyclerView.Adapter<MyAddressAdapter.ViewHolder> {
    private Activity context;
    private List<AddressBean> data;
    private MyItemOnClickListenser myItemOnClickListenser;
    private String brand;
    private int carType;
    /**
     * Passed through unchanged to AddAddressActivity when a row is edited.
     */
    private int state;

    public MyAddressAdapter(Activity context, List<AddressBean> data, int state) {
        this.context = context;
        this.data = data;
        this.state = state;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_my_address, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        AddressBean addressBean = data.get(position);
        viewHolder.name.setText(addressBean.getName());
        viewHolder.address_tv.setText(addressBean.getAddress());
        viewHolder.tel_tv.setText(addressBean.getPhone());
        viewHolder.default_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefault(position);
            }
        });
        // Only isDefault == 1 shows the checked icon; any other value shows the unchecked one.
        if (addressBean.getIsDefault() == 1) {
            viewHolder.default_iv.setImageResource(R.drawable.ic_address_checked);
        } else {
            viewHolder.default_iv.setImageResource(R.drawable.ic_address_check_no);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The bean is read from the list at click time and returned under the
                // "AddressBean" key to whoever started this screen for a result.
                intent.putExtra("AddressBean", data.get(position));
                context.setResult(Activity.RESULT_OK, intent);
                context.finish();
            }
        });
        viewHolder.del_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The numeric id is turned into a string by concatenation, for example 42 becomes
                // "42".
                del("" + data.get(position).getId(), position);
            }
        });
        viewHolder.edit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddAddressActivity.show(context, data.get(position), state);
            }
        });


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The flag is flipped locally before saving, so the request carries the new value. On success
     * every other row is cleared, which leaves at most one default. For example, flags [1,0,0] and
     * a tap on the second row become [0,1,0]. Tapping the current default saves 0 and leaves no
     * default at all.
     */
    private void setDefault(final int position) {
        if (data.get(position).getIsDefault() == 1) {
            data.get(position).setIsDefault(0);
        } else {
            data.get(position).setIsDefault(1);
        }
        BusinessUtils.saveAddress(data.get(position))
                .subscribe(new Consumer<EmptyBean>() {
                               @Override
                               public void accept(EmptyBean emptyBean) throws Exception {
                                   if (context.isFinishing()) {
                                       return;
                                   }
                                   // Every row except the toggled one is cleared locally after the
                                   // server has accepted the save.
                                   for (int i = 0; i < data.size(); i++) {
                                       if (i != position) {
                                           data.get(i).setIsDefault(0);
                                       }
                                   }
                                   MyAddressAdapter.this.notifyDataSetChanged();

                               }
                           },
                        new RxException((e) -> {
                            if (context.isFinishing()) {
                                return;
                            }
                            // Not saved: the flag flipped above goes back.
                            data.get(position).setIsDefault(data.get(position).getIsDefault() == 1 ? 0 : 1);
                            UIHelper.showToastAtCenter(context, e.getMessage());
                        })

                );

    }

    /**
     * Deletes the address on the server for MyApplication.userId. The local list changes only
     * after success. On failure the server's message is shown and the list stays as it was.
     */
    private void del(final String id, final int position) {
        // The row is removed as itself: an earlier delete may have moved it by then.
        final AddressBean address = data.get(position);
        MyNet.getNet().create(CarrierNet.class)
                .deleteConsignContact(MyApplication.userId, id)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<EmptyBean>() {
                               @Override
                               public void accept(EmptyBean s) throws Exception {
                                   if (context.isFinishing()) {
                                       return;
                                   }
                                   // remove(Object) does nothing if the bean is no longer in the
                                   // list, but the list is still redrawn.
                                   data.remove(address);
                                   notifyDataSetChanged();

                               }
                           },
                        new RxException((e) -> {
                            if (context.isFinishing()) {
                                return;
                            }
                            UIHelper.showToastAtCenter(context, e.getMessage());
                        })

                );
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView address_tv;
        private TextView tel_tv;
        private ImageView default_iv;
        private View del_tv;
        private View edit_tv;
        private View default_ll;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            address_tv = itemView.findViewById(R.id.address_tv);
            tel_tv = itemView.findViewById(R.id.tel_tv);
            default_iv = itemView.findViewById(R.id.default_iv);
            edit_tv = itemView.findViewById(R.id.edit_tv);
            del_tv = itemView.findViewById(R.id.del_tv);
            default_ll = itemView.findViewById(R.id.default_ll);
        }
    }
}
