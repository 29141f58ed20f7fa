/*
 * Shows a list of filter titles. Each title string may carry extra parts after "~", and only the
 * part before it is displayed. On bind, the row's position is mapped onto the Filters object in a
 * fixed order: the COD filter if present, then range filters, then id filters. That filter's
 * selected flag picks the row background. Taps report the row position to the
 * FiltersTitleClickListener given at construction.
 */
package com.synera.android.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.android.R;
import com.synera.android.models.searchResults.Filters;

import java.util.ArrayList;

public class FiltersTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    ArrayList<String> mFilterTitles;
    Filters mFilters;
    FiltersTitleClickListener mFiltersTitleClickListener;
    /**
     * Last tapped position, -1 until the first tap on a bound row.
     */
    private Integer mSelectedPosition=-1;
    /**
     * Offset of 1 while a COD filter exists, so range and id indexes start after the COD title.
     */
    private int codFilterPosition=0;

    public FiltersTitleAdapter(ArrayList<String> filterTitles, Filters filters, FiltersTitleClickListener filtersTitleClickListener) {
        this.mFilterTitles=filterTitles;
        this.mFilters=filters;
        this.mFiltersTitleClickListener=filtersTitleClickListener;
    }
        private void changeViewBackground(Integer clickedPosition, RecyclerView.ViewHolder holder){
            Integer itemCount=getItemCount();
            Context context=((TitleViewHolder)holder).mTitleTextView.getContext();
            for(int i=0;i<itemCount;i++) {
                if (i == clickedPosition) {
                    ((TitleViewHolder) holder).mTitleTextView.setBackgroundColor(context.getResources().getColor(R.color.green_color));
                }
                else{
                    ((TitleViewHolder)holder).mTitleTextView.setBackgroundColor(context.getResources().getColor(R.color.app_background_color));
                }
            }
        }


    @Override
    public int getItemCount() {
        return mFilterTitles.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // For example, "Price~x" shows "Price".
        String title=mFilterTitles.get(position).split("~")[0];
        TextView titleTextView=((TitleViewHolder)holder).mTitleTextView;
        final Context context=titleTextView.getContext();

        titleTextView.setText(title);
        // This listener replaces the one the holder set in its constructor, so bound rows report
        // the captured position and also store it in mSelectedPosition.
        titleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFiltersTitleClickListener.onFilterTitleClicked(position);
                mSelectedPosition=position;
            }
        });


        if(mFilters.getCodFilter()!=null){
            codFilterPosition=1;
        }

        // A selected filter gets app_background_color and an unselected one white; the same rule
        // applies in every branch.
        if(mFilters.getCodFilter()!=null && mFilters.getCodFilter().getName().equalsIgnoreCase(title)){
            if(mFilters.getCodFilter().getSelected()) {
                titleTextView.setBackgroundColor(context.getResources().getColor(R.color.app_background_color));
            }
            else{
                titleTextView.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }
        else if(position<mFilters.getRangeFilters().size() + codFilterPosition && mFilters.getRangeFilters().get(position-codFilterPosition).getName().equalsIgnoreCase(title)){
                if(mFilters.getRangeFilters().get(position-codFilterPosition).getSelected()){
                    titleTextView.setBackgroundColor(context.getResources().getColor(R.color.app_background_color));
                }
                else{
                    titleTextView.setBackgroundColor(context.getResources().getColor(R.color.white));
                }
        }
        else if(position<mFilters.getIdFilters().size() + mFilters.getRangeFilters().size() + codFilterPosition && mFilters.getIdFilters().get(position-mFilters.getRangeFilters().size()-codFilterPosition).getName().equalsIgnoreCase(title)){
                if(mFilters.getIdFilters().get(position-mFilters.getRangeFilters().size()-codFilterPosition).getSelected()){
                    titleTextView.setBackgroundColor(context.getResources().getColor(R.color.app_background_color));
                }
                else{
                    titleTextView.setBackgroundColor(context.getResources().getColor(R.color.white));
                }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same title layout, so viewType is ignored.
        RecyclerView.ViewHolder viewHolder=null;
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_filter_title,parent,false);
        viewHolder=new TitleViewHolder(view);

        return viewHolder;
    }

    class TitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView mTitleTextView;
        public TitleViewHolder(View itemView) {
            super(itemView);
            mTitleTextView=(TextView)itemView.findViewById(R.id.titleTextView);
            mTitleTextView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Used only until onBindViewHolder replaces this click listener on the title view.
            mFiltersTitleClickListener.onFilterTitleClicked(getPosition());
        }
    }

    public interface FiltersTitleClickListener{
        void onFilterTitleClicked(Integer position);
    }
}
