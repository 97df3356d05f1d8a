package com.privomex.sujataro.homeactivityfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.privomex.sujataro.R;
import com.privomex.sujataro.activity.DiscoverActivity;
import com.privomex.sujataro.model.Product;
import com.privomex.sujataro.util.Utils;

/**
 * One product of the list, under "productdetail": its image, title, price and description.
 */
public class ProductScreenDetailsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_screen_details, container, false);
        Product product = (Product) getArguments().getSerializable("productdetail");
        ((TextView) view.findViewById(R.id.productname)).setText(product.getTitle());
        ((TextView) view.findViewById(R.id.TextViewDec)).setText(product.getDescr());
        if (product.getSelectedPrice() != null) {
            ((TextView) view.findViewById(R.id.price)).setText("Rs " + product.getSelectedPrice());
        }
        Glide.with(this).load(Utils.ImagebaseUrlForToBanner + product.getImages())
                .into((ImageView) view.findViewById(R.id.ImageView_Details));
        DiscoverActivity.thirdFragmentTitle = product.getTitle();
        return view;
    }
}
