/*
 * Holds a JSON reply: a success flag, an error message and a nested Data object whose fields are
 * matched to JSON keys by @SerializedName. Fields typed Object take whatever JSON value arrives
 * there, and every field stays null when its key is absent.
 */
package com.dravivia.quataza.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppPushInfoResponse {

    @SerializedName("errorMessage")
    @Expose
    public String errorMessage;
    @SerializedName("data")
    @Expose
    public Data data;
    @SerializedName("isSuccess")
    @Expose
    public Boolean isSuccess;

    /**
     * Flags ending in Yn are kept as Strings exactly as sent, while receivePushQnaYn and useGpsYn
     * are Object, so their Java type follows the JSON value.
     */
    public class Data {

        @SerializedName("userId")
        @Expose
        public Object userId;
        @SerializedName("loginId")
        @Expose
        public Object loginId;
        @SerializedName("viewListType")
        @Expose
        public Object viewListType;
        @SerializedName("autoLoginYn")
        @Expose
        public String autoLoginYn;
        @SerializedName("custCd")
        @Expose
        public Object custCd;
        @SerializedName("receivePushEventYn")
        @Expose
        public String receivePushEventYn;
        @SerializedName("receivePushEventNightYn")
        @Expose
        public String receivePushEventNightYn;
        @SerializedName("receivePushQnaYn")
        @Expose
        public Object receivePushQnaYn;
        @SerializedName("createdDate")
        @Expose
        public String createdDate;
        @SerializedName("updateDate")
        @Expose
        public String updateDate;
        @SerializedName("useGpsYn")
        @Expose
        public Object useGpsYn;
        /**
         * Integer rather than int lets an absent or null value stay null instead of becoming 0.
         */
        @SerializedName("userCount")
        @Expose
        public Integer userCount;
        @SerializedName("mobileOS")
        @Expose
        public Object mobileOS;
        @SerializedName("uuid")
        @Expose
        public Object uuid;
        @SerializedName("apptoolPhoneinfoId")
        @Expose
        public Integer apptoolPhoneinfoId;
        @SerializedName("apptoolPhoneinfoUuid")
        @Expose
        public String apptoolPhoneinfoUuid;
        @SerializedName("apptoolPhoneinfoPushKey")
        @Expose
        public String apptoolPhoneinfoPushKey;
        @SerializedName("apptoolPhoneinfoOs")
        @Expose
        public String apptoolPhoneinfoOs;
        @SerializedName("apptoolPhoneinfoOsVer")
        @Expose
        public String apptoolPhoneinfoOsVer;
        @SerializedName("apptoolPhoneinfoAppVer")
        @Expose
        public String apptoolPhoneinfoAppVer;
        /**
         * The key is matched letter for letter, so the field can be renamed only while this
         * annotation string stays as it is.
         */
        @SerializedName("apptoolPhoneinfoRefeerer")
        @Expose
        public Object apptoolPhoneinfoRefeerer;
        @SerializedName("loginToken")
        @Expose
        public String loginToken;

    }

}
