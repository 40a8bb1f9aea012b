/*
 * Shows the payout methods (gifts) offered for one country, lets the user switch country with a
 * spinner, and turns a tapped gift into a payout request. The country list, the gift list and the
 * payout each send a signed parameter map through api. When the session has expired, each renews
 * it and repeats the same call. The country field is shared state: the spinner writes it,
 * loadGifts reads it, and late gift answers are checked against it. Loading state is reported
 * through the inherited onStartLoading, onOk and onError.
 */
package com.ixretec.app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixretec.app.R;
import com.ixretec.app.api2.ApiCallback;
import com.ixretec.app.api2.ApiUtils;
import com.ixretec.app.api2.model.ApiError;
import com.ixretec.app.api2.model.CountriesList;
import com.ixretec.app.api2.model.Country;
import com.ixretec.app.api2.model.PayoutTicketMethodItem;
import com.ixretec.app.api2.response.EmptyResponse;
import com.ixretec.app.api2.response.GenericResponse;
import com.ixretec.app.api2.response.PayoutTicketMethodItemListResponse;
import com.ixretec.app.ui.adapter.GiftsAdapter;
import com.ixretec.app.ui.listener.GiftClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

public class GiftsFragment
        extends Api2Fragment
        implements GiftClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Created in onCreateView and filled by loadGifts; taps on its rows come back through
     * onGiftClick.
     */
    private GiftsAdapter giftsAdapter;
    private Spinner countriesSpinner;
    /**
     * Code of the country whose gifts are wanted. It starts as "us" so the first gift load in
     * onViewCreated has a value before the country list arrives, and each spinner selection
     * overwrites it.
     */
    private String country = "us";
    /**
     * Null until the country request succeeds; onRetry uses that to decide whether to ask again,
     * and spinner positions index into it.
     */
    private List<Country> countries;

    public static GiftsFragment newInstance() {
        return new GiftsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_gifts, container, false);

        countriesSpinner = view.findViewById(R.id.countries_spinner);
        // The fragment handles selections itself: each one sets country and reloads the gifts.
        countriesSpinner.setOnItemSelectedListener(this);
        final RecyclerView recyclerView = view.findViewById(R.id.gifts_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The fragment is passed as the GiftClickListener, so tapping a row ends in onGiftClick.
        giftsAdapter = new GiftsAdapter(getActivity(), this);
        recyclerView.setAdapter(giftsAdapter);

        setupBaseViews(view, recyclerView);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both requests start together and may finish in either order, so gifts for the default
        // country load while the countries are still on the way.
        loadCountries();
        loadGifts();
    }

    /**
     * Fetches the countries that have payout methods and binds them to the spinner. It never calls
     * onStartLoading, so only its failures touch the shared loading state, through onError.
     */
    private void loadCountries() {
        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(getContext()));
        }};
        // The map returned by addSign, not the one built above, is the one the request sends.
        params = ApiUtils.addSign(params);

        api.getPayoutTicketCountry(params, new ApiCallback<GenericResponse<CountriesList>>() {
            @Override
            public void onSuccess(GenericResponse<CountriesList> response, Response rawResponse) {
                // Assigned before the spinner gets an adapter, because onItemSelected indexes this
                // list and the spinner can only report a selection once it has items.
                countries = response.getData();
                ArrayAdapter<Country> countriesAdapter = new ArrayAdapter<>(getActivity(),
                        android.R.layout.simple_spinner_item, countries);
                countriesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Once it has items, the spinner selects the first entry and reports it to
                // onItemSelected, so the gift list moves from the default "us" to the first
                // country returned.
                countriesSpinner.setAdapter(countriesAdapter);
            }

            @Override
            public void onFailure(ApiError error) {
                onError();
                showErrorToast(error.getErrorTextLocalized());
            }

            @Override
            public void onNetworkError() {
                onError();
                showNetworkErrorToast();
            }

            @Override
            public void onSessionExpired() {
                // The request is repeated only after a new session is obtained; if renewal fails,
                // the network-error handling above runs instead.
                ApiUtils.renewSession(getContext(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        loadCountries();
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        onNetworkError();
                    }
                });
            }
        });
    }

    private void loadGifts() {
        loadGifts(country);
    }

    /**
     * Every path calls onStartLoading first and ends with onOk or onError. A session renewal
     * defers that end until the repeated call finishes, and an answer for a country no longer
     * selected leaves it to the request for the selected one.
     */
    private void loadGifts(final String countryCode) {
        onStartLoading();
        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(getContext()));
            // The code is captured per call, and the callbacks compare this captured value, not
            // the field, with the current selection.
            put("country", countryCode);
        }};
        params = ApiUtils.addSign(params);

        api.getPayoutTicketMethods(params, new ApiCallback<PayoutTicketMethodItemListResponse>() {
            @Override
            public void onSuccess(PayoutTicketMethodItemListResponse response, Response rawResponse) {
                // For example, the user picks "de" and then "fr" before the "de" answer arrives:
                // that answer sees country "fr" and is dropped.
                if (!countryCode.equals(country)) {
                    return;
                }
                // The adapter gets the new list and is then told to redraw everything; without
                // notifyDataSetChanged the rows would keep showing the previous country.
                giftsAdapter.setGifts(response.getData());
                giftsAdapter.notifyDataSetChanged();
                onOk();
            }

            @Override
            public void onFailure(ApiError error) {
                onError();
                showErrorToast(error.getErrorTextLocalized());
            }

            @Override
            public void onNetworkError() {
                onError();
                showNetworkErrorToast();
            }

            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(getContext(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        // Repeats the request for the captured code, so the stale-answer check
                        // still applies to the retried answer.
                        loadGifts(countryCode);
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        onNetworkError();
                    }
                });
            }
        });
    }

    /**
     * Refresh and retry both reload for the currently selected country. Retry also asks for the
     * country list again when it has not arrived.
     */
    @Override
    public void onRefresh() {
        loadGifts();
    }

    @Override
    public void onRetry() {
        if (countries == null) {
            loadCountries();
        }
        loadGifts();
    }

    @Override
    public void onGiftClick(PayoutTicketMethodItem gift) {
        showGiftDialog(gift);
    }

    /**
     * Builds a dialog with the gift's icon, name and coin cost, plus an input for where the payout
     * goes when the method needs one. Pressing OK sends the payout with the trimmed input.
     */
    private void showGiftDialog(final PayoutTicketMethodItem gift) {
        @SuppressLint("InflateParams") final View giftView = LayoutInflater.from(getActivity()).
                inflate(R.layout.view_use_gift_dialog, null);
        final EditText destinationEt = giftView.findViewById(R.id.email_et);
        final ImageView iconIv = giftView.findViewById(R.id.icon_iv);
        TextView textTv = giftView.findViewById(R.id.text_tv);
        TextView coinsTv = giftView.findViewById(R.id.coins_tv);
        // isEmpty covers both null and "", so the switch below never receives null, which would
        // throw.
        if (TextUtils.isEmpty(gift.getDestinationProperty())) {
            destinationEt.setVisibility(View.GONE);
        } else {
            // A property not listed here keeps whatever input type the layout gives, but the field
            // and its hint are still shown.
            switch (gift.getDestinationProperty()) {
                case "destinationEmail":
                    destinationEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    break;
                case "destinationPhone":
                    destinationEt.setInputType(InputType.TYPE_CLASS_PHONE);
                    break;
                case "destinationAccount":
                    destinationEt.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
            }
            destinationEt.setHint(gift.getDestinationPropertyPlaceholder());
        }
        ImageLoader.getInstance().displayImage(gift.getIconUrl(), iconIv);
        textTv.setText(gift.getName());
        // gift_coins_value is a format string that is filled with the gift's coin count.
        coinsTv.setText(String.format(getString(R.string.gift_coins_value), gift.getCoins()));

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setView(giftView)
                .setPositiveButton(R.string.title_button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is read when OK is pressed, not when the dialog opens. For a
                        // method without a destination, the hidden field gives an empty string,
                        // which payout then leaves out.
                        String destination = destinationEt.getText().toString().trim();
                        payout(gift, destination);
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * The gift's destination property name is used as the request parameter key. For example, a
     * "destinationEmail" method sends destinationEmail=<trimmed input>; a method without one, such
     * as a gift code, sends no destination.
     */
    private void payout(final PayoutTicketMethodItem gift, final String destination) {
        onStartLoading();
        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(getContext()));
            put("payoutTicketMethodItemId", gift.getId());
            if (!TextUtils.isEmpty(gift.getDestinationProperty())) {
                put(gift.getDestinationProperty(), destination);
            }
        }};
        params = ApiUtils.addSign(params);

        // Every outcome of this request ends the loading state with onOk and reports the result in
        // a toast; only a failed session renewal calls onError.
        api.createCustomerPayoutTicketRequest(params, new ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response, Response rawResponse) {
                onOk();
                showToast(R.string.message_gift_ok);
            }

            @Override
            public void onFailure(ApiError error) {
                onOk();
                showToast(error.getErrorTextLocalized());
            }

            @Override
            public void onNetworkError() {
                onOk();
                showNetworkErrorToast();
            }

            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(getContext(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        // Resends the same gift and destination, so the user does not have to
                        // enter anything again.
                        payout(gift, destination);
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        onError();
                        showNetworkErrorToast();
                    }
                });
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the countries list the adapter was built from. For example, position 2
        // picks the third country's code, which becomes the filter for loadGifts and for the
        // stale-answer check.
        country = countries.get(position).getCode();
        loadGifts();
    }

    /**
     * country keeps its last value, so the gifts already shown stay in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
