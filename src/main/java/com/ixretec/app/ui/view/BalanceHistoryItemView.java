/*
 * Row view for a payout history entry. It shows the name, destination account, the date string
 * exactly as received, the coin amount and the destination icon, plus a status icon chosen from
 * the status text. When the entry carries a code, tapping the whole row copies that code to the
 * clipboard and shows a toast; otherwise the copy icon is hidden and the click listener is
 * cleared. Child views are looked up once in the constructor and reused across bind calls.
 */
package com.ixretec.app.ui.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixretec.app.R;
import com.ixretec.app.api2.model.BalanceHistoryItem;

public class BalanceHistoryItemView extends FrameLayout {

    private final ImageView destinationIv;
    private final TextView accountTv;
    private final TextView dateTv;
    private final TextView sumTv;
    private final TextView nameTv;
    private final ImageView statusIv;
    private final ImageView copyIv;

    public BalanceHistoryItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_item_balance_history, this);

        destinationIv = findViewById(R.id.destination_iv);
        accountTv = findViewById(R.id.account_tv);
        dateTv = findViewById(R.id.date_tv);
        sumTv = findViewById(R.id.sum_tv);
        nameTv = findViewById(R.id.name_tv);
        statusIv = findViewById(R.id.status_iv);
        copyIv = findViewById(R.id.copy_iv);
    }

    public void bind(final BalanceHistoryItem balanceHistoryItem) {
        nameTv.setText(balanceHistoryItem.getName());
        accountTv.setText(balanceHistoryItem.getDestination());
        dateTv.setText(balanceHistoryItem.getCreatedAt());
        sumTv.setText(String.format(getResources().getString(
            R.string.coins_format),
                                    balanceHistoryItem.getCoins()));
        ImageLoader.getInstance().displayImage(balanceHistoryItem.getIconUrl(), destinationIv);
        // INVISIBLE rather than GONE keeps the icon's space, so rows with and without a code keep
        // the same layout.
        copyIv.setVisibility(TextUtils.isEmpty(balanceHistoryItem.getCode()) ? View.INVISIBLE :
                View.VISIBLE);
        // Passing null replaces any listener from a previous bind, so a reused row without a code
        // cannot copy an older item's code.
        setOnClickListener(TextUtils.isEmpty(balanceHistoryItem.getCode()) ?
            null :
            new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip label is the fixed text Code; the copied text is the code of the
                    // item captured by the final parameter.
                    ClipData clip = ClipData.newPlainText("Code", balanceHistoryItem.getCode());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(),
                                   R.string.message_gift_code_copied,
                                   Toast.LENGTH_LONG)
                        .show();
                }
            });
        // New and Process show pending, Finished shows success, and Error and Rejected show
        // failure; the matching is case-sensitive.
        switch (balanceHistoryItem.getStatus()) {
            case "New":
            case "Process":
                statusIv.setImageResource(R.drawable.ic_payount_pending);
                break;
            case "Finished":
                statusIv.setImageResource(R.drawable.ic_payout_ok);
                break;
            case "Error":
            case "Rejected": statusIv.setImageResource(R.drawable.ic_payout_failed);
                break;
            // Any other status leaves statusIv unchanged, so a reused row can keep the icon from
            // its previous item.
            default:
        }
    }
}
