// Stand-in for cn.addapp.pickers' address picker (unserved library): a list dialog of provinces, then one of the
// chosen province's cities, each opening at the given name; the last choice hands province, city (null when the
// province has none) and county (null: every caller hides counties) to the listener.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;

import cn.addapp.pickers.entity.Area;
import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;

/**
 * Shows provinces, then the chosen province's cities, in single-choice dialogs pre-checked by
 * setSelectedItem's names, and passes the picks to the listener. The setHideCounty flag is
 * ignored: counties are never offered and county is always null, while the library's picker shows
 * counties unless hidden.
 */
public class AddressPicker {
    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private static final String[] TITLES = {"选择省份", "选择城市"};
    private final Activity activity;
    private final List<Province> provinces;
    private Province province;
    private String[] selected = {};
    private OnAddressPickListener listener;

    public AddressPicker(Activity activity, List<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    public void setHideCounty(boolean hideCounty) {
    }

    public void setSelectedItem(String... names) {
        selected = names;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        show(0, provinces);
    }

    private void show(final int level, final List<? extends Area> items) {
        String[] names = new String[items.size()];
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getAreaName();
            if (level < selected.length && names[i] != null && names[i].equals(selected[level])) checked = i;
        }
        new AlertDialog.Builder(activity).setTitle(TITLES[level])
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (level == 0) {
                            province = (Province) items.get(which);
                            if (!province.getCities().isEmpty()) {
                                show(1, province.getCities());
                                return;
                            }
                        }
                        listener.onAddressPicked(province, level == 1 ? (City) items.get(which) : null, null);
                    }
                })
                .setNegativeButton("取消", null).show();
    }
}
