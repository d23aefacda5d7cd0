/*
 * Fills a grid with the video entries of one category. Each row loads its thumbnail through Glide
 * and shows its title and duration. Only a tap on the thumbnail reaches the registered listener,
 * which receives the entry's content string and title. setdata swaps in another category's entries
 * and redraws every row.
 */
package com.nordatra.expplaki;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

public class LkexpListAdapter extends RecyclerView.Adapter<LkexpListAdapter.ViewHolder> {

    private Context context;
    private LkexpNewVideo newVideo;

    public LkexpListAdapter(Context context, LkexpNewVideo newVideo) {

        this.context = context;
        this.newVideo = newVideo;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lkexpvideo_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Glide loads the image asynchronously and crops it to fill the image view. If a recycled
        // view is bound again, the previous request for that view is replaced.
        Glide.with(context).load(newVideo.getLkexpContent().get(position).getLkexpThumbnail())
                .centerCrop()
                .into(holder.videothumb);

        holder.videoTitle.setText(newVideo.getLkexpContent().get(position).getLkexpTitle());
        holder.duration.setText(newVideo.getLkexpContent().get(position).getLkexpDuration());

        holder.videothumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener registered, a thumbnail tap does nothing.
                if (onvideoClick != null) {
                    onvideoClick.onvideoclick(newVideo.getLkexpContent().get(position).getContent(), newVideo.getLkexpContent().get(position).getLkexpTitle());
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // Row count comes straight from the category's content list, so that list must be
        // non-null.
        return newVideo.getLkexpContent().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView videothumb;
        private TextView videoTitle, duration;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            videothumb = itemView.findViewById(R.id.videothumb);
            videoTitle = itemView.findViewById(R.id.videotitiel);
            duration = itemView.findViewById(R.id.duration);
        }
    }


    /**
     * The main activity calls this on every category tap. notifyDataSetChanged rebinds all rows,
     * because the old and new lists are not compared.
     */
    public void setdata(LkexpNewVideo newVideo) {
        this.newVideo = newVideo;
        notifyDataSetChanged();
    }

    private LkexpOnvideoClick onvideoClick;

    public void onItemclickListener(LkexpOnvideoClick onvideoClick) {
        this.onvideoClick = onvideoClick;
    }


}
