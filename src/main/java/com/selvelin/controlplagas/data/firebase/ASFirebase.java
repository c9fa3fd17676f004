/*
 * Builds Firebase Realtime Database paths and references for a country and plant hierarchy, and
 * loads reference lists into local config storage at startup. Most path helpers join slash-wrapped
 * constants with the country and plant codes taken from a User, and the reference getters wrap
 * those strings with child() on the database root. startupUser schedules startupUserThread.
 * Without internet, that method checks that eleven cached lists exist; with internet, it fetches
 * the same eleven lists and writes them to ConfigHelper under the keys the offline check reads.
 * Both branches report to one OnProgressListener, counting with the instance field CURRENT_STARTUP
 * against TOTAL_STARTUP.
 */
package com.selvelin.controlplagas.data.firebase;

import android.content.Context;
import android.os.Handler;

import com.selvelin.controlplagas.data.models.Area;
import com.selvelin.controlplagas.data.models.Box;
import com.selvelin.controlplagas.data.models.Cordon;
import com.selvelin.controlplagas.data.models.Finding;
import com.selvelin.controlplagas.data.models.IssueTypes;
import com.selvelin.controlplagas.data.models.PlagueTypes;
import com.selvelin.controlplagas.data.models.Responsibles;
import com.selvelin.controlplagas.data.models.Section;
import com.selvelin.controlplagas.data.models.State;
import com.selvelin.controlplagas.data.models.Templates;
import com.selvelin.controlplagas.data.models.User;
import com.selvelin.controlplagas.utils.common.ConfigHelper;
import com.selvelin.controlplagas.utils.common.NetworkUtil;
import com.selvelin.controlplagas.utils.common.StringHelper;
import com.selvelin.controlplagas.view.listener.OnProgressListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Path methods are static and hold no state. The only per-instance state is the startup counter,
 * so the progress reported after startupUser belongs to the object it was called on.
 */
public class ASFirebase {

    private static final String AREA_NAME = "areaName";

    /**
     * Path segments carry a slash on both sides so they can be joined directly with codes. For
     * example, FI_PATH_COUNTRY + "CL" + FI_PATH_PLANTS gives "/country/CL/plants/".
     */
    public static final String FI_PATH_USERS = "/users/";
    public static final String FI_PATH_EMAIL = "/email/";
    public static final String FI_PATH_NAME = "/name/";
    public static final String FI_PATH_LASTNAME = "/lastName/";
    public static final String FI_PATH_ROLES = "/roles/";
    public static final String FI_PATH_COUNTRY = "/country/";
    public static final String FI_PATH_PLANT = "/plant/";
    public static final String FI_PATH_TERMCONDOK = "/termCondOk/";
    public static final String FI_PATH_PLATFORM = "/platform/";
    public static final String FI_PATH_VER = "/ver/";
    public static final String FI_PATH_MODEL = "/model/";
    public static final String FI_PATH_FILETOUPLOADAND = "/fileToUploadAnd/";
    public static final String FI_PATH_LOCALANDURLS = "/localAndUrls/";
    public static final String FI_PATH_LOCALIOSURLS = "/localiOSUrls/";
    public static final String FI_PATH_PHOTOURLS = "/photoUrls/";
    public static final String FI_PATH_EMAILTOSEND = "/emailToSend/";

    /**
     * The next two segments are appended after a country code, as in getStatesPath and
     * getIssueTypesPath.
     */
    public static final String FI_PATH_ISSUESTYPES = "/issueTypes/";
    public static final String FI_PATH_STATES = "/states/";
    public static final String FI_PATH_STATECODE = "/stateCode/";

    /**
     * The segments below are joined after a plant code or after a record code to build the
     * plant-scoped paths further down.
     */
    public static final String FI_PATH_ROLECODE = "/roleCode/";
    public static final String FI_PATH_PLANTS = "/plants/";
    public static final String FI_PATH_BOXES = "/boxes/";
    /**
     * Private, so callers reach the boxes-ok node only through getPlantsBoxOkPath and
     * getPlantsBoxOk.
     */
    private static final String FI_PATH_BOXESOK = "/boxesOk/";
    public static final String FI_PATH_AREAS = "/areas/";
    public static final String FI_PATH_SUBAREAS = "/subareas/";
    public static final String FI_PATH_CORDONS = "/cordons/";
    public static final String FI_PATH_RESPONSIBLES = "/responsibles/";
    public static final String FI_PATH_PLAGUETYPES = "/plagueTypes/";
    public static final String FI_PATH_TEMPLATES = "/templates/";
    public static final String FI_PATH_FINDINGS = "/findings/";
    public static final String FI_PATH_ISSUES = "/issues/";
    public static final String FI_PATH_COMMENTS = "/comments/";
    public static final String FI_PATH_TICKETNRO = "/ticketnro/";
    public static final String FI_PATH_INDEX_AREA_STATE_MONTH = "/index_area_state_month/";
    public static final String FI_PATH_SECTIONS = "/sections/";
    public static final String FI_PATH_TICKET = "/ticket/";
    public static final String FI_PATH_RESPONSIBLECODE = "/responsibleCode/";
    public static final String FI_PATH_UID = "/uid/";
    public static final String FI_PATH_INDEX_AREA_SUBAREA_PLAGUETYPE_STATE_MONTH = "/index_area_subarea_plaguetype_state_month/";
    public static final String FI_PATH_VER_CODE = "/ver_code/";
    /**
     * Holds two segments, so joining it after FI_PATH_COMBOS in getVerAndroidPath yields
     * "/combos/ver/AND/".
     */
    public static final String FI_PATH_VER_ANDROID = "/ver/AND/";

    /**
     * Private; callers read it through getTmpIssuesPath. Unlike the other data paths, it starts at
     * "/tmp" and not under a country.
     */
    private static final String FI_PATH_TEMP_ISSUES = "/tmp/issues/";

