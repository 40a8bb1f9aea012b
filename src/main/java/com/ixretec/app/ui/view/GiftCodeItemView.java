/*
 * Row view for a gift code the user already owns. bind shows the code's icon, name and creation
 * date and stores its key. The copy button uses this view as its click handler and puts that key
 * on the clipboard with a toast. Because the key is read at click time, the copy reflects the
 * latest bind.
 */
package com.ixretec.app.ui.view;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixretec.app.R;
import com.ixretec.app.api.model.GiftCode;

import java.text.SimpleDateFormat;

public class GiftCodeItemView extends FrameLayout implements View.OnClickListener {

    private ImageView iconIv;
    private TextView textTv;
    private TextView dateTv;
    /**
     * Written by bind and read by copyToClipboard; it is null until the first bind.
     */
    private String giftCodeKey;

    public GiftCodeItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_item_gift_codes, this);

        iconIv = findViewById(R.id.icon_iv);
        textTv = findViewById(R.id.text_tv);
        dateTv = findViewById(R.id.date_tv);

        Button copyBtn = findViewById(R.id.copy_btn);
        copyBtn.setOnClickListener(this);
    }

    /**
     * The suppressed lint check concerns the formatter below using the device's default locale; a
     * new formatter is created on every bind and yields day.month.year.
     */
    @SuppressLint("SimpleDateFormat")
    public void bind(GiftCode giftCode) {
        giftCodeKey = giftCode.getKey();
        ImageLoader.getInstance().displayImage(giftCode.getIcon(), iconIv);
        textTv.setText(giftCode.getName());
        dateTv.setText(new SimpleDateFormat("dd.MM.yyyy").format(giftCode.getCreatedDate()));
    }

    @Override
    public void onClick(View view) {
        copyToClipboard();
    }

    private void copyToClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(
                Context.CLIPBOARD_SERVICE);
        // The key serves as both the clip label and the copied text.
        ClipData clip = ClipData.newPlainText(giftCodeKey, giftCodeKey);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getContext(),
                       R.string.message_gift_code_copied,
                       Toast.LENGTH_LONG)
                .show();
    }
}
