/*
 * Shows subcategories as tiles with a name and picture, and a tap opens a ProductListingFragment
 * for that subcategory. The tile passes only the subcategory's slug in the fragment's arguments
 * under "slug". It then replaces content_frame with the listing and adds the change to the back
 * stack.
 */
package com.quatevex.foreeshop.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quatevex.foreeshop.Fragments.ProductListingFragment;
import com.quatevex.foreeshop.R;
import com.quatevex.foreeshop.model.Category_Product;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeSubCategoryAdapter extends RecyclerView.Adapter<HomeSubCategoryAdapter.HomeSubCategoryHolder> {

    Context context;
    ArrayList<Category_Product> sub_category;

    public HomeSubCategoryAdapter(Context context, ArrayList<Category_Product> sub_category) {
        this.context = context;
        this.sub_category = sub_category;
    }

    @NonNull
    @Override
    public HomeSubCategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_home_sub_category,parent,false);
        return new HomeSubCategoryAdapter.HomeSubCategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeSubCategoryHolder holder, int position) {
        final Category_Product currentProduct = sub_category.get(position);

        holder.textView.setText(currentProduct.getName());

        // A null or empty image string falls back to the bundled handbags drawable. The null test
        // comes first so equalsIgnoreCase is never called on null, and the fallback also replaces
        // any picture left in a recycled tile.
        if(currentProduct.getImage()!=null && !currentProduct.getImage().equalsIgnoreCase("")){
            Picasso.get().load(currentProduct.getImage()).fit().into(holder.imageView);
        }
        else {
            Picasso.get().load(R.drawable.handbags).fit().into(holder.imageView);
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the tile's context to be an AppCompatActivity.
                AppCompatActivity activity = (AppCompatActivity) holder.layout.getContext();
                Bundle bundle = new Bundle();
                bundle.putString("slug",currentProduct.getSlug());
                ProductListingFragment fragment = new ProductListingFragment();
                fragment.setArguments(bundle);
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame,fragment).addToBackStack("tag").commit();

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero tiles instead of failing.
        if(sub_category!=null){
            return sub_category.size();
        }
        else {
            return 0;
        }

    }

    public class HomeSubCategoryHolder extends RecyclerView.ViewHolder{

        TextView textView;
        ImageView imageView;
        ConstraintLayout layout;

        /**
         * The constructor is private, yet the enclosing adapter can still call it in
         * onCreateViewHolder because Java lets an outer class reach its inner class's private
         * members.
         */
        private HomeSubCategoryHolder(@NonNull View itemView) {
            super(itemView);

            textView= itemView.findViewById(R.id.textView);
            imageView=itemView.findViewById(R.id.imageView);
            layout=itemView.findViewById(R.id.layout);

        }
    }
}
