/*
 * Replaces the contents of the passed list with 100 year-model entries: a leading "全部" entry with
 * year 0, followed by fixed sample entries.
 */
package com.obdator.filter;

import com.obdator.filter.bean.YearModelBean;

import java.util.List;

public class FriterDataUtils {


    public static void  makeYearModelList(List<YearModelBean> mYearModelBeanAllList,String guiGe) {
        mYearModelBeanAllList.clear();

        YearModelBean tempYearModelBean = new YearModelBean();
        tempYearModelBean.setName("全部");
        tempYearModelBean.setYear(0);//0是全部
        mYearModelBeanAllList.add( tempYearModelBean);

        // i runs from 1 to 99. i 1–2 give year 2016, i 3–5 give 2017, and i 6–99 give 2018, so 99
        // entries follow the first one.
        for (int i = 1; i < 100; i++) {
            tempYearModelBean = new YearModelBean();
            // The bean is added before its fields are set. The list holds the same object, so the
            // setters below still show up in it.
            mYearModelBeanAllList.add(tempYearModelBean);
            if
                    (i < 3) {
                tempYearModelBean.setYear(2016);
                tempYearModelBean.setName("奔驰G级 2016款 G550");

            } else if (i < 6) {
                tempYearModelBean.setYear(2017);
                tempYearModelBean.setName("奔驰G级 2017款 G560");

            } else  {
                tempYearModelBean.setYear(2018);
                tempYearModelBean.setName("奔驰G级 2018款 G580");

            }
        }
    }
}
