/*
 * Holds the string keys, integer codes and fixed code values used across the app. The section,
 * template, responsible, state, issue type, plague type, finding, cordon, area, user and box keys
 * name the SharedPreferences entries that SearchDataHelper reads through ConfigHelper. Changing
 * one of those values leaves data already stored under the old key unread. Role codes are compared
 * with String.equals, so they are case-sensitive and must match stored data exactly.
 */
package com.selvelin.controlplagas.utils.common;

public class Constants {

    //region Constants

    public static final String COUNTRY = "country";
    public static final String STATECODE = "stateCode";
    /**
     * Key of the user list; both searchUser and searchMismaPlanta read it.
     */
    public static final String USERS = "users";
    public static final String ROLES = "roles";
    public static final String EMAILTOSEND = "emailToSend";

    public static final String URL = "URL";
    public static final String EXTRA_URL = "extraurl";
    public static final String EXTRA_WEBVIEW_TITLE = "extrawebviewtitle";

    //endregion

    //region Constants login

    public static final String QUILMES_URL = "https://ws.login-provider.example/services/mobile/login";
    public static final String QUILMES_IDAPP = "WHOLESALER";
    public static final String QUILMES_COUNTRY = "AR";

    //endregion

    //region Constants isssues

    public static final String ISSUES = "issues";
    public static final String SECTIONS = "sections";
    public static final String CORDONS = "cordons";
    public static final String USER = "user";
    public static final String TEMPLATES = "templates";
    public static final String RESPONSIBLES = "responsibles";
    public static final String STATES = "states";
    /**
     * The stored key is the value "issueTypes", not the constant's name.
     */
    public static final String ISSUESTYPES = "issueTypes";
    public static final String PLAGUETYPES = "plagueTypes";
    public static final String FINDINGS = "findings";
    public static final String AREAS = "areas";
    public static final String SUBAREAS = "subareas";
    public static final String BOXES = "boxes";
    public static final String PATH = "path";
    public static final String LOCALURLS = "localUrls";
    public static final String PHOTOURLS = "photoUrls";

    //endregion

    //region Constants other

    public static final int QR_SCANNER = 111;
    public static final String QR_CODE = "qr_code";

    //endregion

    //region Constants permits images

    public static final int PICK_IMAGE = 501;
    /**
     * PICK_IMAGE, CROP_IMAGE and TAKE_IMAGE hold the distinct values 501, 502 and 503, so a
     * comparison against them picks out exactly one.
     */
    public static final int CROP_IMAGE = 502;
    public static final int TAKE_IMAGE = 503;
    /**
     * This value lies outside the 501 to 503 range, so it can't be mistaken for one of the image
     * codes.
     */
    public static final int TAKE_IMAGE_PERMISSION = 5;

    public static final String BITMAP = "bitmap";

    /**
     * The width and height minimums are 320 and 160; IMAGE_MAX_BYTES below is a separate size
     * limit.
     */
    public static final int IMAGE_MIN_WIDTH=320;
    public static final int IMAGE_MIN_HEIGHT=160;
    public static final int IMAGE_MAX_BYTES=12145728;

    //endregion

    //region Constants send email

    public static final String SENDGRID_BASE_URL = "https://api.sendgrid.com/v3/mail/send";
    public static final String SENDGRID_EMAIL = "noreply@mailer.example";

    //endregion

    //region Roles values

    public static final String ROLE_USER = "USR";
    /**
     * searchMismaPlanta compares ROLE_PROVEEDOR and ROLE_CALIDAD to User.getRoleCode with equals,
     * so "prv" would not match "PRV".
     */
    public static final String ROLE_ADMIN = "CAA";
    public static final String ROLE_CALIDAD = "CAL";
    public static final String ROLE_PROVEEDOR = "PRV";
    public static final String ROLE_APLICADOR = "APL";
    public static final String ROLE_CALI_READ = "CAR";

    //endregion

    //region Responsible values

    public static final String RESPONSIBLE_PLANTA = "PLA";
    /**
     * "PVR" differs from ROLE_PROVEEDOR's "PRV", so a responsible code and a role code can't stand
     * in for each other.
     */
    public static final String RESPONSIBLE_PROVEEDOR = "PVR";

    //endregion

    //region States values

    public static final String ISSUE_STATE_OPEN = "OPE";
    public static final String ISSUE_STATE_CLOSED = "CLO";

    //endregion

    //region Types values

    public static final String ISSUE_TYPE_AVISTAMIENTO = "AVI";
    public static final String ISSUE_TYPE_DESVIO = "DES";

    //endregion

    //region Templates values

    public static final String TEMPLATE_AVISTAMIENTO = "AVI";
    /**
     * The open templates reuse the issue-type strings "AVI" and "DES", while the closed variants
     * "AVC" and "DEC" have no matching issue type.
     */
    public static final String TEMPLATE_AVISTAMIENTO_CERRADO = "AVC";
    public static final String TEMPLATE_DESVIO = "DES";
    public static final String TEMPLATE_DESVIO_CERRADO = "DEC";
    public static final String TEMPLATE_CAJA_MAL_UBICADO = "BWP";

    //endregion

    //region Other values

    public static final String FROM = "from";

    public static final String BOXNOTOK = "BOXNOTOK";
    public static final String BOXOK = "BOXOK";

    /**
     * A single character, so it equals only "Y", not "y" or "yes".
     */
    public static final String YES = "Y";

    public static final String PLANTS = "plants";
    public static final String COMMENTS = "comments";
    public static final String NOSTARTUP = "nostartup";
    public static final String BOXESOK = "boxesOk";

    //endregion
}
