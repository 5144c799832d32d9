/*
 * Shows the product at index 0 of HomeFragment.currentDetails: its image, title, HTML description,
 * price and rating, and lets the user add it to the shared cart once. Every field is read from
 * that static list inside onCreateView, so the list must hold at least one item before the view is
 * built, and the host must be a HomeActivity for the title cast to succeed.
 */
package com.quatevex.foreeshop.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.quatevex.foreeshop.Cart.Cart;
import com.quatevex.foreeshop.HomeActivity;
import com.quatevex.foreeshop.R;
import com.squareup.picasso.Picasso;

public class ItemDetailsFragment extends Fragment {
    TextView title1;
    TextView title2;
    WebView description;
    ImageView imageView;
    TextView price;
    TextView add_to_cart;
    RatingBar ratingBar;
    /**
     * Singleton cart shared with the rest of the app, so an item added here shows up wherever that
     * cart is read.
     */
    Cart cart = Cart.getCart();
    AppCompatActivity activity;
    public ItemDetailsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_item_details, container, false);
        ( (HomeActivity) getActivity()).setActionBarTitle("Details");
        activity = (AppCompatActivity) getContext();

        imageView = view.findViewById(R.id.item_image);
        title2 = view.findViewById(R.id.item_title2);
        price = view.findViewById(R.id.item_price);
        description = view.findViewById(R.id.item_description);
        add_to_cart = view.findViewById(R.id.add_to_cart);
        ratingBar = view.findViewById(R.id.item_rating);
        Picasso.get().load(HomeFragment.currentDetails.get(0).getImage()).fit().into(imageView);
        title2.setText(HomeFragment.currentDetails.get(0).getTitle());
        // The description is treated as markup, so it goes into a WebView as text/html with UTF-8
        // rather than into a TextView.
        description.loadData(HomeFragment.currentDetails.get(0).getDescription(), "text/html; charset=UTF-8", null);
        price.setText("Rs: "+HomeFragment.currentDetails.get(0).getPrice());

        // Concatenating with "" turns the rating into a string whatever its type, so a rating of 4
        // becomes "4" and then 4.0f stars; a non-numeric value throws NumberFormatException here.
        ratingBar.setRating(Float.parseFloat(HomeFragment.currentDetails.get(0).getRatings() + ""));

        add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cart entries are keyed by product id, so a non-null lookup means the product is
                // already present and a second add is refused rather than duplicated.
                if( cart.getHashMapCartItems().get(HomeFragment.currentDetails.get(0).getId()) != null){
                    Toast.makeText(getContext(), "Already In Cart", Toast.LENGTH_SHORT).show();
                }else{
                    cart.addToCart(HomeFragment.currentDetails.get(0), HomeFragment.currentDetails.get(0).getId());
                    Toast.makeText(getContext(), "Added into Cart", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }
}
