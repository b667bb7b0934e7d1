/*
 * Opens a downloaded PDF from a path extra and shows each page as a screen-wide image in a list.
 * initView opens the file and the renderer. The adapter then renders a page on demand each time a
 * row is shown, and the renderer stays open until onDestroy closes it.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

/**
 * 本地 PDF 阅读：把已下载的 PDF 用系统的 PdfRenderer 逐页画成屏幕宽的图片，在列表中显示
 */
public class PDFLocalActivity extends AppBaseActivity {

    /**
     * Opened in initView and shared by every row render; it is null only when opening failed.
     */
    private PdfRenderer mRenderer;

    public static void startActivity(Context context, String title, String path) {
        Intent intent = new Intent(context, PDFLocalActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_pdflocal);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        // Declared outside the try so the catch can close the descriptor when the file opened but
        // the renderer could not be built.
        ParcelFileDescriptor fd = null;
        try {
            fd = ParcelFileDescriptor.open(new File(getIntent().getStringExtra("path")), ParcelFileDescriptor.MODE_READ_ONLY);
            mRenderer = new PdfRenderer(fd);
        } catch (IOException e) {
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException ignored) {
                }
            }
            ToastUtil.showMessage("文件打开失败");
            // Finishing and returning here skips the adapter, so no row ever touches a null
            // renderer.
            finish();
            return;
        }
        ((ListView) findViewById(R.id.lv_pages)).setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mRenderer.getPageCount();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row view when the list offers one.
                ImageView imageView = convertView == null ? new ImageView(PDFLocalActivity.this) : (ImageView) convertView;
                imageView.setAdjustViewBounds(true);
                // PdfRenderer allows only one open page at a time, so the page is closed right
                // after rendering, before the next row opens another.
                PdfRenderer.Page page = mRenderer.openPage(position);
                // Before the list is laid out its width is 0, so the screen width is used instead.
                int width = parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
                // The height keeps the page's aspect ratio using integer math; e.g. a 612 by 792
                // page at width 1080 gives 1080*792/612 = 1397.
                Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                // Filled white first because rendering only paints what the page draws; any
                // unpainted area would otherwise stay transparent.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                imageView.setImageBitmap(bitmap);
                return imageView;
            }
        });
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRenderer != null) {
            mRenderer.close();
        }
    }
}
