/*
 * Row view for an app in the completion history. The constructor inflates the layout once and
 * caches the child views. bind() then fills them with the item's icon, which Universal Image
 * Loader loads asynchronously, plus its name, creation time and earned coins.
 */
package com.ixretec.app.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixretec.app.R;
import com.ixretec.app.api2.model.AppHistoryItem;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AppHistoryItemView extends FrameLayout {

    private ImageView iconIv;
    private TextView nameTv;
    private TextView downloadBtn;
    private TextView statusTv;
    private TextView dateTv;

    /**
     * One formatter is shared by every instance and renders day.month.year hour:minute with a
     * fixed US locale, independent of the device locale.
     */
    private static final SimpleDateFormat SDF = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US);

    public AppHistoryItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_item_app_history, this);
        init();
    }

    private void init() {
        iconIv = findViewById(R.id.icon_iv);
        nameTv = findViewById(R.id.name_tv);
        downloadBtn = findViewById(R.id.download_btn);
        statusTv = findViewById(R.id.status_tv);
        dateTv = findViewById(R.id.date_tv);
    }

    public void bind(AppHistoryItem app) {

        ImageLoader.getInstance().displayImage(app.getIconUrl(), iconIv);
        nameTv.setText(app.getName());
        dateTv.setText(SDF.format(app.getCreated()));
        // The title_done_cost string is a format pattern whose single placeholder takes the item's
        // coin count.
        downloadBtn.setText(String.format(getResources().getString(R.string.title_done_cost),
                                          app.getCoins()));
    }
}
