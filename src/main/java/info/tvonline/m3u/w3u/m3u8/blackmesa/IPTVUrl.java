/*
 * A Sugar ORM record for one playlist: the name and params PlaylistParser reads from the header, a
 * URL set by callers, and the parsed channels stored as a single JSON string instead of a related
 * table.
 */
package info.tvonline.m3u.w3u.m3u8.blackmesa;

import com.orm.SugarRecord;

public class IPTVUrl extends SugarRecord {
    private String name;
    private String params;
    private String url;
    /**
     * A Gson array of IPTVChannel. It is "[]" when no entry had a name.
     */
    private String channelsJson;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChannelsJson() {
        return channelsJson;
    }

    public void setChannelsJson(String channelsJson) {
        this.channelsJson = channelsJson;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
