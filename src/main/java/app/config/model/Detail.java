/*
 * Holds descriptive text for one media track: title, artist, album, genre, year, publisher and
 * duration, all kept as strings, plus a key set through the constructor or setKey. Each field is
 * public and also reachable through plain getters and setters, and toString renders every field in
 * one line for logging.
 */
package app.config.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class Detail {

    /**
     * Every field stays null until assigned, so callers must handle null; duration and year are
     * plain strings, so no number check or format is applied to them.
     */
    public String duration;
    public String title;
    public String genre;
    public String year;
    public String album;
    public String publisher;
    public String artist;
    public String key;

    /**
     * Sets only the key; all other fields remain null until their setters run.
     */
    public Detail(String key) {
        this.key = key;
    }

    public Detail() {

    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getArtist() {
        return artist;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getKey() {
        return key;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getGenre() {
        return genre;
    }

    public String getYear() {
        return year;
    }

    public String getDuration() {
        return duration;
    }

    public String getPublisher() {
        return publisher;
    }

    @Override
    public String toString() {
        // Builds the text by alternating strings returned by the decrypt helpers with each field
        // value, closing each value with a single quote and the whole text with a quote and brace;
        // a null field prints as the word null.
        return HexDecryptUtils.decrypt(new byte[]{},120) + this.key + "'" + Base64DecryptUtils.decrypt(new byte[]{},97) + this.duration + "'" + HexDecryptUtils.decrypt(new byte[]{},55) + this.genre + "'" + HexDecryptUtils.decrypt(new byte[]{},48) + this.title + "'" + HexDecryptUtils.decrypt(new byte[]{},214) + this.year + "'" + Base64DecryptUtils.decrypt(new byte[]{},196) + this.album + "'" + Base64DecryptUtils.decrypt(new byte[]{},49) + this.publisher + "'" + Base64DecryptUtils.decrypt(new byte[]{},42) + this.artist + "'}";
    }
}
