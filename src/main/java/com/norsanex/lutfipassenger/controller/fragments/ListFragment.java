/*
 * Shows a list of arbitrary objects in a vertical RecyclerView through GeneralAdapter, with an
 * empty-state layout when the list is null or empty. newInstance puts the list and the empty-state
 * text in the arguments. onCreate reads the text, and onCreateView inflates the views and loads
 * the list. Later, updateList swaps or refreshes the data and decides whether the adapter is
 * rebuilt or only notified.
 */
package com.norsanex.lutfipassenger.controller.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.adapters.GeneralAdapter;

import java.io.Serializable;
import java.util.List;

public class ListFragment extends Fragment {
    private List<Object> historyList;
    private GeneralAdapter generalAdapter;
    private static final String ARG_ITEMS_LIST = "items";
    private static final String ARG_NO_ITEM = "no_items";
    private View view;
    private RecyclerView rcView;
    private   View  layNoItem;
    private LinearLayoutManager layoutManager;
    private TextView tvNoItem;
    /**
     * Default empty-state text; onCreate overwrites it whenever arguments exist.
     */
    private String noItems = "No Items Found";
    private String type = "";
    private ProgressBar pbar;

    public ListFragment() {
    }


    @SuppressWarnings("unchecked")
    public static ListFragment newInstance(List<Object> items, String type) {
        ListFragment fragment = new ListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ITEMS_LIST, (Serializable) items);
        args.putString("history_type", type);
        // The type string is stored twice, and the ARG_NO_ITEM copy becomes the empty-state text,
        // so newInstance(items, "rides") shows "rides" when the list is empty.
        args.putString(ARG_NO_ITEM, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            try {
                // Bundle.getString returns null rather than throwing for a missing key, so the
                // catch only covers unexpected failures by falling back to the no_item string
                // resource.
                noItems = getArguments().getString(ARG_NO_ITEM);
            }catch (Exception e){
                noItems  = getString(R.string.no_item);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_list, container, false);
        pbar = view.findViewById(R.id.pbar);
        tvNoItem = view.findViewById(R.id.tv_no_item);
        tvNoItem.setText(noItems);
        layNoItem = view.findViewById(R.id.lay_no_items);
        layNoItem.setVisibility(View.GONE);
        rcView = view.findViewById(R.id.rc_view);
        layoutManager = new LinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL,
                false);
        rcView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) rcView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Only a fragment built with an items list loads data here; without that key the list
        // stays unset until updateList is called.
        if (getArguments().containsKey(ARG_ITEMS_LIST)) {
            historyList = (List<Object>) getArguments().getSerializable(ARG_ITEMS_LIST);
            updateAdapter();
        }

        return view;
    }


    /**
     * The adapter is built around the list present at that moment and rebuilt when updateList hands
     * in a different list; otherwise later calls only notify it.
     */
    private void updateAdapter() {
        // If this runs before onCreateView, layNoItem and rcView are still null; the resulting
        // exception is caught and printed, and nothing is shown.
        try {
            if (historyList == null) {
                layNoItem.setVisibility(View.VISIBLE);

                return;
            }

            if (generalAdapter != null) {
                generalAdapter.notifyDataSetChanged();
            } else {
                generalAdapter = new GeneralAdapter(getActivity(), historyList);
                rcView.setAdapter(generalAdapter);
            }


            if (historyList.size() == 0) {
                layNoItem.setVisibility(View.VISIBLE);
            } else {
                layNoItem.setVisibility(View.GONE);

            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }



    public void updateList(List<Object> list) {
        // Compared by reference: the same list object handed in after its contents change keeps
        // the adapter and only notifies it, while any other list object, even an equal one, drops
        // the adapter so updateAdapter builds a new one around it.
        if (list != historyList) {
            generalAdapter = null;
        }
        this.historyList = list;
        updateAdapter();
    }
}
