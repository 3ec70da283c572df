/*
 * Describes one share and is read by ShareManager and the platform senders through getters only.
 * Values come from the nested Builder, and since nothing else writes the fields, a built entity
 * does not change. Unset fields keep Java defaults: an entity built without appTarget has target
 * 0, which ShareManager rejects as unsupported, and one built without wxTarget has wxTarget 0.
 */
package com.sydero.share.entity;

import java.io.File;

/**
 * What to share and where. appTarget: 1 QQ, 2 WeChat, 3 Weibo. qqTarget: 1 Qzone, 2 QQ friend.
 * wxTarget: 0 WeChat chat, 1 moments. shareObjectType: 1 image file, 2 web page, 3 emoji, 4 web
 * page with a downloaded thumbnail, 5 video. With shareFileDirectly the file itself is handed to
 * targetPackage through the FileProvider authority.
 */
public class ShareEntity {

    /**
     * 0 until set; ShareManager routes 1 and 2 and fails every other value.
     */
    private int appTarget;
    private int qqTarget;
    private int wxTarget;
    /**
     * ShareManager reads this only for direct file shares, where 5 picks the video MIME type and
     * any other value the image type.
     */
    private int shareObjectType;
    private String title;
    private String description;
    private String url;
    private String imageUrl;
    /**
     * For direct shares, the file must lie under a path served by the FileProvider named by
     * fileProviderAuthority; otherwise ShareManager reports a failure.
     */
    private File file;
    private boolean shareFileDirectly;
    /**
     * Null or empty lets the system choose the receiving app.
     */
    private String targetPackage;
    private String fileProviderAuthority;

    public int getAppTarget() {
        return appTarget;
    }

    public int getQqTarget() {
        return qqTarget;
    }

    public int getWxTarget() {
        return wxTarget;
    }

    public int getShareObjectType() {
        return shareObjectType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public File getFile() {
        return file;
    }

    public boolean isShareFileDirectly() {
        return shareFileDirectly;
    }

    public String getTargetPackage() {
        return targetPackage;
    }

    public String getFileProviderAuthority() {
        return fileProviderAuthority;
    }

    @Override
    public String toString() {
        // Leaves out description, imageUrl and the direct-share fields.
        return "ShareEntity{appTarget=" + appTarget + ", qqTarget=" + qqTarget + ", wxTarget=" + wxTarget
                + ", type=" + shareObjectType + ", title=" + title + ", url=" + url + ", file=" + file + "}";
    }

    /**
     * Each build() gives a new entity with the values set so far, so one builder can make several
     * entities that differ in a few values. Several setters set the same value under other names.
     */
    public static class Builder {
        /**
         * Scratch entity that collects the setter values; it is never handed out itself, only
         * copied.
         */
        private final ShareEntity values = new ShareEntity();

        public Builder() {
        }

        public ShareEntity build() {
            // A fresh copy on each call keeps entities already built from seeing later setter
            // calls. For example, setting wxTarget 0, building, then setting 1 and building again
            // gives one chat share and one moments share.
            ShareEntity entity = new ShareEntity();
            entity.appTarget = values.appTarget;
            entity.qqTarget = values.qqTarget;
            entity.wxTarget = values.wxTarget;
            entity.shareObjectType = values.shareObjectType;
            entity.title = values.title;
            entity.description = values.description;
            entity.url = values.url;
            entity.imageUrl = values.imageUrl;
            entity.file = values.file;
            entity.shareFileDirectly = values.shareFileDirectly;
            entity.targetPackage = values.targetPackage;
            entity.fileProviderAuthority = values.fileProviderAuthority;
            return entity;
        }

        /**
         * Each setter stores its value in the scratch entity and returns the same builder for
         * chaining; the other names below delegate to these.
         */
        public Builder appTarget(int appTarget) {
            values.appTarget = appTarget;
            return this;
        }

        public Builder setAppTarget(int appTarget) {
            return appTarget(appTarget);
        }

        /**
         * Sets appTarget, the receiving app (for example, 2 for WeChat), not a QQ or WeChat
         * sub-target.
         */
        public Builder setPlatform(int appTarget) {
            return appTarget(appTarget);
        }

        public Builder qqTarget(int qqTarget) {
            values.qqTarget = qqTarget;
            return this;
        }

        public Builder setQqTarget(int qqTarget) {
            return qqTarget(qqTarget);
        }

        public Builder wxTarget(int wxTarget) {
            values.wxTarget = wxTarget;
            return this;
        }

        public Builder setWxTarget(int wxTarget) {
            return wxTarget(wxTarget);
        }

        public Builder setWxScene(int wxTarget) {
            return wxTarget(wxTarget);
        }

        public Builder shareType(int shareObjectType) {
            values.shareObjectType = shareObjectType;
            return this;
        }

        public Builder setShareType(int shareObjectType) {
            return shareType(shareObjectType);
        }

        /**
         * Sets shareObjectType, the same value shareType sets.
         */
        public Builder setContentType(int shareObjectType) {
            return shareType(shareObjectType);
        }

        public Builder title(String title) {
            values.title = title;
            return this;
        }

        public Builder setTitle(String title) {
            return title(title);
        }

        public Builder description(String description) {
            values.description = description;
            return this;
        }

        public Builder setDescription(String description) {
            return description(description);
        }

        /**
         * setSummary and setContent both write description, so whichever is called last wins.
         */
        public Builder setSummary(String description) {
            return description(description);
        }

        public Builder setContent(String description) {
            return description(description);
        }

        public Builder url(String url) {
            values.url = url;
            return this;
        }

        public Builder setUrl(String url) {
            return url(url);
        }

        public Builder setJumpUrl(String url) {
            return url(url);
        }

        public Builder setLinkUrl(String url) {
            return url(url);
        }

        public Builder imageUrl(String imageUrl) {
            values.imageUrl = imageUrl;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            return imageUrl(imageUrl);
        }

        /**
         * The thumbnail URL is stored as imageUrl.
         */
        public Builder setThumbnailUrl(String imageUrl) {
            return imageUrl(imageUrl);
        }

        public Builder file(File file) {
            values.file = file;
            return this;
        }

        public Builder setFile(File file) {
            return file(file);
        }

        /**
         * Stores any file, not only images, in the same field that file sets.
         */
        public Builder setImageFile(File file) {
            return file(file);
        }

        /**
         * When true, ShareManager ignores appTarget and hands the file directly to another app.
         */
        public Builder setShareFileDirectly(boolean shareFileDirectly) {
            values.shareFileDirectly = shareFileDirectly;
            return this;
        }

        public Builder setTargetPackage(String targetPackage) {
            values.targetPackage = targetPackage;
            return this;
        }

        /**
         * Must name a FileProvider the app declares, or FileProvider.getUriForFile fails when the
         * share runs.
         */
        public Builder setFileProviderAuthority(String fileProviderAuthority) {
            values.fileProviderAuthority = fileProviderAuthority;
            return this;
        }
    }
}
