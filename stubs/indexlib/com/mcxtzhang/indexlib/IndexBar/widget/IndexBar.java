// Stand-in for com.mcxtzhang.indexlib's IndexBar (the index-bar library is served by no reachable
// registry), written from the brand screen's calls.
package com.mcxtzhang.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.nio.charset.Charset;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A column of index letters beside a list: the tags the rows have (the app always asks for the real
 * index). Touching a letter shows it in the hint view and scrolls the list to the first row with that
 * index tag. Each letter takes gapHeight pixels, all of them at most windowHeight, centred in the view.
 */
public class IndexBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DataHelper dataHelper = new DataHelper();
    private final List<String> indexes = new ArrayList<>();
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private int gapHeight;
    private int windowHeight;
    private int headerViewCount;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setmGapHeight(int gapHeight) {
        this.gapHeight = gapHeight;
    }

    public void setWindownHeight(int windowHeight) {
        this.windowHeight = windowHeight;
    }

    public IndexBar setmPressedShowTextView(TextView textView) {
        mPressedShowTextView = textView;
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    /** Adapter rows before the first row of the source data. */
    public IndexBar setHeaderViewCount(int headerViewCount) {
        this.headerViewCount = headerViewCount;
        return this;
    }

    /** The rows in adapter order, their tags already set (see DataHelper). */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        indexes.clear();
        for (BaseIndexPinyinBean bean : sourceDatas) {
            if (!indexes.contains(bean.getBaseIndexTag())) indexes.add(bean.getBaseIndexTag());
        }
        return this;
    }

    public DataHelper getDataHelper() {
        return dataHelper;
    }

    private float cellHeight() {
        int room = windowHeight > 0 ? Math.min(windowHeight, getHeight()) : getHeight();
        return gapHeight > 0 && gapHeight * indexes.size() <= room ? gapHeight : room / (float) Math.max(1, indexes.size());
    }

    private float top() {
        return (getHeight() - cellHeight() * indexes.size()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellHeight(), top = top();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int i = 0; i < indexes.size(); i++) {
            float baseline = top + cell * i + (cell - metrics.bottom - metrics.top) / 2;
            canvas.drawText(indexes.get(i), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || indexes.isEmpty()) {
            if (mPressedShowTextView != null) mPressedShowTextView.setVisibility(View.GONE);
            return true;
        }
        int i = Math.max(0, Math.min(indexes.size() - 1, (int) ((event.getY() - top()) / cellHeight())));
        String index = indexes.get(i);
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setVisibility(View.VISIBLE);
            mPressedShowTextView.setText(index);
        }
        for (int position = 0; mSourceDatas != null && position < mSourceDatas.size(); position++) {
            if (index.equals(mSourceDatas.get(position).getBaseIndexTag())) {
                if (mLayoutManager != null) mLayoutManager.scrollToPositionWithOffset(position + headerViewCount, 0);
                break;
            }
        }
        return true;
    }

    /** Gives rows their index tags and sorts them by tag ("#" last), then by target. */
    public static class DataHelper {
        // GB2312 orders its first-level characters (啊 to 座) by pinyin: the first one of each initial.
        private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";
        private static final String FIRSTS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
        private static final Charset GB2312 = Charset.forName("GB2312");
        private final Collator collator = Collator.getInstance(Locale.CHINA);

        public void sortSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
            for (BaseIndexPinyinBean bean : datas) {
                if (bean.isNeedToPinyin()) bean.setBaseIndexTag(tagOf(bean.getTarget()));
            }
            Collections.sort(datas, (a, b) -> {
                int byTag = sortKey(a).compareTo(sortKey(b));
                return byTag != 0 ? byTag : collator.compare(String.valueOf(a.getTarget()), String.valueOf(b.getTarget()));
            });
        }

        private static String sortKey(BaseIndexPinyinBean bean) {
            return "#".equals(bean.getBaseIndexTag()) ? "\uffff" : String.valueOf(bean.getBaseIndexTag());
        }

        static String tagOf(String target) {
            if (target == null || target.isEmpty()) return "#";
            char c = Character.toUpperCase(target.charAt(0));
            if (c >= 'A' && c <= 'Z') return String.valueOf(c);
            int code = gb(c);
            if (code < gb('啊') || code > gb('座')) return "#";
            int i = FIRSTS.length() - 1;
            while (gb(FIRSTS.charAt(i)) > code) i--;
            return INITIALS.substring(i, i + 1);
        }

        private static int gb(char c) {
            byte[] bytes = String.valueOf(c).getBytes(GB2312);
            return bytes.length == 2 ? (bytes[0] & 0xff) << 8 | bytes[1] & 0xff : 0;
        }
    }
}
