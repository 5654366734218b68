/*
 * Holds one home banner as a title, an image URL and a link URL, each a plain string property with
 * no checks. It extends BaseBean and adds no behaviour.
 */
package com.draverel.driver.beans;

/**
 * A home banner / advert: title, image and link.
 */
public class Banner extends BaseBean {

    private String title;
    private String imgUrl;
    private String hrefUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getHrefUrl() {
        return hrefUrl;
    }

    public void setHrefUrl(String hrefUrl) {
        this.hrefUrl = hrefUrl;
    }
}
