/*
 * One playlist entry built by PlaylistParser: display name, stream URL, logo URL (empty when the
 * entry has none) and the duration text before the logo attribute. Gson serializes lists of these
 * into IPTVUrl.channelsJson.
 */
package info.tvonline.m3u.w3u.m3u8.blackmesa;

public class IPTVChannel {

    private String name;
    private String url;
    private String image;
    /**
     * Kept as raw text such as "-1 ", including any trailing space, not as a number.
     */
    private String duration;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
