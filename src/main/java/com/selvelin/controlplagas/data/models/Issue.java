package com.selvelin.controlplagas.data.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.selvelin.controlplagas.utils.common.DateHelper;

import java.util.Map;

/**
 * A sighting ("AVI") or deviation ("DES") ticket, stored at /country/<c>/plants/<p>/issues/<issueId>.
 * Dates are seconds since the epoch.
 */
public class Issue {

    public String issueId;
    public String userId;
    public String ticket;
    // "OPE" or "CLO".
    public String stateCode;
    public String issueType;
    public long issueDate;
    public long dueDate;
    // 0 while the issue was never closed.
    public long closeDate;
    public String areaCode;
    public String subAreaCode;
    public String plagueTypeCode;
    public String boxCode;
    public String cordonCode;
    public String sectionCode;
    public String findingCode;
    public String descript;
    public String action;
    public String responsibleCode;
    // "Y" while a mail is pending.
    public String emailToSend;
    // "Y" while local images wait to be uploaded.
    public String fileToUploadAnd;
    public Map<String, Image> localAndUrls;
    public Map<String, Image> photoUrls;
    public Map<String, Comment> comments;

    public Issue() {
    }

    public long getIssueDate() {
        return issueDate;
    }

    public Map<String, Image> getLocalAndUrls() {
        return localAndUrls;
    }

    public void setLocalAndUrls(Map<String, Image> localAndUrls) {
        this.localAndUrls = localAndUrls;
    }

    public Map<String, Image> getPhotoUrls() {
        return photoUrls;
    }

    public void setPhotoUrls(Map<String, Image> photoUrls) {
        this.photoUrls = photoUrls;
    }

    public Map<String, Comment> getComments() {
        return comments;
    }

    /**
     * Index key areaCode_stateCode_yyMM of the issue date, e.g. "A1_OPE_2403"; null while a part is
     * missing. Written under the same name as ASFirebase.FI_PATH_INDEX_AREA_STATE_MONTH.
     */
    @JsonProperty(value = "index_area_state_month", access = JsonProperty.Access.READ_ONLY)
    public String getIndex_Area_State_Month() {
        if (areaCode == null || stateCode == null) return null;
        return areaCode + "_" + stateCode + "_" + DateHelper.getDateYYMM(issueDate * 1000L);
    }

    /**
     * Index key areaCode_subAreaCode_plagueTypeCode_stateCode_yyMM of the issue date; null while a
     * part is missing.
     */
    @JsonProperty(value = "index_area_subarea_plaguetype_state_month", access = JsonProperty.Access.READ_ONLY)
    public String getIndex_Area_Subarea_PlagueType_State_Month() {
        if (areaCode == null || subAreaCode == null || plagueTypeCode == null || stateCode == null) return null;
        return areaCode + "_" + subAreaCode + "_" + plagueTypeCode + "_" + stateCode + "_"
                + DateHelper.getDateYYMM(issueDate * 1000L);
    }
}
