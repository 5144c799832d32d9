/*
 * Lists the product categories. onCreateView inflates the category layout, sets the title on the
 * host HomeActivity, and hands HomeFragment's static categories list to a CategoryAdapter in a
 * vertical RecyclerView. No data is loaded or held here.
 */
package com.quatevex.foreeshop.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatevex.foreeshop.Adapter.CategoryAdapter;
import com.quatevex.foreeshop.HomeActivity;
import com.quatevex.foreeshop.R;

public class CategoryFragment extends Fragment {

    RecyclerView recyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        ((HomeActivity) getActivity()).setActionBarTitle("Categories");
        recyclerView = view.findViewById(R.id.RecyclerView_listing);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // What appears depends entirely on what HomeFragment.categories holds at the moment this
        // view is created.
        recyclerView.setAdapter(new CategoryAdapter(getActivity(), HomeFragment.categories));
        return view;
    }
}
