/*
 * Shows the channels of a playlist that arrives as a JSON string, turned into unsaved favourite
 * records so that the shared favourites adapter can draw them and star them. onCreate parses the
 * extra and copies each channel's name, address, image and duration into a new
 * IPTVChannelFavorite. It then binds the list to a one-column grid. A row tap starts
 * PlayerActivity with that row's address under "url_key". The star toggle is handled entirely
 * inside the adapter, so the favourites callback here does nothing.
 */
package info.tvonline.m3u.w3u.m3u8.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import info.tvonline.m3u.w3u.m3u8.R;
import info.tvonline.m3u.w3u.m3u8.adapter.FavoriteChannelsAdapter;
import info.tvonline.m3u.w3u.m3u8.blackmesa.IPTVChannel;
import info.tvonline.m3u.w3u.m3u8.blackmesa.IPTVChannelFavorite;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels of one playlist, given as JSON under "channel_list". A tap plays the channel; the
 * star saves it to the favourites.
 */
public class ChannelListActivity extends AppCompatActivity {
    /**
     * Shared by reference with the adapter and with the click listener below, which reads a row's
     * address from it by adapter position.
     */
    private List<IPTVChannelFavorite> channels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_favorites);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // getExtras() must be non-null. If "channel_list" is absent, Gson returns null for a null
        // string and the loop below throws. The TypeToken makes Gson build IPTVChannel objects
        // rather than generic maps.
        List<IPTVChannel> iptvChannels = new Gson().fromJson(getIntent().getExtras().getString("channel_list"),
                new TypeToken<List<IPTVChannel>>() {
                }.getType());
        for (IPTVChannel iptvChannel : iptvChannels) {
            // A fresh object per channel. Nothing is stored here; storing happens only when the
            // star is pressed.
            IPTVChannelFavorite channel = new IPTVChannelFavorite();
            channel.setName(iptvChannel.getName());
            channel.setUrl(iptvChannel.getUrl());
            channel.setImage(iptvChannel.getImage());
            channel.setDuration(iptvChannel.getDuration());
            channels.add(channel);
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerViewChannels);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // An empty playlist swaps the grid for the no-channels text. The adapter is still attached
        // below, with zero rows.
        if (channels.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            findViewById(R.id.textViewNoChannels).setVisibility(View.VISIBLE);
        }
        FavoriteChannelsAdapter adapter = new FavoriteChannelsAdapter(channels, this);
        adapter.setClickListener(new FavoriteChannelsAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Intent intent = new Intent(getApplicationContext(), PlayerActivity.class);
                // position is the adapter position, so it indexes the same list the adapter draws.
                intent.putExtra("url_key", channels.get(position).getUrl());
                startActivity(intent);
            }

            @Override
            public void onFavoritesChanged(int position, View v) {
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
