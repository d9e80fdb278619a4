/*
 * Describes one schedule download: URL, tab, postfix, type, and a local name taken from the last
 * slash onward.
 */
package com.melvotor.sporttivi;

class ScheduleSource {
    public String url;
    public String name;
    public String postfix;
    public String type;
    public String tab;

    public ScheduleSource(String url, String tab, String postfix, String type) {
        String name;
        this.url = url;
        this.type = type;
        // A URL with no slash gives lastIndexOf -1, and substring(-1) throws.
        String nameExt = this.url.substring(this.url.lastIndexOf('/'));
        // result unused; throws if the file name has no extension
        nameExt.substring(1, nameExt.indexOf('.'));
        name = nameExt;
        this.name = name;
        this.postfix = postfix;
        this.tab = tab;
    }
}
