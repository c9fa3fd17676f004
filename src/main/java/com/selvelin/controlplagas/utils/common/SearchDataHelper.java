/*
 * Looks up reference records by code in lists cached in SharedPreferences. Each search
 * deserialises the whole list stored under one Constants key through
 * ConfigHelper.ReadObjectConfig. It walks that list in stored order and returns the first element
 * whose code equals the argument, or null when none does. Nothing is cached between calls, so
 * every lookup re-reads and re-parses the JSON and reflects the latest WriteObjectConfig for that
 * key. searchSubArea works differently: it searches an Area already in memory.
 */
package com.selvelin.controlplagas.utils.common;

import android.content.Context;

import com.selvelin.controlplagas.data.models.Area;
import com.selvelin.controlplagas.data.models.Box;
import com.selvelin.controlplagas.data.models.Cordon;
import com.selvelin.controlplagas.data.models.Finding;
import com.selvelin.controlplagas.data.models.IssueTypes;
import com.selvelin.controlplagas.data.models.PlagueTypes;
import com.selvelin.controlplagas.data.models.Responsibles;
import com.selvelin.controlplagas.data.models.Section;
import com.selvelin.controlplagas.data.models.State;
import com.selvelin.controlplagas.data.models.Subarea;
import com.selvelin.controlplagas.data.models.Templates;
import com.selvelin.controlplagas.data.models.User;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SearchDataHelper {

    /**
     * Matches on both the cordon code and the section code; an element that matches only one of
     * them is skipped.
     */
    public static Section searchSections(Context context, String cordonCode, String sectionCode) {

        Section ret = null;

        // The anonymous TypeToken subclass keeps the ArrayList<Section> type argument at runtime,
        // so Gson builds Section objects instead of generic maps.
        Type listType = new TypeToken<ArrayList<Section>>() {
        }.getType();
        // The loop iterates this result directly, so the list must be written under SECTIONS
        // before any lookup.
        ArrayList<Section> alr = (ArrayList<Section>) ConfigHelper.ReadObjectConfig(context, Constants.SECTIONS, listType);

        for (Section pl : alr) {
            // equals is called on the stored element's code, so a null argument matches nothing.
            if (pl.getSectionCode().equals(sectionCode) && pl.getCordonCode().equals(cordonCode)) {
                ret = pl;
                break;
            }
        }

        return ret;
    }

    /**
     * Uses the same read-and-scan pattern with a single code; when codes are duplicated, the first
     * one in stored order wins.
     */
    public static Templates searchTemplates(Context context, String templateCode) {

        Templates ret = null;

        Type listType = new TypeToken<ArrayList<Templates>>() {
        }.getType();
        ArrayList<Templates> alr = (ArrayList<Templates>) ConfigHelper.ReadObjectConfig(context, Constants.TEMPLATES, listType);

        for (Templates pl : alr) {
            if (pl.getTemplateCode().equals(templateCode)) {
                ret = pl;
                break;
            }
        }

        return ret;
    }

    public static Responsibles searchResponsible(Context context, String responsibleCode) {

        Responsibles ret = null;

        Type listType = new TypeToken<ArrayList<Responsibles>>() {
        }.getType();
        ArrayList<Responsibles> alr = (ArrayList<Responsibles>) ConfigHelper.ReadObjectConfig(context, Constants.RESPONSIBLES, listType);

        for (Responsibles pl : alr) {
            if (pl.getResponsibleCode().equals(responsibleCode)) {
                ret = pl;
                break;
            }
        }

        return ret;
    }

    public static State searchState(Context context, String stateCode) {

        State ret = null;

        Type listType = new TypeToken<ArrayList<State>>() {
        }.getType();
        ArrayList<State> alr = (ArrayList<State>) ConfigHelper.ReadObjectConfig(context, Constants.STATES, listType);

        for (State pl : alr) {
            if (pl.getStateCode().equals(stateCode)) {
                ret = pl;
                break;
            }
        }

        return ret;
    }

    public static IssueTypes searchIssueType(Context context, String issueTypeCode) {

        IssueTypes ret = null;

        Type listType = new TypeToken<ArrayList<IssueTypes>>() {
        }.getType();
        ArrayList<IssueTypes> alr = (ArrayList<IssueTypes>) ConfigHelper.ReadObjectConfig(context, Constants.ISSUESTYPES, listType);

        for (IssueTypes pl : alr) {
            if (pl.getIssueTypeCode().equals(issueTypeCode)) {
                ret = pl;
                break;
            }
        }

        return ret;
    }

    public static PlagueTypes searchPlagueTypes(Context context, String plagueTypesCode) {

        PlagueTypes ret = null;

        Type listType = new TypeToken<ArrayList<PlagueTypes>>() {
        }.getType();
        ArrayList<PlagueTypes> alr = (ArrayList<PlagueTypes>) ConfigHelper.ReadObjectConfig(context, Constants.PLAGUETYPES, listType);

        for (PlagueTypes pl : alr) {
            if (pl.getPlagueTypeCode().equals(plagueTypesCode)) {
                ret = pl;
                break;
            }
        }

        return ret;
    }

    public static Finding searchFinding(Context context, String findingCode) {

        Finding ret = null;

        Type listType = new TypeToken<ArrayList<Finding>>() {
        }.getType();
        ArrayList<Finding> alr = (ArrayList<Finding>) ConfigHelper.ReadObjectConfig(context, Constants.FINDINGS, listType);

        for (Finding pl : alr) {
            if (pl.getFindingCode().equals(findingCode)) {
                ret = pl;
                break;
            }
        }

        return ret;
    }

    /**
     * Reads cordons from their own key, separately from the cordon codes that the sections hold.
     */
    public static Cordon searchCordon(Context context, String cordonCode) {

        Cordon ret = null;

        Type listType = new TypeToken<ArrayList<Cordon>>() {
        }.getType();
        ArrayList<Cordon> alr = (ArrayList<Cordon>) ConfigHelper.ReadObjectConfig(context, Constants.CORDONS, listType);

        for (Cordon pl : alr) {
            if (pl.getCordonCode().equals(cordonCode)) {
                ret = pl;
                break;
            }
        }

        return ret;
    }

    /**
     * The Area returned here is the input that searchSubArea expects.
     */
    public static Area searchArea(Context context, String areaCode) {

        Area ret = null;

        Type listType = new TypeToken<ArrayList<Area>>() {
        }.getType();
        ArrayList<Area> alr = (ArrayList<Area>) ConfigHelper.ReadObjectConfig(context, Constants.AREAS, listType);

        for (Area pl : alr) {
            if (pl.getAreaCode().equals(areaCode)) {
                ret = pl;
                break;
            }
        }

        return ret;
    }

    /**
     * Takes an Area instead of a Context and never reads preferences, so area and its subarea map
     * must be non-null.
     */
    public static Subarea searchSubArea(Area area, String areaSubCode) {

        Subarea ret = null;

        // With duplicate subarea codes, the match depends on the iteration order of the map's
        // values.
        ArrayList<Subarea> alr = new ArrayList<>(area.getSubareas().values());

        for (Subarea pl : alr) {
            if (pl.getSubAreaCode().equals(areaSubCode)) {
                ret = pl;
                break;
            }
        }

        return ret;
    }

    /**
     * Matches on uid only; role, country and plant are ignored.
     */
    public static User searchUser(Context context, String userId) {

        User ret = null;

        Type listType = new TypeToken<ArrayList<User>>() {
        }.getType();
        ArrayList<User> alr = (ArrayList<User>) ConfigHelper.ReadObjectConfig(context, Constants.USERS, listType);

        for (User pl : alr) {
            if (pl.getUid().equals(userId)) {
                ret = pl;
                break;
            }
        }

        return ret;
    }

    /**
     * Returns the first stored user with roleCode in the same country and plant as user; for
     * example, role "PRV", country A and plant 7 match only a stored user with all three equal.
     */
    public static User searchMismaPlanta(Context context, User user, String roleCode) {

        User ret = null;

        Type listType = new TypeToken<ArrayList<User>>() {
        }.getType();
        ArrayList<User> alr = (ArrayList<User>) ConfigHelper.ReadObjectConfig(context, Constants.USERS, listType);

        for (User pl : alr) {
            // The StringHelper checks come before the equals calls, and && stops at the first
            // false, so an element that fails them is skipped without its fields being compared.
            if (!StringHelper.isNullOrEmpty(pl.getRoleCode()) &&
                !StringHelper.isNullOrEmpty(pl.getCountry()) &&
                !StringHelper.isNullOrEmpty(pl.getPlant())   &&
                pl.getRoleCode().equals(roleCode) &&
                pl.getCountry().equals(user.getCountry()) &&
                pl.getPlant().equals(user.getPlant())) {
                ret = pl;
                break;
            }
        }

        return ret;
    }

    /**
     * A thin wrapper that fixes the role to ROLE_PROVEEDOR; searchCalidadMismaPlanta below does
     * the same with ROLE_CALIDAD.
     */
    public static User searchProveedorMismaPlanta(Context context, User user) {
        return searchMismaPlanta(context, user, Constants.ROLE_PROVEEDOR);
    }

    public static User searchCalidadMismaPlanta(Context context, User user) {
        return searchMismaPlanta(context, user, Constants.ROLE_CALIDAD);
    }

    public static Box searchBox(Context context, String boxCode) {

        Box ret = null;

        // Only the argument is upper-cased: "ab12" becomes "AB12" and matches a stored "AB12", but
        // a stored "ab12" never matches.
        String boxCodeFinal = boxCode.toUpperCase();

        Type listType = new TypeToken<ArrayList<Box>>() {
        }.getType();
        ArrayList<Box> alr = (ArrayList<Box>) ConfigHelper.ReadObjectConfig(context, Constants.BOXES, listType);

        for (Box pl : alr) {
            // String.valueOf turns whatever getBoxCode returns into text before the comparison.
            if (String.valueOf(pl.getBoxCode()).equals(boxCodeFinal)) {
                ret = pl;
                break;
            }
        }

        return ret;
    }
}
