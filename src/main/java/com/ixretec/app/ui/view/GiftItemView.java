/*
 * Row view for a payout method offered as a gift: bind shows its icon, its name and its coin price
 * on the get button. No click handling is attached in this class.
 */
package com.ixretec.app.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixretec.app.R;
import com.ixretec.app.api2.model.PayoutTicketMethodItem;

public class GiftItemView extends FrameLayout {

    private ImageView iconIv;
    private TextView textTv;
    private Button getBtn;

    public GiftItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_item_gift, this);

        iconIv = findViewById(R.id.icon_iv);
        textTv = findViewById(R.id.text_tv);
        getBtn = findViewById(R.id.get_btn);
    }

    public void bind(PayoutTicketMethodItem gift) {
        ImageLoader.getInstance().displayImage(gift.getIconUrl(), iconIv);
        textTv.setText(gift.getName());
        // coins_format takes the coin count as its single argument.
        getBtn.setText(String.format(getResources().getString(
            R.string.coins_format), gift.getCoins()));
    }
}
