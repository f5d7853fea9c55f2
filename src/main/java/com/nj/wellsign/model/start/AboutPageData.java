/*
 * Model of about-page content with private string fields and getters and setters. Its field names
 * match the JSON keys, so Gson fills it as the about_page part of ConfigInfo. A getter returns
 * null when its key was missing.
 */
package com.nj.wellsign.model.start;

public class AboutPageData {

    private String id;
    private String help;
    private String contact;
    private String product;


    public String getId() {
        return id;
    }

    public String getHelp() {
        return help;
    }

    public String getContact() {
        return contact;
    }

    public String getProduct() {
        return product;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProduct(String product) {
        this.product = product;
    }
}