    /**
     * Has no trailing slash because every segment appended to it begins with one: "/combos" +
     * FI_PATH_COUNTRY is "/combos/country/".
     */
    public static final String FI_PATH_COMBOS = "/combos";


    /**
     * Number of lists each startup branch loads or checks, eleven in both. It is passed as the
     * total to every onProgress call, so the listener can compute a fraction such as 3 of 11.
     */
    private static int TOTAL_STARTUP = 11;
    /**
     * Count of lists loaded or verified so far by this instance. Both branches of
     * startupUserThread reset it to zero before counting, and the online callbacks raise it as
     * their replies arrive.
     */
    private int CURRENT_STARTUP = 0;

    /**
     * Asks the Firebase client to keep the /users/ node cached and updated even without an active
     * listener, so reads of users can be answered from local data.
     */
    public static void keepSynced() {
        getUsers().keepSynced(true);
    }

    /**
     * Root reference of the default FirebaseDatabase instance; every reference getter in this
     * class descends from it with child().
     */
    public static DatabaseReference getBaseRef() {
        return FirebaseDatabase.getInstance().getReference();
    }

    public static FirebaseAuth getAuthRef() {
        return FirebaseAuth.getInstance();
    }

    public static String getTmpIssuesPath() {
        return FI_PATH_TEMP_ISSUES;
    }

    /**
     * Returns null when no user is signed in, following FirebaseAuth.getCurrentUser.
     */
    public static FirebaseUser getCurrentUser() {
        return getAuthRef().getCurrentUser();
    }

    public static String getUsersPath() {
        return FI_PATH_USERS;
    }

    /**
     * Used by keepSynced; the Users transaction in startupUserThread reads the same node through
     * getUsersPath.
     */
    public static DatabaseReference getUsers() {
        return getBaseRef().child(FI_PATH_USERS);
    }

    /**
     * Returns only the top segment "/country/". Every country-scoped path starts with it and then
     * appends a country code.
     */
    public static String getCountriesPath() {
        return FI_PATH_COUNTRY;
    }

    /**
     * Reads "/combos/country/", a separate node from the "/country/" tree that getCountries
     * returns.
     */
    public static DatabaseReference getComboCountries() {
        return getBaseRef().child(FI_PATH_COMBOS+FI_PATH_COUNTRY);
    }

    /**
     * Built from the user's country alone; the plant is not part of the roles path.
     */
    public static DatabaseReference getRoles(User user) {
        return getBaseRef().child(getRolesPath(user));
    }

    /**
     * For a user whose country is "CL", this yields "/country/CL/roles/". A null country becomes
     * the text "null" through string concatenation, giving "/country/null/roles/".
     */
    public static String getRolesPath(User user) {
        return getCountriesPath() + user.getCountry() + FI_PATH_ROLES;
    }

    public static DatabaseReference getVerAndroid() {
        return getBaseRef().child(getVerAndroidPath());
    }

    public static String getVerAndroidPath() {
        return FI_PATH_COMBOS+FI_PATH_VER_ANDROID;
    }

    /**
     * Top of the per-country tree that all the User-based paths below descend into.
     */
    public static DatabaseReference getCountries() {
        return getBaseRef().child(FI_PATH_COUNTRY);
    }

    /**
     * Takes the country code directly instead of a User; for "CL" the child path is
     * "/country/CL/plants/".
     */
    public static DatabaseReference getCountryPlant(String country) {
        return getBaseRef().child(FI_PATH_COUNTRY + country + FI_PATH_PLANTS);
    }

    /**
     * Same plants segment under the combos tree, such as "/combos/country/CL/plants/" for "CL".
     */
    public static DatabaseReference getComboCountryPlant(String country) {
        return getBaseRef().child(FI_PATH_COMBOS + FI_PATH_COUNTRY + country + FI_PATH_PLANTS);
    }

    /**
     * Country-level lists such as states, issue types, responsibles, findings, templates and
     * plague types depend only on the user's country, not on the plant. startupUserThread reads
     * each of them by these paths.
     */
    public static String getStatesPath(User user) {
        return getCountriesPath() + user.getCountry() + FI_PATH_STATES;
    }

    public static String getIssueTypesPath(User user) {
        return getCountriesPath() + user.getCountry() + FI_PATH_ISSUESTYPES;
    }

    /**
     * Private; inside this class it is read only through getResponsibles and the Responsibles
     * transaction in startupUserThread.
     */
    private static String getResponsiblesPath(User user) {
    return getCountriesPath() + user.getCountry() + FI_PATH_RESPONSIBLES;
}

    /**
     * Private, like the templates and plague-types builders below. Of the three, templates has no
     * public reference getter here, so only startupUserThread reads that node in this class.
     */
    private static String getFindingsPath(User user) {
        return getCountriesPath() + user.getCountry() + FI_PATH_FINDINGS;
    }

    private static String getTemplatesPath(User user) {
        return getCountriesPath() + user.getCountry() + FI_PATH_TEMPLATES;
    }

    private static String getPlagueTypesPath(User user) {
        return getCountriesPath() + user.getCountry() + FI_PATH_PLAGUETYPES;
    }

    public static DatabaseReference getPlagueTypes(User user) {
        return getBaseRef().child(getPlagueTypesPath(user));
    }


    public static DatabaseReference getFindings(User user) {
        return getBaseRef().child(getFindingsPath(user));
    }

    /**
     * Plant-scoped paths put the plant code after the country: country "CL", plant "P1" and box
     * "B7" give "/country/CL/plants/P1/boxes/B7". With the empty box code that startupUserThread
     * passes, the path ends at "/boxes/" and covers every box of the plant.
     */
    public static String getPlantsBoxesPath(User user, String boxCode) {
        return getCountriesPath() + user.getCountry() + FI_PATH_PLANTS + user.getPlant() + FI_PATH_BOXES + boxCode;
    }

