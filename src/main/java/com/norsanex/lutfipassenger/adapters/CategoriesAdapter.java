/*
 * Fills a RecyclerView with a mixed list of Section headers and EstimatesModel.Estimate rows, and
 * picks each row's layout from the runtime type of its item. Estimate rows take their prices, the
 * duration and the points check from the EstimatesModel.Data passed in at construction. The
 * currency comes from the country the app has selected. Each estimate row sends its position and
 * car category to the RowSelected callback when tapped. Highlighting compares the position with
 * Constants.LAST_ESTIMATE_ROW at bind time, so a changed value shows only on rows that are bound
 * again.
 */
package com.norsanex.lutfipassenger.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.model.CarCategory;
import com.norsanex.lutfipassenger.model.EstimatesModel;
import com.norsanex.lutfipassenger.model.Section;
import com.norsanex.lutfipassenger.utils.Constants;
import com.norsanex.lutfipassenger.utils.LutfiApp;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class CategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private RowSelected rowSelected;
    private Context context;
    private List<Object> data;
    /**
     * View type that getItemViewType returns for Section items; every other item gets type 0 and
     * the estimate layout.
     */
    private int SECTON_VIEW = 1;
    private EstimatesModel.Data estimateModel;

    public CategoriesAdapter(Context context, List<Object> data, EstimatesModel.Data estimateModel, RowSelected rowSelected) {

        this.rowSelected = rowSelected;
        this.context = context;
        this.data = data;
        this.estimateModel = estimateModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == SECTON_VIEW) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_sections, parent, false);
            return new SectionViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_car_category, parent, false);
            return new EstimateViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        EstimatesModel.Estimate estimate;
        Section section;
        if (getItemViewType(position) == SECTON_VIEW) {
            section = (Section) data.get(position);

            SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
            sectionViewHolder.tvTitle.setText(section.getTitle());
            // The first header hides its separator line and later headers show it; both branches
            // set visibility because holders are recycled.
            if (position == 0)
                sectionViewHolder.topLine.setVisibility(View.GONE);
            else
                sectionViewHolder.topLine.setVisibility(View.VISIBLE);

        } else {
            estimate = (EstimatesModel.Estimate) data.get(position);

            EstimateViewHolder estimateViewHolder = (EstimateViewHolder) holder;
            // Strike-through is cleared first because a recycled holder may still carry it from a
            // discounted row.
            estimateViewHolder.tvPriceInitial.setPaintFlags(estimateViewHolder.tvPriceInitial.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

            // Prices appear only when the estimate data has points; otherwise the three price
            // fields are blanked so no text from a recycled row stays.
            if (!estimateModel.getPoints().isEmpty()) {
                estimateViewHolder.tvPriceAfterDiscount.setText(estimate.getPriceAfterDiscount());
                estimateViewHolder.tvPriceInitial.setText(estimate.getPrice());
                estimateViewHolder.tvCurrency.setText(LutfiApp.getApplication().getCountryAndCity().getCountry().getCurrency());
                // A non-empty discounted price switches to the offer layout and strikes through
                // the original price; otherwise the no-offer layout puts price and currency on the
                // car name's baseline.
                if (!estimate.getPriceAfterDiscount().isEmpty()) {
                    estimateViewHolder.itemContainer.setConstraintSet(estimateViewHolder.offerContrainSet);
                    estimateViewHolder.tvCurrencyOffer.setText(LutfiApp.getApplication().getCountryAndCity().getCountry().getCurrency());
                    estimateViewHolder.tvPriceInitial.setPaintFlags(estimateViewHolder.tvPriceAfterDiscount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    estimateViewHolder.itemContainer.setConstraintSet(estimateViewHolder.noOfferConstrain);
                }
            } else {
                estimateViewHolder.tvPriceInitial.setText("");
                estimateViewHolder.tvPriceAfterDiscount.setText("");
                estimateViewHolder.tvCurrency.setText("");

            }

            // The row at Constants.LAST_ESTIMATE_ROW gets the highlight background and the
            // category's active image; every other row gets the plain background and the normal
            // image.
            if (position == Constants.LAST_ESTIMATE_ROW)
                estimateViewHolder.itemContainer.setBackgroundResource(R.color.blue_mid_light);
            else
                estimateViewHolder.itemContainer.setBackgroundResource(R.color.white_smoked);

            Glide.with(context)
                    .load(position == Constants.LAST_ESTIMATE_ROW ? estimate.getCategory().getImage_active() : estimate.getCategory().getImage())
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(estimateViewHolder.imgCar);
            estimateViewHolder.tvCarName.setText(estimate.getCategory().getName());
            // Duration comes from the shared estimate data, not the row, so every estimate row
            // shows the same value.
            estimateViewHolder.tvDauration.setText(estimateModel.getDuration());
            // The lambda captures the position and category as they were at bind time.
            holder.itemView.setOnClickListener(view -> {
                rowSelected.onRowSelected(position, estimate.getCategory());
            });

            // An inactive category (active flag 0) shows the soon label in the price slot and
            // clears the original price. It is disabled, so a touch does not fire the click
            // listener, and it is drawn at 60% opacity. Active rows reset both because holders are
            // recycled.
            if (estimate.getCategory().getActive() == 0) {
                estimateViewHolder.tvPriceAfterDiscount.setText(context.getString(R.string.soon));
                estimateViewHolder.tvPriceInitial.setText("");
                estimateViewHolder.itemView.setEnabled(false);
                holder.itemView.setAlpha((float) .6);
            } else {

                estimateViewHolder.itemView.setEnabled(true);
                holder.itemView.setAlpha((float) 1.0);
            }


        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not a Section is cast to an Estimate in onBindViewHolder, so the list
        // must hold only these two types.
        return data.get(position) instanceof Section ? SECTON_VIEW : 0;
    }

    /**
     * Implemented by the host to learn which estimate row was tapped, with its adapter position
     * and car category.
     */
    public interface RowSelected {
        void onRowSelected(int position, CarCategory category);
    }

    class EstimateViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout itemContainer;
        private TextView tvCarName,
                tvCurrency,
                tvCurrencyOffer,
                tvPriceAfterDiscount,
                tvPriceInitial
                , tvDauration;
        private ImageView imgCar;
        /**
         * Both sets start as copies of the inflated item layout; the offer set keeps it as is,
         * while the no-offer set is edited in the constructor.
         */
        ConstraintSet offerContrainSet = new ConstraintSet();
        ConstraintSet noOfferConstrain = new ConstraintSet();

        EstimateViewHolder(View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.itemContainer);
            tvCarName = itemView.findViewById(R.id.tv_categories_name);
            tvCurrency = itemView.findViewById(R.id.tv_currency);
            tvCurrencyOffer = itemView.findViewById(R.id.tv_currency_offer);
            tvPriceAfterDiscount = itemView.findViewById(R.id.tv_price_offer);
            tvPriceInitial = itemView.findViewById(R.id.tv_price);
            imgCar = itemView.findViewById(R.id.iv_too_car);
            tvDauration = itemView.findViewById(R.id.tv_time_estimate);
            offerContrainSet.clone(itemContainer);
            noOfferConstrain.clone(itemContainer);
            //different paramters for same elements
            noOfferConstrain.clear(R.id.tv_price, ConstraintSet.TOP);
            noOfferConstrain.clear(R.id.tv_currency, ConstraintSet.TOP);
            noOfferConstrain.clear(R.id.tv_price, ConstraintSet.BOTTOM);
            noOfferConstrain.clear(R.id.tv_currency, ConstraintSet.BOTTOM);
            // The top and bottom anchors are cleared first, so only this baseline link to the car
            // name sets the vertical position of price and currency.
            noOfferConstrain.connect(R.id.tv_price, ConstraintSet.BASELINE, R.id.tv_categories_name, ConstraintSet.BASELINE);
            noOfferConstrain.connect(R.id.tv_currency, ConstraintSet.BASELINE, R.id.tv_categories_name, ConstraintSet.BASELINE);
        }
    }

    class SectionViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private View topLine;

        SectionViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            topLine = itemView.findViewById(R.id.topLine);

        }
    }
}
