/*
 * Downloads the file with a streaming Retrofit call, writes it to a fixed cache file and renders
 * every page to a bitmap on the io thread; the main thread then stacks one ImageView per page in
 * pages_ll. On failure a snackbar offers a retry that runs initData again.
 */
package com.obdator.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdator.R;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.RxException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Shows a PDF (the signed contract): the file is downloaded to the cache and each page drawn,
 * screen-wide, with PdfRenderer. Before API 21 the file is handed to a viewer app.
 */
public class PDFActivity extends BaseActivity {
    interface PdfService {
        @Streaming
        @GET
        Observable<ResponseBody> get(@Url String url);
    }

    private LinearLayout pages_ll;

    public static void show(Activity activity, String title, String url) {
        activity.startActivity(new Intent(activity, PDFActivity.class).putExtra("title", title).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PdfRenderer needs API 21, so older devices get the URL opened by whatever app handles
        // it, and this screen closes.
        if (Build.VERSION.SDK_INT < 21) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("url"))));
            finish();
            return;
        }
        setContentView(R.layout.activity_pdf);
        setTite(getIntent().getStringExtra("title"));
        pages_ll = findViewById(R.id.pages_ll);
        initData();
    }

    private void initData() {
        showLoading();
        // A fixed name, so each download overwrites the previous file instead of adding to the
        // cache.
        final File file = new File(getCacheDir(), "contract.pdf");
        // Read on the main thread before the chain starts, since render runs on io.
        final int width = getResources().getDisplayMetrics().widthPixels;
        MyNet.getNet().create(PdfService.class).get(getIntent().getStringExtra("url"))
                .map(body -> render(body, file, width))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pages -> {
                    dimiss();
                    for (Bitmap page : pages) {
                        ImageView iv = new ImageView(this);
                        iv.setAdjustViewBounds(true);
                        iv.setImageBitmap(page);
                        pages_ll.addView(iv);
                    }
                }, new RxException(e -> {
                    dimiss();
                    showSnackbar(pages_ll, e.getMessage(), v -> initData());
                }));
    }

    private static List<Bitmap> render(ResponseBody body, File file, int width) throws IOException {
        // The body is fully written and both streams closed before PdfRenderer opens the file.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; )
                out.write(buf, 0, n);
        }
        List<Bitmap> pages = new ArrayList<>();
        // Closing the renderer also closes the descriptor it was given.
        try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
            // Only one page may be open at a time; the inner try closes each page before the next
            // opens.
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // Height keeps the page's aspect ratio at screen width: a 612 by 792 page on a
                    // 1080-pixel screen gives 1080 * 792 / 612 = 1397 pixels, multiplying first so
                    // integer division loses less.
                    Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                    // A new ARGB bitmap is transparent, so areas the page leaves unpainted would
                    // otherwise show whatever is behind the ImageView.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    pages.add(bitmap);
                }
            }
        }
        return pages;
    }
}
