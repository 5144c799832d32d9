/*
 * Shows the contents of the shared cart. The cart is taken from Cart.getCart() once, in the
 * constructor, and each onCreateView reads it again to show the current total and to list the cart
 * items through CartListingAdapter in a vertical RecyclerView. The host must be HomeActivity,
 * because the title and the bottom navigation are set through it.
 */
package com.quatevex.foreeshop.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatevex.foreeshop.Adapter.CartListingAdapter;
import com.quatevex.foreeshop.Cart.Cart;
import com.quatevex.foreeshop.HomeActivity;
import com.quatevex.foreeshop.R;

public class CartFragment extends Fragment {

    Cart cart;
    RecyclerView recyclerView;
    /**
     * Public and static, so code outside this fragment can reach the label; every onCreateView
     * reassigns it, so it points at the label of the most recently built view.
     */
    public static TextView total_Amount;
    AppCompatActivity activity;

    public CartFragment() {
        this.cart = Cart.getCart();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_cart, container, false);

        ((HomeActivity) getActivity()).setActionBarTitle("Cart");

        activity = (AppCompatActivity) getContext();

        total_Amount = view.findViewById(R.id.total_amount);
        // Total is wrapped in a fixed format, for example a total of 1500 shows as "Rs: 1500/=".
        total_Amount.setText("Rs: " + cart.getTotalPrice() + "/=");

        recyclerView = view.findViewById(R.id.RecyclerView_Cart);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new CartListingAdapter(getActivity(), cart.getListOfCartItems()));

        // Highlights the cart entry in HomeActivity's static bottom navigation, which must already
        // be set up before this view is built.
        HomeActivity.navigation.setSelectedItemId(R.id.navigation_cart);

        return view;
    }
}
