/*
 * Shows one text row per Category_Product name and, when a name is tapped, opens
 * ProductListingFragment for that category. The category's slug and name travel to the new
 * fragment as Bundle arguments. The transaction swaps the fragment into the activity's content
 * frame and records it on the back stack, so back returns to this list.
 */
package com.quatevex.foreeshop.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quatevex.foreeshop.Fragments.ProductListingFragment;
import com.quatevex.foreeshop.R;
import com.quatevex.foreeshop.model.Category_Product;

import java.util.ArrayList;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.CategoryViewHolder> {
    private Context context;
    private ArrayList<Category_Product> list;
    Boolean isClick;

    public SubCategoryAdapter(Context context, ArrayList<Category_Product> list) {
        this.context = context;
        this.list = list;
        isClick = false;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_listing2, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        Category_Product currentCategory = list.get(position);

        holder.textCategory.setText(currentCategory.getName());

        holder.textCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This cast requires the row's context to be an AppCompatActivity, whose fragment
                // manager performs the swap.
                AppCompatActivity activity = (AppCompatActivity) holder.textCategory.getContext();
                Bundle bundle = new Bundle();
                // The keys "slug" and "name" are what ProductListingFragment receives through
                // setArguments, so both sides must use the same strings.
                bundle.putString("slug", currentCategory.getSlug());
                bundle.putString("name", currentCategory.getName());
                ProductListingFragment listingFragment = new ProductListingFragment();
                listingFragment.setArguments(bundle);
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, listingFragment).addToBackStack("tag").commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows and does not throw.
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView textCategory;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            textCategory = itemView.findViewById(R.id.subCategory_name);
        }
    }
}
