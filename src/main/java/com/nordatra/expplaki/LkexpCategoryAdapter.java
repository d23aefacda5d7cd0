/*
 * Shows the category names from videoData's getNewVideos entries and highlights one of them. A
 * single int, selectedPosition, sets the style of every row: the row that matches it gets the
 * accent color and a visible bottom view, and every other row gets black text with the bottom view
 * gone. A tap first reports its position to the registered listener, then moves the selection and
 * rebinds all rows. setUnselectall and oldposition clear the highlight and bring it back.
 */
package com.nordatra.expplaki;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class LkexpCategoryAdapter extends RecyclerView.Adapter<LkexpCategoryAdapter.ViewHolder> {

    private Context context;
    private LkexpVideoData videoData;

    /**
     * Starts at 0, so the first category shows as selected. A value of -1 matches no row and
     * leaves every row plain.
     */
    private int selectedPosition=0;
    /**
     * Holds the selection saved by setUnselectall so that oldposition can restore it.
     */
    private int oldposition=0;

    public LkexpCategoryAdapter(Context context, LkexpVideoData videoData) {
        this.context=context;
        this.videoData=videoData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.lkexpcategoryname,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

       if(selectedPosition==position){
           holder.categoryname.setText(videoData.getNewVideos().get(position).getLkexpName());
           holder.categoryname.setTextColor(context.getResources().getColor(R.color.colorAccent));
           holder.bottomview.setVisibility(View.VISIBLE);
       }else{
           holder.categoryname.setText(videoData.getNewVideos().get(position).getLkexpName());
           holder.categoryname.setTextColor(context.getResources().getColor(R.color.black));
           holder.bottomview.setVisibility(View.GONE);
       }

       holder.categoryname.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               if(categoryClick!=null){
                   categoryClick.onCategoryclick(position);
               }
               selectedPosition=position;
               // This rebinds every row, so any other RecyclerView attached to this same adapter
               // is restyled too.
               notifyDataSetChanged();
           }
       });

    }

    @Override
    public int getItemCount() {
        return videoData.getNewVideos().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView categoryname;
        private View bottomview;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryname=itemView.findViewById(R.id.categoryname);
            bottomview=itemView.findViewById(R.id.bottomview);
        }
    }


    public void setUnselectall(){
        // Calling this twice in a row saves -1, and a later oldposition then restores no
        // highlight.
        oldposition=selectedPosition;
        selectedPosition=-1;
        notifyDataSetChanged();

    }

    public void oldposition(){
        selectedPosition = oldposition;
        notifyDataSetChanged();
    }

    private LkexpCategoryClick categoryClick;
    public void onCategoryClick(LkexpCategoryClick categoryClick){
        this.categoryClick=categoryClick;
    }


}
