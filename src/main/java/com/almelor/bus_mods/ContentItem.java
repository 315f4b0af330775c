/*
 * Holds one list row's data, plus a type that the adapter uses as its view type; equality and
 * hashing use only id.
 */
package com.almelor.bus_mods;

public class ContentItem {
    /**
     * Neither constructor sets type, so it stays 0 (a content row) until setType is called.
     */
    public int id, type;

    public String description, title, imageUrl, link, subtitle;

    public ContentItem() {

    }

    public ContentItem(int id, String description, String title, String imageUrl, String link, String subtitle) {
        this.id = id;
        this.description = description;
        this.title = title;
        this.imageUrl = imageUrl;
        this.link = link;
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires an exact class match, so a subclass instance never equals a ContentItem.
        if (o == null || ContentItem.class != o.getClass()) {
            return false;
        }
        ContentItem item = (ContentItem) o;
        return id == item.id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int hashCode() {
        // Depends only on id, matching equals; for id 5 it returns 36.
        return 31 + id;
    }
}
