/*
 * Shows one intro page, an image with a line of text, whose resource ids are passed to
 * newInstance.
 */
package com.ixretec.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixretec.app.R;

public class IntroPageFragment extends Fragment {
    private static final String ARG_IMAGE_ID = "image_id";
    private static final String ARG_TEXT_ID = "text_id";

    /**
     * The ids are stored in the arguments bundle, which the framework keeps when it recreates the
     * fragment, unlike constructor parameters.
     */
    public static IntroPageFragment newInstance(@DrawableRes int imageId, @StringRes int textId) {
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE_ID, imageId);
        args.putInt(ARG_TEXT_ID, textId);
        IntroPageFragment fragment = new IntroPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro, container, false);
        ImageView imageIv = view.findViewById(R.id.image_iv);
        TextView textTv = view.findViewById(R.id.text_tv);

        // This is non-null only when the fragment was made through newInstance; both ids are read
        // each time the view is created.
        Bundle args = getArguments();

        imageIv.setImageResource(args.getInt(ARG_IMAGE_ID));
        textTv.setText(args.getInt(ARG_TEXT_ID));

        return view;
    }
}