    public static DatabaseReference getPlantsBoxes(User user, String boxCode) {
        return getBaseRef().child(getPlantsBoxesPath(user, boxCode));
    }

    /**
     * Points at a boxesOk node beside the boxes node of the same plant. No code is appended, so
     * the result always ends with "/boxesOk/".
     */
    public static String getPlantsBoxOkPath(User user) {
        return getCountriesPath() + user.getCountry() + FI_PATH_PLANTS + user.getPlant() + FI_PATH_BOXESOK;
    }

    /**
     * Reference form of the path above; startupUserThread does not read this node.
     */
    public static DatabaseReference getPlantsBoxOk(User user) {
        return getBaseRef().child(getPlantsBoxOkPath(user));
    }

    /**
     * Private and takes no code parameter, so the path ends at "/areas/"; getPlantsAreaPath below
     * adds one area code.
     */
    private static String getPlantsAreasPath(User user) {
        return getCountriesPath() + user.getCountry() + FI_PATH_PLANTS + user.getPlant() + FI_PATH_AREAS;
    }

    public static DatabaseReference getPlantsAreas(User user) {
        return getBaseRef().child(getPlantsAreasPath(user));
    }

    /**
     * Same shape as the boxes path; startupUserThread passes an empty cordon code to read the
     * whole cordons node.
     */
    public static String getPlantsCordonsPath(User user, String cordonCode) {
        return getCountriesPath() + user.getCountry() + FI_PATH_PLANTS + user.getPlant() + FI_PATH_CORDONS + cordonCode;
    }

    public static DatabaseReference getPlantsCordons(User user, String cordonCode) {
        return getBaseRef().child(getPlantsCordonsPath(user, cordonCode));
    }

    /**
     * Sections nested under one cordon, such as "/country/CL/plants/P1/cordons/C1/sections/S2" for
     * cordon "C1" and section "S2". This is a different node from the plant-level sections read by
     * getPlantsAllSectionsPath.
     */
    public static String getPlantsSectionsPath(User user, String cordonCode, String sectionCode) {
        return getCountriesPath() + user.getCountry() + FI_PATH_PLANTS + user.getPlant() + FI_PATH_CORDONS + cordonCode + FI_PATH_SECTIONS + sectionCode;
    }

    public static DatabaseReference getPlantsSections(User user, String cordonCode, String sectionCode) {
        return getBaseRef().child(getPlantsSectionsPath(user, cordonCode, sectionCode));
    }

    /**
     * Plant-level "/sections/" node, placed directly under the plant rather than under a cordon.
     * This is the node startupUserThread caches as "sections".
     */
    public static String getPlantsAllSectionsPath(User user) {
        return getCountriesPath() + user.getCountry() + FI_PATH_PLANTS + user.getPlant() + FI_PATH_SECTIONS;
    }

    public static DatabaseReference getPlantsAllSections(User user) {
        return getBaseRef().child(getPlantsAllSectionsPath(user));
    }

    /**
     * One area of the plant; an empty area code gives the same string as getPlantsAreasPath.
     */
    public static String getPlantsAreaPath(User user, String areaCode) {
        return getCountriesPath() + user.getCountry() + FI_PATH_PLANTS + user.getPlant() + FI_PATH_AREAS + areaCode;
    }

    public static DatabaseReference getPlantsArea(User user, String areaCode) {
        return getBaseRef().child(getPlantsAreaPath(user, areaCode));
    }

    /**
     * Subareas are stored under their area, so the area code must be known: area "A3" gives
     * ".../areas/A3/subareas/".
     */
    private static String getPlantsAreasSubareasPath(User user, String areaCode) {
        return getCountriesPath() + user.getCountry() + FI_PATH_PLANTS + user.getPlant() + FI_PATH_AREAS + areaCode + FI_PATH_SUBAREAS;
    }

    public static DatabaseReference getPlantsAreasSubareas(User user, String areaCode) {
        return getBaseRef().child(getPlantsAreasSubareasPath(user, areaCode));
    }

    public static DatabaseReference getResponsibles(User user) {
        return getBaseRef().child(getResponsiblesPath(user));
    }

    /**
     * Issue path for the plant of the given User. The overload below takes country and plant codes
     * directly and builds the same string when given user.getCountry() and user.getPlant().
     */
    public static String getPlantsIssuesPath(User user, String issueCode) {
        return getCountriesPath() + user.getCountry() + FI_PATH_PLANTS + user.getPlant() + FI_PATH_ISSUES + issueCode;
    }

    /**
     * Usable when no User object is at hand; an empty issue code ends the path at "/issues/".
     */
    public static String getPlantsIssuesPath(String country, String plant, String issueCode) {
        return getCountriesPath() + country + FI_PATH_PLANTS + plant + FI_PATH_ISSUES + issueCode;
    }

    public static DatabaseReference getPlantsIssues(User user, String issueCode) {
        return getBaseRef().child(getPlantsIssuesPath(user, issueCode));
    }

    /**
     * Ticket number node of the user's plant, such as "/country/CL/plants/P1/ticketnro/". The
     * overload below builds the same path from explicit codes.
     */
    public static String getPlantsTicketNroPath(User user) {
        return getCountriesPath() + user.getCountry() + FI_PATH_PLANTS + user.getPlant() + FI_PATH_TICKETNRO;
    }

    public static String getPlantsTicketNroPath(String country, String plantCode) {
        return getCountriesPath() + country + FI_PATH_PLANTS + plantCode + FI_PATH_TICKETNRO;
    }

    public static DatabaseReference getPlantsTicketNro(String country, String plantCode) {
        return getBaseRef().child(getPlantsTicketNroPath(country, plantCode));
    }

    public static DatabaseReference getPlantsTicketNro(User user) {
        return getBaseRef().child(getPlantsTicketNroPath(user));
    }


