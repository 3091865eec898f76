/*
 * Lists cancellation reasons and marks one row as selected. The marked row is taken from
 * Constants.CURRENT_SELECTED at bind time. A tap flips the tapped row's marker and passes the
 * reason's id and position to the OnItemClickListener. It then rebinds all rows, and that resets
 * every marker from Constants.CURRENT_SELECTED.
 */
package com.norsanex.lutfipassenger.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.model.ReasonModel;
import com.norsanex.lutfipassenger.utils.Constants;

import java.util.ArrayList;

public class ReasonsAdapter extends RecyclerView.Adapter<ReasonsAdapter.myViewHolder> {

    private ArrayList<ReasonModel.Reason> reasonsList;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int reasonId, int position);
    }

    public ReasonsAdapter(Context context, ArrayList<ReasonModel.Reason> reasonsList, OnItemClickListener listener) {
        this.listener = listener;
        this.reasonsList = reasonsList;
    }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflation uses the parent's context.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.cancel_reason_custom_row, parent, false);

        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHolder holder, int position) {
        holder.tvName.setText(reasonsList.get(position).getReason());

        // Only the row whose position equals Constants.CURRENT_SELECTED shows the marker; a value
        // outside the list's range marks no row.
        if (position == Constants.CURRENT_SELECTED) {
            holder.imgMarker.setVisibility(View.VISIBLE);
        } else {
            holder.imgMarker.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return reasonsList.size();
    }

    class myViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView imgMarker;

        myViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_reason_name);
            imgMarker = itemView.findViewById(R.id.img_marker);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This toggle is overwritten by the rebind below, so the marker shown
                    // afterwards depends on whether the listener updated
                    // Constants.CURRENT_SELECTED.
                    if (imgMarker.getVisibility() == View.VISIBLE) {

                        imgMarker.setVisibility(View.GONE);

                    } else {
                        imgMarker.setVisibility(View.VISIBLE);
                    }
                    // getAdapterPosition gives the holder's current position, used here for both
                    // the reason id lookup and the callback's position.
                    listener.onItemClick(reasonsList.get(getAdapterPosition()).getId(), getAdapterPosition());
                    notifyDataSetChanged();
                }
            });
        }
    }
}
