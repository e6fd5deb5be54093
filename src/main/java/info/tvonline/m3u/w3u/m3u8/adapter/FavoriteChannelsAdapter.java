/*
 * Binds favourite-channel records to rows and lets each row's star toggle whether its record is
 * stored. A record counts as stored while its id is non-null: binding picks the star drawable from
 * that. A star click either deletes the record and clears its id, or saves it. It then rebinds the
 * row and tells the listener, so a screen can react, for example by dropping a removed favourite.
 */
package info.tvonline.m3u.w3u.m3u8.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import info.tvonline.m3u.w3u.m3u8.R;
import info.tvonline.m3u.w3u.m3u8.blackmesa.IPTVChannelFavorite;

import java.util.List;

/**
 * One row a channel: logo, name and a star that shows whether the channel is saved as a
 * favourite. The star saves an unsaved channel and deletes a saved one.
 */
public class FavoriteChannelsAdapter extends RecyclerView.Adapter<FavoriteChannelsAdapter.ViewHolder> {
    /**
     * The caller's list, not copied: both this class and its listener index it by adapter
     * position.
     */
    private List<IPTVChannelFavorite> channels;
    private Context context;
    /**
     * Both click handlers call this without a null check, so it must be set before any row can be
     * tapped.
     */
    private ClickListener clickListener;

    public interface ClickListener {
        void onItemClick(int position, View v);

        void onFavoritesChanged(int position, View v);
    }

    public FavoriteChannelsAdapter(List<IPTVChannelFavorite> channels, Context context) {
        this.channels = channels;
        this.context = context;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final IPTVChannelFavorite channel = channels.get(position);
        holder.name.setText(channel.getName());
        // Null or empty logo addresses are not handed to Picasso.
        if (channel.getImage() != null && channel.getImage().length() > 0) {
            Picasso.with(context).load(channel.getImage()).into(holder.logo);
        }
        // The id alone decides the star: non-null draws it on, null draws it off.
        holder.favorite.setImageResource(channel.getId() != null
                ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time rather than captured at bind time, so the index stays right
                // after rows move.
                clickListener.onItemClick(holder.getAdapterPosition(), v);
            }
        });
        holder.favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the id after delete() keeps the in-memory record in step with storage.
                // The next bind reads the id to draw the star, and the next click reads it to
                // choose save.
                if (channel.getId() != null) {
                    channel.delete();
                    channel.setId(null);
                } else {
                    channel.save();
                }
                // Rebinding redraws the star from the id just changed. The listener then gets the
                // same position.
                notifyItemChanged(holder.getAdapterPosition());
                clickListener.onFavoritesChanged(holder.getAdapterPosition(), v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    /**
     * Looks up the logo, name and star views once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView name;
        ImageButton favorite;

        ViewHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.imageViewChannelLogo);
            name = (TextView) itemView.findViewById(R.id.textViewChannelName);
            favorite = (ImageButton) itemView.findViewById(R.id.imageButtonFavorite);
        }
    }
}