    /**
     * Comments sit under one issue, so the issue path gains "/comments/": issue "I9" gives
     * ".../issues/I9/comments/".
     */
    public static String getPlantsIssuesCommentsPath(User user, String issueCode) {
        return getCountriesPath() + user.getCountry() + FI_PATH_PLANTS + user.getPlant() + FI_PATH_ISSUES + issueCode + FI_PATH_COMMENTS;
    }

    public static DatabaseReference getPlantsIssuesComments(User user, String issueCode) {
        return getBaseRef().child(getPlantsIssuesCommentsPath(user, issueCode));
    }


    /**
     * Entry point for the startup load. It creates a Handler on the calling thread's Looper, so it
     * must be called from a thread that has one, such as the main thread. startupUserThread then
     * runs on that same thread about 500 ms later, after this method has returned.
     */
    public void startupUser(Context context, OnProgressListener listener)
    {
        Handler handler = new Handler();
        // The lambda holds context and listener strongly until it runs; only after that does the
        // online branch switch to weak references.
        handler.postDelayed(() -> startupUserThread(context, listener), 500);
    }
    /**
     * Loads or checks the eleven reference lists. Without internet, it reads each list back from
     * ConfigHelper and stops at the first missing or empty one. With internet, it starts eleven
     * database reads at once and returns before any completes, leaving the results to their
     * callbacks. In both branches the listener gets onProgress(TOTAL_STARTUP, CURRENT_STARTUP)
     * after each list that succeeds, and onProgressError with a per-list message on failure.
     */
    public void startupUserThread(Context context, OnProgressListener listener)
    {
        // Offline: verify that every cached list is present
        if(!NetworkUtil.isInternetAvailable(context))
        {
            // Reset here too, so a second run on the same object counts up from zero.
            CURRENT_STARTUP = 0;
            // A Gson TypeToken captures the full generic type, such as ArrayList<State>, which
            // erasure would otherwise lose. ConfigHelper receives it as the target type of each
            // read, and the variable is reassigned before each list.
            Type listType;
            ArrayList<State> als = null;
            listType = new TypeToken<ArrayList<State>>(){}.getType();
            // "states" is the same key the online branch writes with WriteObjectConfig, so this
            // check reads what an earlier online startup cached.
            als = ConfigHelper.<ArrayList<State>>ReadObjectConfig(context, "states", listType);
            // A null result and an empty list are both treated as missing: the listener gets an
            // error, and the method returns without checking the remaining lists.
            if(als==null || als.size()==0) {
                if(listener != null) listener.onProgressError("[No hay estados]");
                return ;
            }
            // After the first list passes, the listener receives onProgress(11, 1). Each later
            // check adds one, so a full pass ends at (11, 11).
            CURRENT_STARTUP++; if(listener != null) listener.onProgress(TOTAL_STARTUP, CURRENT_STARTUP);
            ArrayList<IssueTypes> alit = null;
            listType = new TypeToken<ArrayList<IssueTypes>>(){}.getType();
            // Issue types are checked second. The offline order is fixed, unlike the online
            // branch, where replies can arrive in any order.
            alit = ConfigHelper.<ArrayList<IssueTypes>>ReadObjectConfig(context, "issueTypes", listType);
            if(alit==null || alit.size()==0)  {
                if(listener != null) listener.onProgressError("[No hay tipos de issue]");
                return;
            }
            CURRENT_STARTUP++; if(listener != null) listener.onProgress(TOTAL_STARTUP, CURRENT_STARTUP);
            ArrayList<Templates> alt = null;
            listType = new TypeToken<ArrayList<Templates>>(){}.getType();
            // The online branch fills templateCode from each node key before writing, so the
            // cached templates read here keep those codes.
            alt = ConfigHelper.<ArrayList<Templates>>ReadObjectConfig(context, "templates", listType);
            if(alt==null || alt.size()==0)  {
                if(listener != null) listener.onProgressError("[No hay templates]");
                return;
            }
            CURRENT_STARTUP++; if(listener != null) listener.onProgress(TOTAL_STARTUP, CURRENT_STARTUP);
            ArrayList<Responsibles> alr = null;
            listType = new TypeToken<ArrayList<Responsibles>>(){}.getType();
            // Responsibles, plague types and findings are the remaining country-level lists; each
            // missing one stops the check with its own message.
            alr = ConfigHelper.<ArrayList<Responsibles>>ReadObjectConfig(context, "responsibles", listType);
            if(alr==null || alr.size()==0) {
                if(listener != null) listener.onProgressError("[No hay responsables]");
                return;
            }
            CURRENT_STARTUP++; if(listener != null) listener.onProgress(TOTAL_STARTUP, CURRENT_STARTUP);
            ArrayList<PlagueTypes> alpt = null;
            listType = new TypeToken<ArrayList<PlagueTypes>>(){}.getType();
            alpt = ConfigHelper.<ArrayList<PlagueTypes>>ReadObjectConfig(context, "plagueTypes", listType);
            if(alpt==null || alpt.size()==0) {
                if(listener != null) listener.onProgressError("[No hay tipo de plagas]");
                return;
            }
            CURRENT_STARTUP++; if(listener != null) listener.onProgress(TOTAL_STARTUP, CURRENT_STARTUP);
            ArrayList<Finding> alf = null;
            listType = new TypeToken<ArrayList<Finding>>(){}.getType();
            alf = ConfigHelper.<ArrayList<Finding>>ReadObjectConfig(context, "findings", listType);
            if(alf==null || alf.size()==0) {
                if(listener != null) listener.onProgressError("[No hay hallazgos]");
                return;
            }
            CURRENT_STARTUP++; if(listener != null) listener.onProgress(TOTAL_STARTUP, CURRENT_STARTUP);
            ArrayList<Cordon> alc = null;
            listType = new TypeToken<ArrayList<Cordon>>(){}.getType();
            // Cordons, areas and sections come next. The sections list checked here is the
            // plant-level one cached from getPlantsAllSectionsPath.
            alc = ConfigHelper.<ArrayList<Cordon>>ReadObjectConfig(context, "cordons", listType);
            if(alc==null || alc.size()==0) {
                if(listener != null) listener.onProgressError("[No hay cordones]");
                return;
            }
            CURRENT_STARTUP++; if(listener != null) listener.onProgress(TOTAL_STARTUP, CURRENT_STARTUP);
            ArrayList<Area> ala = null;
            listType = new TypeToken<ArrayList<Area>>(){}.getType();
            ala = ConfigHelper.<ArrayList<Area>>ReadObjectConfig(context, "areas", listType);
            if(ala==null || ala.size()==0) {
                if(listener != null) listener.onProgressError("[No hay areas]");
                return;
            }
            CURRENT_STARTUP++; if(listener != null) listener.onProgress(TOTAL_STARTUP, CURRENT_STARTUP);
            ArrayList<Section> alsc = null;
            listType = new TypeToken<ArrayList<Section>>(){}.getType();
            alsc = ConfigHelper.<ArrayList<Section>>ReadObjectConfig(context, "sections", listType);
            if(alsc==null || alsc.size()==0) {
                if(listener != null) listener.onProgressError("[No hay secciones]");
                return;
            }
            CURRENT_STARTUP++; if(listener != null) listener.onProgress(TOTAL_STARTUP, CURRENT_STARTUP);
            ArrayList<User> alu = null;
            listType = new TypeToken<ArrayList<User>>(){}.getType();
            // The cached user list is separate from the single user profile stored under the key
            // "user", which the online branch reads below.
            alu = ConfigHelper.<ArrayList<User>>ReadObjectConfig(context, "users", listType);
            if(alu==null || alu.size()==0) {
                if(listener != null) listener.onProgressError("[No hay usuarios]");
                return;
            }
            CURRENT_STARTUP++; if(listener != null) listener.onProgress(TOTAL_STARTUP, CURRENT_STARTUP);
            ArrayList<Box> alb = null;
            listType = new TypeToken<ArrayList<Box>>(){}.getType();
            // Boxes are checked last. Passing this check means every key the online branch writes
            // is present and holds a non-empty list.
            alb = ConfigHelper.<ArrayList<Box>>ReadObjectConfig(context, "boxes", listType);
            if(alb==null || alb.size()==0) {
                if(listener != null) listener.onProgressError("[No hay Cajas]");
                return;
            }
            // The eleventh increment makes CURRENT_STARTUP equal TOTAL_STARTUP, and this final
            // onProgress(11, 11) is the only completion signal the offline branch sends.
            CURRENT_STARTUP++; if(listener != null) listener.onProgress(TOTAL_STARTUP, CURRENT_STARTUP);

            // The lists read above serve only as a check and are not kept.
            return;
        }
        // Only weak references reach the eleven callbacks, so a pending read does not keep the
        // context, such as an Activity, or the listener alive. If either has been collected when a
        // reply arrives, the write or the report is skipped without notice.
        final WeakReference<Context> mContext = new WeakReference<Context>(context);
        final WeakReference<OnProgressListener> mListener = new WeakReference<OnProgressListener>(listener);
        // Reset before any request starts, because the callbacks only ever add to this counter.
        CURRENT_STARTUP = 0;

        // The user profile stored under "user" supplies the country and plant codes for every path
        // below except the users node.
        User user = ConfigHelper.<User>ReadObjectConfig(context, "user", User.class);

        // Without a country or plant code, no request is sent and the listener is not called at
        // all, neither for progress nor for an error.
        if(StringHelper.isNullOrEmpty(user.getCountry()) ||
                StringHelper.isNullOrEmpty(user.getPlant())) return ;

        // States
            getBaseRef().child(getStatesPath(user)).runTransaction(new Transaction.Handler() {
                // Each list is read through a transaction whose doTransaction returns its input
                // unchanged. The node's current value is therefore committed back as it is and
                // arrives in onComplete as the snapshot.
                @Override
                public Transaction.Result doTransaction(MutableData mutableData) {
                    return Transaction.success(mutableData);
                }

                @Override
                public void onComplete(DatabaseError databaseError, boolean success, DataSnapshot dataSnapshot) {
                    // Four failure cases lead to the same error message: a database error, an
                    // uncommitted transaction, a null snapshot, or a node with no children. Only
                    // the innermost success branch increments the counter.
                    if (databaseError == null) {
                        if (success) {
                            if (dataSnapshot != null) {
                                // A node that exists but has no children is treated as missing,
                                // the same as a read error, so this branch never writes an empty
                                // list to the cache.
                                if (dataSnapshot.getChildrenCount() > 0) {
                                    ArrayList<State> alState = new ArrayList<State>();
                                    State state;
                                    // Each child node becomes one element. The node keys are
                                    // dropped here, as in every handler except the templates one.
                                    for (DataSnapshot data : dataSnapshot.getChildren()) {
                                        state = data.getValue(State.class);
                                        alState.add(state);
                                    }
                                    // Writes the list under "states", the key the offline branch
                                    // reads. If the context is gone, the list is not cached, but
                                    // the counter still advances.
                                    if(mContext!=null && mContext.get()!=null) ConfigHelper.WriteObjectConfig(mContext.get(), "states", alState);
                                    // All eleven callbacks share this counter and their replies
                                    // may arrive in any order, so its value tells how many lists
                                    // are done, not which ones.
                                    CURRENT_STARTUP++;
                                    // For example, if states is the third list to arrive, the
                                    // listener receives onProgress(11, 3).
                                    if(mListener!=null && mListener.get()!=null) mListener.get().onProgress(TOTAL_STARTUP, CURRENT_STARTUP);
                                } else {
                                    // No write happens on failure, so whatever an earlier startup
                                    // cached under "states" stays in place.
                                    if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay estados]");
                                }
                            } else {
                                if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay estados]");
                            }
                        } else {
                            // success is false when the transaction did not commit; the snapshot
                            // is not used in that case.
                            if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay estados]");
                        }
                    } else {
                        // A failed request does not cancel the others, so the listener can receive
                        // several errors and still get progress calls from the lists that loaded.
                        if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay estados]");
                    }
                }
            });

        // IssueTypes
            getBaseRef().child(getIssueTypesPath(user)).runTransaction(new Transaction.Handler() {
                // Issue types follow the same read-through transaction and checks as states, and
                // are cached under "issueTypes".
                @Override
                public Transaction.Result doTransaction(MutableData mutableData) {
                    return Transaction.success(mutableData);
                }

                @Override
                public void onComplete(DatabaseError databaseError, boolean success, DataSnapshot dataSnapshot) {
                    if(databaseError==null)
                    {
                        if(success)
                        {
                            if(dataSnapshot != null) {
                                if(dataSnapshot.getChildrenCount()>0)
                                {
                                    ArrayList<IssueTypes> alIssueTypes = new ArrayList<IssueTypes>();
                                    IssueTypes issueTypes;
                                    for(DataSnapshot data: dataSnapshot.getChildren())
                                    {
                                        issueTypes = data.getValue(IssueTypes.class);
                                        alIssueTypes.add(issueTypes);
                                    }
                                    if(mContext!=null && mContext.get()!=null) ConfigHelper.WriteObjectConfig(mContext.get(), "issueTypes", alIssueTypes);
                                    CURRENT_STARTUP++;
                                    if(mListener!=null && mListener.get()!=null) mListener.get().onProgress(TOTAL_STARTUP, CURRENT_STARTUP);
                                }
                                else
                                {
                                    if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay tipos de issue]");
                                }
                            }
                            else
                            {
                                if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay tipos de issue]");
                            }
                        }
                        else
                        {
                            if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay tipos de issue]");
                        }
                    }
                    else
                    {
                        if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay tipos de issue]");
                    }
                }
            });


        // Templates
            getBaseRef().child(getTemplatesPath(user)).runTransaction(new Transaction.Handler() {
                // Templates use the same pattern, with one difference in the loop below.
                @Override
                public Transaction.Result doTransaction(MutableData mutableData) {
                    return Transaction.success(mutableData);
                }

                @Override
                public void onComplete(DatabaseError databaseError, boolean success, DataSnapshot dataSnapshot) {
                    if(databaseError==null) {
                        if(success) {
                            if(dataSnapshot != null) {
                                if(dataSnapshot.getChildrenCount()>0) {
                                    ArrayList<Templates> alTemplates = new ArrayList<Templates>();
                                    Templates templates;
                                    for(DataSnapshot data: dataSnapshot.getChildren()) {
                                        templates = data.getValue(Templates.class);
                                        // The template's code is taken from its node key, so each
                                        // cached template carries the key under which it is
                                        // stored. No other list in this method copies keys.
                                        templates.templateCode = data.getKey();
                                        alTemplates.add(templates);
                                    }
                                    if(mContext!=null && mContext.get()!=null) ConfigHelper.WriteObjectConfig(mContext.get(), "templates", alTemplates);
                                    CURRENT_STARTUP++;
                                    if(mListener!=null && mListener.get()!=null) mListener.get().onProgress(TOTAL_STARTUP, CURRENT_STARTUP);
                                }
                                else
                                {
                                    if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay templates]");
                                }
                            }
                            else
                            {
                                if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay templates]");
                            }
                        }
                        else
                        {
                            if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay templates]");
                        }
                    }
                    else
                    {
                        if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay templates]");
                    }
                }
            });

        // Responsibles
            getBaseRef().child(getResponsiblesPath(user)).runTransaction(new Transaction.Handler() {
                // Responsibles are read from the country-level node and cached under
                // "responsibles".
                @Override
                public Transaction.Result doTransaction(MutableData mutableData) {
                    return Transaction.success(mutableData);
                }

                @Override
                public void onComplete(DatabaseError databaseError, boolean success, DataSnapshot dataSnapshot) {
                    if(databaseError==null)
                    {
                        if(success)
                        {
                            if(dataSnapshot != null) {
                                if(dataSnapshot.getChildrenCount()>0)
                                {
                                    ArrayList<Responsibles> alResponsibles = new ArrayList<Responsibles>();
                                    Responsibles responsibles;
                                    for(DataSnapshot data: dataSnapshot.getChildren())
                                    {
                                        responsibles = data.getValue(Responsibles.class);
                                        alResponsibles.add(responsibles);
                                    }
                                    if(mContext!=null && mContext.get()!=null) ConfigHelper.WriteObjectConfig(mContext.get(), "responsibles", alResponsibles);
                                    CURRENT_STARTUP++;
                                    if(mListener!=null && mListener.get()!=null) mListener.get().onProgress(TOTAL_STARTUP, CURRENT_STARTUP);
                                }
                                else
                                {
                                    if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay responsables]");
                                }
                            }
                            else
                            {
                                if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay responsables]");
                            }
                        }
                        else
                        {
                            if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay responsables]");
                        }
                    }
                    else
                    {
                        if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay responsables]");
                    }
                }
            });

        // PlagueTypes
            getBaseRef().child(getPlagueTypesPath(user)).runTransaction(new Transaction.Handler() {
                // Plague types are cached under "plagueTypes" and go through the same four failure
                // cases as the states handler.
                @Override
                public Transaction.Result doTransaction(MutableData mutableData) {
                    return Transaction.success(mutableData);
                }

                @Override
                public void onComplete(DatabaseError databaseError, boolean success, DataSnapshot dataSnapshot) {
                    if(databaseError==null)
                    {
                        if(success)
                        {
                            if(dataSnapshot != null) {
                                if(dataSnapshot.getChildrenCount()>0)
                                {
                                    ArrayList<PlagueTypes> alPlagueTypes = new ArrayList<PlagueTypes>();
                                    PlagueTypes plagueTypes;
                                    for(DataSnapshot data: dataSnapshot.getChildren())
                                    {
                                        plagueTypes = data.getValue(PlagueTypes.class);
                                        alPlagueTypes.add(plagueTypes);
                                    }
                                    if(mContext!=null && mContext.get()!=null) ConfigHelper.WriteObjectConfig(mContext.get(), "plagueTypes", alPlagueTypes);
                                    CURRENT_STARTUP++;
                                    // Progress counts only completed lists. A plague-type failure
                                    // leaves CURRENT_STARTUP unchanged, so the counter cannot
                                    // reach 11 in that run.
                                    if(mListener!=null && mListener.get()!=null) mListener.get().onProgress(TOTAL_STARTUP, CURRENT_STARTUP);
                                }
                                else
                                {
                                    if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay tipo de plagas]");
                                }
                            }
                            else
                            {
                                if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay tipo de plagas]");
                            }
                        }
                        else
                        {
                            if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay tipo de plagas]");
                        }
                    }
                    else
                    {
                        if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay tipo de plagas]");
                    }
                }
            });

        // Findings
            getBaseRef().child(getFindingsPath(user)).runTransaction(new Transaction.Handler() {
                // Findings are country-level, like the previous four lists, and are cached under
                // "findings".
                @Override
                public Transaction.Result doTransaction(MutableData mutableData) {
                    return Transaction.success(mutableData);
                }

                @Override
                public void onComplete(DatabaseError databaseError, boolean success, DataSnapshot dataSnapshot) {
                    if(databaseError==null)
                    {
                        if(success)
                        {
                            if(dataSnapshot != null) {
                                if(dataSnapshot.getChildrenCount()>0)
                                {
                                    ArrayList<Finding> alFindings = new ArrayList<Finding>();
                                    Finding finding;
                                    for(DataSnapshot data: dataSnapshot.getChildren())
                                    {
                                        finding = data.getValue(Finding.class);
                                        alFindings.add(finding);

                                    }
                                    if(mContext!=null && mContext.get()!=null) ConfigHelper.WriteObjectConfig(mContext.get(), "findings", alFindings);
                                    CURRENT_STARTUP++;
                                    if(mListener!=null && mListener.get()!=null) mListener.get().onProgress(TOTAL_STARTUP, CURRENT_STARTUP);
                                }
                                else
                                {
                                    if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay hallazgos]");
                                }
                            }
                            else
                            {
                                if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay hallazgos]");
                            }
                        }
                        else
                        {
                            if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay hallazgos]");
                        }
                    }
                    else
                    {
                        if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay hallazgos]");
                    }
                }
            });

        //PlantsCordon
            getBaseRef().child(getPlantsCordonsPath(user, "")).runTransaction(new Transaction.Handler() {
                // The cordon path is built with an empty code, so this reads the plant's whole
                // "/cordons/" node and caches every child as a Cordon.
                @Override
                public Transaction.Result doTransaction(MutableData mutableData) {
                    return Transaction.success(mutableData);
                }

                @Override
                public void onComplete(DatabaseError databaseError, boolean success, DataSnapshot dataSnapshot) {
                    if(databaseError==null)
                    {
                        if(success)
                        {
                            // A plant without cordons reports an error here even though the read
                            // succeeded, because an empty node fails the child-count check.
                            if(dataSnapshot != null) {
                                if(dataSnapshot.getChildrenCount()>0)
                                {
                                    ArrayList<Cordon> alCordons = new ArrayList<Cordon>();
                                    Cordon cordon;
                                    for(DataSnapshot data: dataSnapshot.getChildren())
                                    {
                                        cordon = data.getValue(Cordon.class);
                                        alCordons.add(cordon);
                                    }
                                    if(mContext!=null && mContext.get()!=null) ConfigHelper.WriteObjectConfig(mContext.get(), "cordons", alCordons);
                                    CURRENT_STARTUP++;
                                    if(mListener!=null && mListener.get()!=null) mListener.get().onProgress(TOTAL_STARTUP, CURRENT_STARTUP);
                                }
                                else
                                {
                                    if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay cordones]");
                                }
                            }
                            else
                            {
                                if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay cordones]");
                            }
                        }
                        else
                        {
                            if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay cordones]");
                        }
                    }
                    else
                    {
                        if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay cordones]");
                    }
                }
            });


        // PlantsAreas
            getBaseRef().child(getPlantsAreasPath(user)).runTransaction(new Transaction.Handler() {
                // Areas come from the plant's "/areas/" node, the same node getPlantsAreas
                // returns; each child becomes one Area.
                @Override
                public Transaction.Result doTransaction(MutableData mutableData) {
                    return Transaction.success(mutableData);
                }

                @Override
                public void onComplete(DatabaseError databaseError, boolean success, DataSnapshot dataSnapshot) {
                    if(databaseError==null)
                    {
                        if(success)
                        {
                            if(dataSnapshot != null) {
                                if(dataSnapshot.getChildrenCount()>0)
                                {
                                    ArrayList<Area> alAreas = new ArrayList<Area>();
                                    Area area;
                                    for(DataSnapshot data: dataSnapshot.getChildren())
                                    {
                                        area = data.getValue(Area.class);
                                        alAreas.add(area);
                                    }
                                    if(mContext!=null && mContext.get()!=null) ConfigHelper.WriteObjectConfig(mContext.get(), "areas", alAreas);
                                    CURRENT_STARTUP++;
                                    if(mListener!=null && mListener.get()!=null) mListener.get().onProgress(TOTAL_STARTUP, CURRENT_STARTUP);
                                }
                                else
                                {
                                    if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay areas]");
                                }
                            }
                            else
                            {
                                if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay areas]");
                            }
                        }
                        else
                        {
                            if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay areas]");
                        }
                    }
                    else
                    {
                        if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay areas]");
                    }
                }
            });

        // PlantsAllSections
            getBaseRef().child(getPlantsAllSectionsPath(user)).runTransaction(new Transaction.Handler() {
                // Reads the plant-level sections node, not the per-cordon sections under
                // "/cordons/".
                @Override
                public Transaction.Result doTransaction(MutableData mutableData) {
                    return Transaction.success(mutableData);
                }

                @Override
                public void onComplete(DatabaseError databaseError, boolean success, DataSnapshot dataSnapshot) {
                    if (databaseError == null) {
                        if (success) {
                            if (dataSnapshot != null) {
                                if (dataSnapshot.getChildrenCount() > 0) {
                                    ArrayList<Section> alSections = new ArrayList<Section>();
                                    Section section;
                                    for (DataSnapshot data : dataSnapshot.getChildren()) {
                                        section = data.getValue(Section.class);
                                        alSections.add(section);
                                    }
                                    if (mContext != null && mContext.get() != null)
                                        ConfigHelper.WriteObjectConfig(mContext.get(), "sections", alSections);
                                    CURRENT_STARTUP++;
                                    if (mListener != null && mListener.get() != null)
                                        mListener.get().onProgress(TOTAL_STARTUP, CURRENT_STARTUP);
                                } else {
                                    if (mListener != null && mListener.get() != null)
                                        mListener.get().onProgressError("[No hay secciones]");
                                }
                            } else {
                                if (mListener != null && mListener.get() != null)
                                    mListener.get().onProgressError("[No hay secciones]");
                            }
                        } else {
                            if (mListener != null && mListener.get() != null)
                                mListener.get().onProgressError("[No hay secciones]");
                        }
                    } else {
                        if (mListener != null && mListener.get() != null)
                            mListener.get().onProgressError("[No hay secciones]");
                    }
                }
            });

        // Users
            getBaseRef().child(getUsersPath()).runTransaction(new Transaction.Handler() {
                // Users are the only list not scoped by country or plant: the whole "/users/" node
                // is read, the same node keepSynced marks for local caching.
                @Override
                public Transaction.Result doTransaction(MutableData mutableData) {
                    return Transaction.success(mutableData);
                }

                @Override
                public void onComplete(DatabaseError databaseError, boolean success, DataSnapshot dataSnapshot) {
                    if(databaseError==null) {
                        if(success) {
                            if(dataSnapshot != null) {
                                if(dataSnapshot.getChildrenCount()>0) {
                                    ArrayList<User> alUsers = new ArrayList<User>();
                                    User tempUser;
                                    for(DataSnapshot data: dataSnapshot.getChildren()) {
                                        tempUser = data.getValue(User.class);
                                        // This is the only loop that skips children deserializing
                                        // to null, so the cached users list holds no null entries.
                                        if(tempUser!=null) alUsers.add(tempUser);
                                    }
                                    // Written under "users", the list the offline branch checks
                                    // tenth.
                                    if(mContext!=null && mContext.get()!=null) ConfigHelper.WriteObjectConfig(mContext.get(), "users", alUsers);
                                    CURRENT_STARTUP++;
                                    if(mListener!=null && mListener.get()!=null) mListener.get().onProgress(TOTAL_STARTUP, CURRENT_STARTUP);
                                }
                                else
                                {
                                    if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay usuarios]");
                                }
                            }
                            else
                            {
                                if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay usuarios]");
                            }
                        }
                        else
                        {
                            if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay usuarios]");
                        }
                    }
                    else
                    {
                        if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay usuarios]");
                    }
                }
            });

        // PlantsBoxes
            getBaseRef().child(getPlantsBoxesPath(user, "")).runTransaction(new Transaction.Handler() {
                // Boxes use getPlantsBoxesPath with an empty code, reading the plant's "/boxes/"
                // node; this is the eleventh request.
                @Override
                public Transaction.Result doTransaction(MutableData mutableData) {
                    return Transaction.success(mutableData);
                }

                @Override
                public void onComplete(DatabaseError databaseError, boolean success, DataSnapshot dataSnapshot) {
                    if(databaseError==null)
                    {
                        if(success)
                        {
                            // The boxes error messages use the same text as the offline check, so
                            // the listener cannot tell which branch produced them.
                            if(dataSnapshot != null) {
                                if(dataSnapshot.getChildrenCount()>0)
                                {
                                    ArrayList<Box> alBoxes = new ArrayList<Box>();
                                    Box tempBox;
                                    for(DataSnapshot data: dataSnapshot.getChildren())
                                    {
                                        tempBox = data.getValue(Box.class);
                                        alBoxes.add(tempBox);
                                    }
                                    // "boxes" is the last key the offline branch checks.
                                    if(mContext!=null && mContext.get()!=null) ConfigHelper.WriteObjectConfig(mContext.get(), "boxes", alBoxes);
                                    CURRENT_STARTUP++;
                                    // When all lists succeed, whichever callback arrives last
                                    // brings the counter to 11; it is not necessarily this one.
                                    if(mListener!=null && mListener.get()!=null) mListener.get().onProgress(TOTAL_STARTUP, CURRENT_STARTUP);
                                }
                                else
                                {
                                    if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay Cajas]");
                                }
                            }
                            else
                            {
                                if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay Cajas]");
                            }
                        }
                        else
                        {
                            if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay Cajas]");
                        }
                    }
                    else
                    {
                        if(mListener!=null && mListener.get()!=null) mListener.get().onProgressError("[No hay Cajas]");
                    }
                }
            });
    }
}
