/*
 * Holds the eight text fields of one song and writes them to a Parcel and reads them back in one
 * fixed order, so lists of songs survive being passed between components.
 */
package hdvideo.extravideo.hdplayer.videoplayer.song;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One song of the media store, as MediaStoreAudio reads it; Parcelable so that a list of songs
 * can travel in an Intent, and plain fields so that Gson can store it.
 */
public class Song implements Parcelable {

    private String id;
    private String name;
    private String filePath;
    private String artist;
    private String album;
    private String albumArt;
    private String isNotification;
    private String isRingtone;

    public Song(String id, String name, String filePath, String artist, String album, String albumArt,
                String isNotification, String isRingtone) {
        this.id = id;
        this.name = name;
        this.filePath = filePath;
        this.artist = artist;
        this.album = album;
        this.albumArt = albumArt;
        this.isNotification = isNotification;
        this.isRingtone = isRingtone;
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them and hands them to the main
     * constructor in that same order; swapping or adding a field in one place without the others
     * shifts every later value.
     */
    protected Song(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString());
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild songs from a Parcel, including
     * each element of a parcelled list.
     */
    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel in) {
            return new Song(in);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(filePath);
        dest.writeString(artist);
        dest.writeString(album);
        dest.writeString(albumArt);
        dest.writeString(isNotification);
        dest.writeString(isRingtone);
    }
}
