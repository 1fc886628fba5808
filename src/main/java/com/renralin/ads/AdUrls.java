/*
 * Holds the static addresses and paths used to report to the server. The three URL fields stay
 * empty until AdController.requestConfig copies them from the downloaded config. The two base
 * URLs, together with the app's aid and fileSuffix, form the primary and backup addresses of that
 * config file.
 */
package com.renralin.ads;

import com.renralin.util.RandomUtils;

public class AdUrls {
    /**
     * Empty until the config is loaded; reports sent before then use an empty base.
     */
    public static String platformUrl = "";
    public static String dataUrl = "";
    public static String adUrl = "";
    public static String ks3BaseUrl = "https://files-primary.example/config/";
    public static String ossBaseUrl = "https://files-backup.example/";
    public static String fileSuffix = ".txt";
    /**
     * Report paths on dataUrl.
     */
    public static String activatePath = "/data/activate";
    public static String loginPath = "/data/login";
    public static String showPath = "/data/show";
    public static String requestPath = "/data/request";
    public static String clickPath = "/data/click";
    /**
     * Each path is built once when the class loads, from two separate randomString calls, so it
     * stays the same for the life of the process.
     */
    public static String zipPathA = "/z" + RandomUtils.randomString() + "/a" + RandomUtils.randomString();
    public static String zipPathB = "/z" + RandomUtils.randomString() + "/b" + RandomUtils.randomString();
    public static String zipPathI = "/z" + RandomUtils.randomString() + "/i" + RandomUtils.randomString();
    public static String zipPathH = "/z" + RandomUtils.randomString() + "/h" + RandomUtils.randomString();
    public static String zipPathJ = "/z" + RandomUtils.randomString() + "/j" + RandomUtils.randomString();
    public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC89YJUaTb4LdK0GngdqbfnENMKcpY9nsSyFkEx99BZyfjHMNDchcd0SMeFY8jpdlqE8XyytQbrxg8zdPEePxo5njKR7m2dr0TZV9uXuAo+/irRuleA32BuNRPcSofT71yW6URWUxk77ippRKEv+nHBT6R97fwvhivmoE7AB1z8eQIDAQAB";
}
