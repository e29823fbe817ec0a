/*
 * Note resource record that DBFlow can persist through BaseModel and that Gson maps to the JSON
 * keys in @SerializedName, several capitalized such as Content, Title and Path. setPath keeps
 * filename in step with local paths. translateNoteAbstract fills path and noteAbstract from the
 * HTML in content. hasChanges compares title and content against another copy, and
 * UpdateTimeComparetor orders lists newest first by updatedTime.
 */
package com.torletia.app.model;

import android.net.Uri;
import android.text.TextUtils;

import com.torletia.app.utils.FileHelper2;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;
import java.util.UUID;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import config.AppConfig;
import com.torletia.app.database.NoteFileDataStore;

import com.google.gson.annotations.SerializedName;

public class Resource extends BaseModel implements Serializable {
    @SerializedName("Content")
    String content;
    @SerializedName("createdTime")
    long createdTime;
    @SerializedName("filename")
    String filename;
    Long id;
    @SerializedName("ResourceType")
    int resourceType;
    @SerializedName("isChange")
    boolean isChange;
    @SerializedName("isUploaded")
    boolean isUploaded;
    @SerializedName("noteAbstract")
    String noteAbstract;
    @SerializedName("Path")
    String path;
    @SerializedName("position")
    String position;
    @SerializedName("publicTime")
    long publicTime;
    @SerializedName("source")
    String source;
    @SerializedName("videoimage")
    String videoimage;
    @SerializedName("videosourceurl")
    String videosourceurl;
    @SerializedName("Title")
    String title;
    @SerializedName("thumbnailPath")
    String thumbnailPath;
    @SerializedName("updatedTime")
    long updatedTime;
    @SerializedName("UserId")
    String userId;
    @SerializedName("ResourceId")
    String ResourceId;

    /**
     * Each construction draws a new random UUID for ResourceId. Text fields start empty rather
     * than null, so getListTitle and the TextUtils checks in translateNoteAbstract see empty
     * strings by default; position and source stay null and the three times start at 0.
     */
    public Resource() {
        ResourceId = UUID.randomUUID().toString();
        userId = "";
        title = "";
        content = "";
        resourceType = 0;
        path = "";
        thumbnailPath = "";
        filename = "";
        noteAbstract = "";
        videosourceurl = "";
        videoimage = "";
    }

    /**
     * Null-aware inequality: null against null is unchanged, null against "a" is changed, and "a"
     * against "a" is compared with equals and is unchanged.
     */
    private boolean isChanged(String name, Object value, Object otherValue) {
        return value == null ? otherValue != null : !value.equals(otherValue);
    }

    /**
     * Falls back to noteAbstract only when content is null; an empty content string is returned as
     * it is.
     */
    public String getContent() {
        String value = content;
        return value != null ? value : noteAbstract;
    }

    public long getCreatedTimeVal() {
        return createdTime;
    }

    public String getFilename() {
        return filename;
    }

    public Long getId() {
        return id;
    }

    /**
     * Cuts at the first dot, so "report.final.pdf" gives "report" and ".hidden" gives an empty
     * string; a title with no dot comes back whole.
     */
    public String getListTitle() {
        if (title.contains(".")) {
            int indexOf = title.indexOf(".");
            return title.substring(0, indexOf);
        }
        return title;
    }

    public String getNoteAbstract() {
        return noteAbstract;
    }

    public String getPath() {
        return path;
    }

    public String getPosition() {
        return position;
    }

    public long getPublicTimeVal() {
        return publicTime;
    }

    public String getResourceId() {
        return ResourceId;
    }

    public int getResourceType() {
        return resourceType;
    }

