/*
 * Binds saved playlists to rows that show their names, and reports row taps and delete taps to one
 * listener by adapter position. The adapter never changes the list itself. Deleting is left to the
 * listener, which gets an index into the list passed to the constructor.
 */
package info.tvonline.m3u.w3u.m3u8.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import info.tvonline.m3u.w3u.m3u8.R;
import info.tvonline.m3u.w3u.m3u8.blackmesa.IPTVUrl;

import java.util.List;

/**
 * One row a saved playlist: its name and a delete button.
 */
public class IptvUrlAdapter extends RecyclerView.Adapter<IptvUrlAdapter.ViewHolder> {
    /**
     * Held by reference, so the listener's index points into the caller's own list.
     */
    private List<IPTVUrl> iptvUrls;
    private Context context;
    /**
     * Called without a null check, so it must be set before rows can be tapped.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int index, View view);

        void onDeleteClick(int index, View view);
    }

    public IptvUrlAdapter(List<IPTVUrl> iptvUrls, Context context) {
        this.iptvUrls = iptvUrls;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_iptv_url, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Only the name is shown; the address stays in the IPTVUrl.
        holder.name.setText(iptvUrls.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so it reflects removals made since
                // binding. It is RecyclerView.NO_POSITION (-1) while the row is being removed.
                onItemClickListener.onItemClick(holder.getAdapterPosition(), v);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the index is passed on; the listener does the removal and any refresh.
                onItemClickListener.onDeleteClick(holder.getAdapterPosition(), v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return iptvUrls.size();
    }

    /**
     * Holds the name label and the delete button, found once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        Button delete;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.textViewIptvName);
            delete = (Button) itemView.findViewById(R.id.buttonDelete);
        }
    }
}
