/*
 * Inflates the error page for MainActivity's container. The layout's default message stays unless
 * the "POS" argument is "2", which swaps in the store-page error text.
 */
package com.ixrivex.project.bestmadinawallpaper.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrivex.project.bestmadinawallpaper.R;

/**
 * Error page in MainActivity's container. Argument "POS" tells the cause: "2" means the store
 * page could not be opened.
 */
public class ErrorFragment extends Fragment {

    TextView error_message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.errorfragment, container, false);
        error_message = (TextView) rootView.findViewById(R.id.textView2);
        // With no arguments, or no "POS" key, the layout text is kept, because "2".equals(null) is
        // false.
        if (getArguments() != null && "2".equals(getArguments().getString("POS"))) {
            error_message.setText(R.string.error_store_page);
        }
        return rootView;
    }
}
