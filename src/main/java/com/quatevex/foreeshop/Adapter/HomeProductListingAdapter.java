/*
 * Shows products as cards with name, price, image and a count read from the Cart, keyed by product
 * id. The plus and minus buttons change the Cart through the private addToCart and removeFromCart
 * helpers, which update only that card's count text instead of redrawing the list. A separate
 * add-to-cart button adds a product once and refuses one that already has a Cart entry. Tapping
 * the card stores the product in HomeFragment.currentDetails and swaps an ItemDetailsFragment into
 * content_frame.
 */
package com.quatevex.foreeshop.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quatevex.foreeshop.Cart.Cart;
import com.quatevex.foreeshop.Fragments.HomeFragment;
import com.quatevex.foreeshop.Fragments.ItemDetailsFragment;
import com.quatevex.foreeshop.R;
import com.quatevex.foreeshop.model.AllProducts;
import com.google.android.material.button.MaterialButton;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeProductListingAdapter extends RecyclerView.Adapter<HomeProductListingAdapter.HomeProductListingViewHolder> {
    Cart cart = Cart.getCart();
    private Context context;
    private ArrayList<AllProducts> list;
    public static ArrayList<AllProducts> currentDetails;

    public HomeProductListingAdapter(Context context, ArrayList<AllProducts> list){
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public HomeProductListingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_layout, parent, false);
        return new HomeProductListingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeProductListingViewHolder holder, int position) {
        final AllProducts currentProduct = list.get(position);

        holder.name.setText(currentProduct.getTitle());
        // The price string is shown as received, with no parsing or rounding.
        holder.price.setText("Rs: "+currentProduct.getPrice());
        Picasso.get().load(currentProduct.getImage()).fit().into(holder.image);

        // No map entry means the product is not in the cart and shows "0"; with an entry the
        // stored count is shown.
        if(cart.getHashMapCartItems().get(currentProduct.getId())!=null){
            holder.quantity.setText(Integer.toString(cart.getHashMapCartItems().get(list.get(position).getId())));
        }
        else {
            holder.quantity.setText("0");
        }

        holder.increment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart(holder,position);
            }
        });

        holder.decrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               removeFromCart(holder,position);
            }
        });

        holder.addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any entry, whatever its count, counts as already in the cart; only a missing
                // entry triggers the first add, through the same helper as the plus button.
                if(cart.getHashMapCartItems().get(list.get(position).getId())!=null){
                    Toast.makeText(context, "Already In Cart", Toast.LENGTH_SHORT).show();
                }
                else {

                    addToCart(holder,position);
                    Toast.makeText(context, "Added into Cart", Toast.LENGTH_SHORT).show();
                }




            }
        });

        holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new list replaces the static HomeFragment.currentDetails on each tap, so it
                // holds only the last tapped product, and it is filled before the transaction
                // commits.
                HomeFragment.currentDetails = new ArrayList<>();

                // The cast requires the card's context to be an AppCompatActivity.
                AppCompatActivity activity = (AppCompatActivity) holder.constraintLayout.getContext();
                HomeFragment.currentDetails.add(currentProduct);
                // Adding to the back stack lets Back return from the details screen to this
                // listing.
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,
                        new ItemDetailsFragment()).addToBackStack("tag").commit();

            }
        });

    }

    /**
     * Adds one unit through the Cart and reads the count back from the map instead of counting
     * locally, so the text matches what the Cart stored, e.g. 2 becomes 3.
     */
    private  void addToCart(HomeProductListingViewHolder holder,int position){
        cart.addToCart(list.get(position),list.get(position).getId());
        holder.quantity.setText(Integer.toString(cart.getHashMapCartItems().get(list.get(position).getId())));


    }

    /**
     * Calls Cart.removeFromCart only when the product has an entry, then reads the map again: if
     * the entry is gone after the removal the card shows "0", otherwise the remaining count.
     */
    private  void removeFromCart(HomeProductListingViewHolder holder,int position){
        if(cart.getHashMapCartItems().get(list.get(position).getId())!=null){
            cart.removeFromCart(list.get(position),list.get(position).getId());
            if(cart.getHashMapCartItems().get(list.get(position).getId())!=null){
                holder.quantity.setText(Integer.toString(cart.getHashMapCartItems().get(list.get(position).getId())));
            }
            else{
                holder.quantity.setText("0");
            }


        }
        else {

            holder.quantity.setText("0");
        }


    }


    @Override
    public int getItemCount() {
        if(list!=null){
            return list.size();
        }else {
            return 0;
        }

    }

    public class HomeProductListingViewHolder extends RecyclerView.ViewHolder{

        TextView name,price,quantity;
        ImageView image,increment,decrement;
        ConstraintLayout constraintLayout;
        MaterialButton addToCart;

        /**
         * Looks up the card's views once so each bind reuses them.
         */
        public HomeProductListingViewHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.item_title);
            price = itemView.findViewById(R.id.item_price);
            image = itemView.findViewById(R.id.item_image);
            increment = itemView.findViewById(R.id.increment);
            decrement = itemView.findViewById(R.id.decrement);
            addToCart = itemView.findViewById(R.id.add_to_cart);
            constraintLayout = itemView.findViewById(R.id.item_layout);
            quantity = itemView.findViewById(R.id.item_quantity);

        }
    }
}
