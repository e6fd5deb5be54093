/*
 * Channel fields stored through Sugar ORM. SugarRecord supplies an id plus save, find and delete
 * methods, and maps each private field to a table column, so renaming a field changes the stored
 * schema.
 */
package info.tvonline.m3u.w3u.m3u8.blackmesa;

import com.orm.SugarRecord;

public class IPTVChannelFavorite extends SugarRecord {

    private String name;
    private String url;
    private String image;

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

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
