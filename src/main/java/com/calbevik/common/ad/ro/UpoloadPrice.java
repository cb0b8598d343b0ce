/*
 * Carries one ad-revenue record as a plain bean. UploadAdPriceUtil fills it, and Gson serializes
 * it into the JSON body of the upload request, so each field name becomes a JSON key.
 */
package com.calbevik.common.ad.ro;

public class UpoloadPrice {

    /**
     * 渠道
     */
    private String channel;
    /**
     * 手机号
     */
    private String iphoneNumber;

    /**
     * 手机型号
     */
    private String iphoneName;


    /**
     * 包名
     */
    private String packageName;

    /**
     * 应用名称
     */
    private String appName;

    /**
     * Device advertising identifier, set from the value Umeng passes to the OAID callback before
     * serialization.
     */
    private String oaid;

    /**
     * Revenue amount. It is a primitive double, so a record whose money was never set still sends
     * 0.0 rather than leaving the key out.
     */
    private double money;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getIphoneName() {
        return iphoneName;
    }

    public void setIphoneName(String iphoneName) {
        this.iphoneName = iphoneName;
    }

    public String getIphoneNumber() {
        return iphoneNumber;
    }

    public void setIphoneNumber(String iphoneNumber) {
        this.iphoneNumber = iphoneNumber;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
