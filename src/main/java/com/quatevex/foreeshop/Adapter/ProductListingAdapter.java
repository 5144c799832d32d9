/*
 * Binds a list of AllProducts into rows that show the title, price, image and the quantity held in
 * the shared Cart singleton. Each row's plus, minus and add controls call Cart to change the
 * stored count. The row's quantity text is then reread from the cart map, so the row shows what
 * the cart holds rather than keeping its own counter. Tapping the row body opens
 * ItemDetailsFragment for that product through a static list on HomeFragment.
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

public class ProductListingAdapter extends RecyclerView.Adapter<ProductListingAdapter.ProductListViewHolder> {

    private Context context;
    private ArrayList<AllProducts> list;
    /**
     * Taken when the adapter is built. The first Cart.getCart() call in the app restores the cart
     * from the local database, so HomeActivity's database controller and badge must already exist.
     */
    Cart cart = Cart.getCart();

    public ProductListingAdapter(Context context, ArrayList<AllProducts> list) {
        this.context = context;
        this.list = list;
    }


    @NonNull
    @Override
    public ProductListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_item_layout, parent, false);
        return new ProductListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductListViewHolder holder, int position) {

        AllProducts currentProduct = list.get(position);
        holder.name.setText(currentProduct.getTitle());
        // The price is shown as the product returns it, prefixed with "Rs: " and with no number
        // formatting.
        holder.price.setText("Rs: " + currentProduct.getPrice());

        Picasso.get().load(currentProduct.getImage()).fit().into(holder.image);

        // The cart map is keyed by product id and holds a count, and a missing key means zero: id
        // 7 mapped to 2 shows "2", while an absent id shows "0".
        if (cart.getHashMapCartItems().get(currentProduct.getId()) != null) {
            holder.quantity.setText(Integer.toString(cart.getHashMapCartItems().get(list.get(position).getId())));

        } else {
            holder.quantity.setText("0");
        }

        holder.increment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart(holder, position);

            }
        });

        holder.decrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFromCart(holder, position);

            }
        });

        // This button adds only the first unit. Once the id is in the cart it just shows a toast,
        // and further units come from the increment control.
        holder.addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cart.getHashMapCartItems().get(list.get(position).getId()) != null) {
                    Toast.makeText(context, "Already In Cart", Toast.LENGTH_SHORT).show();
                } else {
                    addToCart(holder, position);
                    Toast.makeText(context, "Added into Cart", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh one-element list is placed on the static field before the fragment is
                // created, so ItemDetailsFragment sees this product and not one from an earlier
                // tap.
                HomeFragment.currentDetails = new ArrayList<>();
                // The cast succeeds only when the row's context is an AppCompatActivity.
                AppCompatActivity activity = (AppCompatActivity) holder.constraintLayout.getContext();
                HomeFragment.currentDetails.add(currentProduct);
                // Adding the transaction to the back stack lets the back button return to this
                // listing.
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new ItemDetailsFragment()).addToBackStack("tag").commit();


            }
        });


    }

    /**
     * Cart increments and persists the count first, and then the text is reread from the map, so a
     * row showing 2 shows 3 after the tap.
     */
    private void addToCart(ProductListViewHolder holder, int position) {
        cart.addToCart(list.get(position), list.get(position).getId());
        holder.quantity.setText(Integer.toString(cart.getHashMapCartItems().get(list.get(position).getId())));

    }

    /**
     * When the count reaches zero, Cart drops the id from the map, so the second lookup is null
     * and the row falls back to "0". With no entry at all, nothing is removed.
     */
    private void removeFromCart(ProductListViewHolder holder, int position) {

        if (cart.getHashMapCartItems().get(list.get(position).getId()) != null) {
            cart.removeFromCart(list.get(position), list.get(position).getId());
            if (cart.getHashMapCartItems().get(list.get(position).getId()) != null) {
                holder.quantity.setText(Integer.toString(cart.getHashMapCartItems().get(list.get(position).getId())));
            } else {
                holder.quantity.setText("0");
            }


        } else {
            holder.quantity.setText("0");
        }

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows.
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    public class ProductListViewHolder extends RecyclerView.ViewHolder {
        TextView name, price, quantity;
        ImageView image, increment, decrement;
        MaterialButton addToCart;
        ConstraintLayout constraintLayout;

        public ProductListViewHolder(@NonNull View itemView) {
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