    public String getSource() {
        return source;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdatedTimeVal() {
        return updatedTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getVideoimage() {
        return videoimage;
    }

    public String getVideosourceurl() {
        return videosourceurl;
    }

    /**
     * A null argument counts as changed; otherwise only title and content are compared, so
     * differences in path, times or other fields return false.
     */
    public boolean hasChanges(Resource resource) {
        if (resource != null && !isChanged("title", title, resource.title) && !isChanged("content", content, resource.content)) {
            return false;
        }
        return true;
    }

    public boolean isChange() {
        return isChange;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public void setChange(boolean isChange) {
        this.isChange = isChange;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedTimeVal(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNoteAbstract(String noteAbstract) {
        this.noteAbstract = noteAbstract;
    }

    /**
     * For a local path such as "/sdcard/notes/a.png", filename becomes "a.png"; a path starting
     * with "http", which includes "https", or a null path leaves filename as it was.
     */
    public void setPath(String path) {
        this.path = path;
        if (path != null && !path.startsWith("http")) {
            this.filename = new File(path).getName();
        }
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPublicTimeVal(long publicTime) {
        this.publicTime = publicTime;
    }

    public void setResourceId(String resourceId) {
        this.ResourceId = resourceId;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatedTimeVal(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void setUploaded(boolean isUploaded) {
        this.isUploaded = isUploaded;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideoimage(String videoimage) {
        this.videoimage = videoimage;
    }

    public void setVideosourceurl(String videosourceurl) {
        this.videosourceurl = videosourceurl;
    }

    /**
     * Acts only when noteAbstract or path is empty and content has text; otherwise both fields
     * stay as they are.
     */
    public void translateNoteAbstract() {
        String html;
        if ((TextUtils.isEmpty(noteAbstract) || TextUtils.isEmpty(path)) && !TextUtils.isEmpty(content)) {
            // Jsoup.parse wraps the fragment in a full html, head and body document, and that
            // wrapper becomes part of the text stored in noteAbstract.
            Element document = Jsoup.parse(content);
            Elements images = document.select("img");
            if (images.size() != 0) {
                // Removing an element from the document does not shrink images, since Elements is
                // its own list, so the index walk still visits every match.
                for (int i = 0; i < images.size(); i++) {
                    String src = images.get(i).attributes().get("src");
                    Element element = (Element) images.get(i);
                    if (!TextUtils.isEmpty(src)) {
                        // Images served from AppConfig.fileHost are dropped from the HTML, and
                        // their src becomes the path only while no path is set, so the first such
                        // image wins.
                        if (src.contains(AppConfig.fileHost)) {
                            element.remove();
                            if (TextUtils.isEmpty(getPath())) {
                                setPath(src);
                            }
                        } else {
                            // Other images count only if FileHelper2 finds a file id in the URI;
                            // images without one, and those with an empty src, stay in the HTML.
                            String fileId = FileHelper2.getFileIdParam(Uri.parse(src));
                            if (!TextUtils.isEmpty(fileId)) {
                                NoteFile noteFile = NoteFileDataStore.getNoteFileById(fileId);
                                // The element is removed once a file id is found, even when no
                                // NoteFile record matches it.
                                element.remove();
                                if (noteFile != null && TextUtils.isEmpty(getPath())) {
                                    // The record's remote URL is preferred; its local path is used
                                    // only when that URL is empty.
                                    if (TextUtils.isEmpty(noteFile.getUrl())) {
                                        setPath(noteFile.getmLocalPath());
                                    } else {
                                        setPath(noteFile.getUrl());
                                    }
                                }
                            }
                        }
                    }
                }
            }
            html = document.toString();
            // Keeps at most the first 500 characters: a 700-character result is cut to 500, while
            // a 300-character one is kept whole.
            noteAbstract = html.length() >= 500 ? html.substring(0, 500) : html;
        }
    }

    /**
     * Orders by updatedTime descending: times 200 and 100 compare as -1, so 200 sorts first; equal
     * times return 0.
     */
    public static class UpdateTimeComparetor implements Comparator<Resource> {
        @Override
        public int compare(Resource resource, Resource otherResource) {
            long updatedTimeVal = resource.getUpdatedTimeVal();
            long otherUpdatedTimeVal = otherResource.getUpdatedTimeVal();
            if (updatedTimeVal > otherUpdatedTimeVal) {
                return -1;
            }
            return updatedTimeVal < otherUpdatedTimeVal ? 1 : 0;
        }
    }

}
