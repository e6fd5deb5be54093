/*
 * Turns M3U text into an unsaved IPTVUrl by splitting it on "#EXTINF:". A piece containing
 * "#EXTM3U" supplies the playlist name and params. Every other piece becomes an IPTVChannel, and
 * only channels that end up with a non-empty name are kept. The kept channels are stored as JSON
 * in channelsJson.
 */
package info.tvonline.m3u.w3u.m3u8.util;

import android.util.Log;

import com.google.gson.Gson;

import info.tvonline.m3u.w3u.m3u8.blackmesa.IPTVChannel;
import info.tvonline.m3u.w3u.m3u8.blackmesa.IPTVUrl;

import java.util.ArrayList;
import java.util.List;

public class PlaylistParser {

    public IPTVUrl parse(String m3u) {
        IPTVUrl iptvUrl = new IPTVUrl();
        List<IPTVChannel> canales = new ArrayList<>();
        // The first piece is whatever comes before the first "#EXTINF:", normally the header. Text
        // without that tag yields a single piece.
        String[] divisor = m3u.split("#EXTINF:");
        for (int i=0;i<divisor.length;i++) {
            // Any piece containing "#EXTM3U" counts as a header, and a later one overwrites the
            // name and params. With no header at all, both stay null.
            if (divisor[i].contains("#EXTM3U")) {
                if (divisor[i].contains("#PLAYLIST")) {
                    // 7 and 9 are the lengths of "#EXTM3U" and "#PLAYLIST". "#EXTM3U
                    // abc#PLAYLIST:News" gives params " abc" and name "News", up to the line end.
                    String paramPlaylist = divisor[i].substring(7,divisor[i].indexOf("#PLAYLIST"));
                    // Splitting on CR or LF keeps only the first line, and colons are removed
                    // anywhere in it.
                    String namePlaylist = divisor[i].substring(divisor[i].indexOf("#PLAYLIST")+9).split("[\r\n]")[0].replace(":","");

                    iptvUrl.setName(namePlaylist);
                    iptvUrl.setParams(paramPlaylist);
                }
                else {
                    String paramPlaylist = "No Params";
                    String namePlaylist = "Noname Playlist";

                    iptvUrl.setName(namePlaylist);
                    iptvUrl.setParams(paramPlaylist);
                }
            }
            else {
                IPTVChannel iptvChannel = new IPTVChannel();
                String[] splitter = divisor[i].split(",", 2);
                // Text before the first comma: the duration comes before tvg-logo, and the logo
                // after it (8 characters), up to the next attribute, with = and quotes stripped.
                if (splitter[0].contains("tvg-logo")) {
                    String duration = splitter[0].substring(0,splitter[0].indexOf("tvg-logo")).replace(":","").replace("\n","");
                    String tvgLogo = splitter[0].substring(splitter[0].indexOf("tvg-logo")+8).split("\"\\s")[0].replace("=","").replace("\"","").replace("\n","");
                    iptvChannel.setDuration(duration);
                    iptvChannel.setImage(tvgLogo);
                }
                else {
                    String duration = splitter[0].replace(":","").replace("\n","");
                    String tvgLogo = "";
                    iptvChannel.setDuration(duration);
                    iptvChannel.setImage(tvgLogo);
                }
                try {
                    // The URL runs from the first "http" after the comma to the end of the piece.
                    // If there is no comma or no "http", an exception lands in the catch before
                    // either setter runs, and the name stays null.
                    String url = splitter[1].substring(splitter[1].indexOf("http")).replace("\n","").replace("\r","");
                    String name = splitter[1].substring(0,splitter[1].indexOf("http")).replace("\n","");
                    iptvChannel.setName(name);
                    iptvChannel.setUrl(url);
                } catch (Exception e) {
                    Log.e("Parser Error", "Error: " + e.fillInStackTrace());
                }
                // A piece that produced no name, such as a blank or malformed entry, is dropped
                // here.
                if (iptvChannel.getName()!=null && iptvChannel.getName().length()!=0) {
                    canales.add(iptvChannel);
                }

            }
        }
        // Serialized even when the list is empty, which gives "[]".
        String listaConCanales = new Gson().toJson(canales);
        iptvUrl.setChannelsJson(listaConCanales);

        return iptvUrl;

    }
}
