package com.renralin.model;

/**
 * One ad from the server's /ad/list answer; Gson fills the fields from its keys.
 */
public class AdBean {
    private String id;
    private String type;
    private String typeId;
    private String cateId;
    private String allianceId;
    private String allianceShortName;
    private String appId;
    private String url;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getCateId() {
        return cateId;
    }

    public String getAllianceId() {
        return allianceId;
    }

    public String getAllianceShortName() {
        return allianceShortName;
    }

    public String getAppId() {
        return appId;
    }

    public String getUrl() {
        return url;
    }
}
