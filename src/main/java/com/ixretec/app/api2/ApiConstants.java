/*
 * Holds the string keys used in request parameter maps, plus the client token sent when no user
 * token is stored. ApiUtils and ApiFactory read these: PARAM_CLIENT_ID and PARAM_SIGN build signed
 * requests, and TOKEN is the fallback Bearer token.
 */
package com.ixretec.app.api2;

public class ApiConstants {
    // OAuth parameters
    public static final String PARAM_CLIENT_ID = "client_id";
    /**
     * addSign stores the computed hash under this key. generateSign hashes the keys already in the
     * map, so the sign is added only after hashing.
     */
    public static final String PARAM_SIGN = "sign";
    public static final String TOKEN_DEV = "DEV_CLIENT_TOKEN_PLACEHOLDER";
    public static final String TOKEN_PROD = "CLIENT_TOKEN_PLACEHOLDER";
    /**
     * This selects the client token used both as the fallback Authorization value in ApiFactory
     * and as client_id in renewSession, so changing it affects both.
     */
    public static final String TOKEN = TOKEN_PROD;

    // Request parameters
    public static final String PARAM_UDID_LIGHT = "udidLight";
    public static final String PARAM_OS = "os";
    public static final String PARAM_MODEL = "model";
    public static final String PARAM_VERSION = "version";
    public static final String PARAM_COUNTRY = "country";
    public static final String PARAM_FROM = "from";
    public static final String PARAM_TO = "to";
    public static final String PARAM_LIMIT = "limit";
    public static final String PARAM_OFFSET = "offset";
    public static final String PARAM_LOCALE = "locale";
    public static final String PARAM_IDFA = "idfa";
    public static final String PARAM_TOKEN = "token";
    public static final String PARAM_PHONE = "phone";
    public static final String PARAM_PLATFORM = "platform";
    public static final String PARAM_PAYOUT_TICKET_METHOD_ITEM_ID = "payoutTicketMethodItemId";
    public static final String PARAM_SMS_CODE = "smsCode";
    public static final String PARAM_MOBILE_APPLICATION_NAME = "mobileApplicationName";
    public static final String PARAM_APPLICATION_PACKAGE_NAME_LIST = "applicationPackageNameList";
    public static final String PARAM_CONTEXT = "context";
    public static final String PARAM_MOBILE_APPLICATION_VERSION = "mobileApplicationVersion";
    public static final String PARAM_NAME = "name";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_PROMO_CODE = "promoCode";
    public static final String PARAM_PROCESS_NAME = "processName";


}
