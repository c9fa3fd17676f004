package com.selvelin.controlplagas.data.models;

/**
 * An issue type ("AVI", "DES"), read from /country/<c>/issueTypes/.
 */
public class IssueTypes {

    public String issueTypeCode;
    public String issueTypeName;

    public IssueTypes() {
    }

    public String getIssueTypeCode() {
        return issueTypeCode;
    }

    public String getIssueTypeName() {
        return issueTypeName;
    }
}
