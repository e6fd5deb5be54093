/*
 * Checks PlaylistParser and AesDecryptor directly, outside any screen. Parsed channels come back
 * as the JSON string the app stores, so the helper reads them back with Gson before each check.
 */
package info.tvonline.m3u.w3u.m3u8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import info.tvonline.m3u.w3u.m3u8.blackmesa.IPTVChannel;
import info.tvonline.m3u.w3u.m3u8.blackmesa.IPTVUrl;
import info.tvonline.m3u.w3u.m3u8.util.AesDecryptor;
import info.tvonline.m3u.w3u.m3u8.util.PlaylistParser;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that the screens rest on: the M3U parser and the decryption of the configuration host. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private static IPTVChannel[] channels(IPTVUrl playlist) {
        // Gson reads the stored JSON into an array of channels.
        return new Gson().fromJson(playlist.getChannelsJson(), IPTVChannel[].class);
    }

    @Test
    public void parserReadsTheHeaderAndEachChannel() {
        // Four entries, one with an rtmp address. The parser keeps three, so the rtmp entry is
        // dropped and the rest keep their order, which puts the https one at index 2.
        IPTVUrl playlist = new PlaylistParser().parse("#EXTM3U #PLAYLIST:News\n"
                + "#EXTINF:-1 tvg-logo=\"http://logos/one.png\",News One\nhttp://streams/one\n"
                + "#EXTINF:-1,World Report\nhttp://streams/two\n"
                + "#EXTINF:-1,No address\nrtmp://streams/three\n"
                + "#EXTINF:-1 tvg-logo=\"http://logos/four.png\" group-title=\"Sport\",Sport\nhttps://streams/four\n");
        // The name after #PLAYLIST: may keep surrounding space, hence the trim.
        assertEquals("News", playlist.getName().trim());

        IPTVChannel[] channels = channels(playlist);
        assertEquals(3, channels.length);
        assertEquals("News One", channels[0].getName());
        assertEquals("http://streams/one", channels[0].getUrl());
        assertEquals("http://logos/one.png", channels[0].getImage());
        assertEquals("World Report", channels[1].getName());
        // A channel without tvg-logo gets an empty string, not null.
        assertEquals("", channels[1].getImage());
        assertEquals("https://streams/four", channels[2].getUrl());
        // tvg-logo is still read when group-title follows it.
        assertEquals("http://logos/four.png", channels[2].getImage());
    }

    @Test
    public void parserNamesAPlaylistWithoutAName() {
        IPTVUrl playlist = new PlaylistParser().parse("#EXTM3U\n#EXTINF:-1,One\nhttp://streams/one\n");
        // Without a #PLAYLIST: tag the playlist gets the fixed name Noname Playlist.
        assertEquals("Noname Playlist", playlist.getName());
        assertEquals(1, channels(playlist).length);
    }

    @Test
    public void decryptorReadsWhatTheKeyEncrypted() throws Exception {
        // Encrypts with the JDK's default AES transformation and the same 16-character key, then
        // Base64-encodes the bytes, which is the input form decryptToString takes.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("0123456789abcdef".getBytes(), "AES"));
        String encrypted = Base64.getEncoder().encodeToString(cipher.doFinal("http://host/config".getBytes(StandardCharsets.UTF_8)));

        assertEquals("http://host/config", new AesDecryptor("0123456789abcdef").decryptToString(encrypted));
        // Input the cipher cannot read ends in a NullPointerException rather than a cipher
        // exception. The assertion fails the test if nothing is thrown.
        try {
            new AesDecryptor("0123456789abcdef").decryptToString("bm90IGEgY2lwaGVy");
            assertTrue("no exception", false);
        } catch (NullPointerException expected) {
        }
    }
}
