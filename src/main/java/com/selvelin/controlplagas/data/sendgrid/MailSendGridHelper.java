/*
 * Builds MailSendGrid request objects for three notices: a failed login, an issue reported in a
 * wrong position, and an issue alert. Each method makes one message with a fixed sender and one
 * Personalizations entry holding a single recipient and the ':'-prefixed placeholder values. It
 * sets the template id and adds that entry as its last step. The two issue methods find the
 * recipient, template and display names through SearchDataHelper, so they need a Context those
 * lookups can read. They throw Resources.NotFoundException when no recipient user is found.
 */
package com.selvelin.controlplagas.data.sendgrid;

import android.content.Context;
import android.content.res.Resources;

import com.selvelin.controlplagas.data.models.Area;
import com.selvelin.controlplagas.data.models.Comment;
import com.selvelin.controlplagas.data.models.Cordon;
import com.selvelin.controlplagas.data.models.Finding;
import com.selvelin.controlplagas.data.models.Issue;
import com.selvelin.controlplagas.data.models.PlagueTypes;
import com.selvelin.controlplagas.data.models.QuilmesAccountResponse;
import com.selvelin.controlplagas.data.models.Section;
import com.selvelin.controlplagas.data.models.Subarea;
import com.selvelin.controlplagas.data.models.Templates;
import com.selvelin.controlplagas.data.models.User;
import com.selvelin.controlplagas.utils.common.DateHelper;
import com.selvelin.controlplagas.utils.common.SearchDataHelper;
import com.selvelin.controlplagas.utils.common.StringHelper;

import java.util.ArrayList;
import java.util.Collections;

// Clase para facilitar la creación del Objeto SendGrid
public class MailSendGridHelper {

    /**
     * Addresses a fixed support mailbox and fills the template with the attempted user and country
     * plus the error description and code from the account response; a null response throws
     * NullPointerException at the first field read.
     */
    public static MailSendGrid cantLogin(String user, String pass, String pais, QuilmesAccountResponse quilmesAccountResponse) {
        // Mail SendGrid
        MailSendGrid msg = new MailSendGrid();
        msg.from.email = "sender@mail.example";

        // Grupo de mail
        Personalizations p = new Personalizations();
        p.to.add(new Mail("support@mail.example"));

        // Here the template id is a fixed string, while the issue methods look theirs up by key.
        msg.template_id = "YOUR_SENDGRID_TEMPLATE_ID";
        p.substitutions.put(":user", user);
        // The typed password is a credential: the mail shows it masked
        p.substitutions.put(":pass", "********");
        p.substitutions.put(":pais", pais);
        p.substitutions.put(":msgerror", quilmesAccountResponse.descripcion);
        p.substitutions.put(":coderror", quilmesAccountResponse.codigo);

        // Post
        msg.personalizations.add(p);

        return msg;
    }

    /**
     * Sends to the quality user of the given user's plant; the issue's box, cordon and section and
     * the user's country and plant go in as raw codes, with no name lookup.
     */
    public static MailSendGrid wrongPosition(Context context, Issue issue, User user, String lastComment) throws Resources.NotFoundException {
        // Admin de calidad de la misma plant
        User usrcal = SearchDataHelper.searchCalidadMismaPlanta(context, user);

        // Without a recipient there is nothing to send, so the caller gets NotFoundException
        // instead of a message.
        if (usrcal == null){
            throw new Resources.NotFoundException();
        }

        // Mail SendGrid
        MailSendGrid msg = new MailSendGrid();
        msg.from.email = "sender@mail.example";

        // Grupo de mail
        Personalizations p = new Personalizations();
        p.to.add(new Mail(usrcal.getEmail()));

        // The description key is added only for a non-empty comment; otherwise it is absent from
        // the map, unlike fromIssue, which sets every one of its keys.
        if (!StringHelper.isNullOrEmpty(lastComment)) {
            p.substitutions.put(":descripcion", lastComment);
        }

        p.substitutions.put(":name-admin", usrcal.getName() + " " + usrcal.getLastName());

        Templates templates = SearchDataHelper.searchTemplates(context, "BWP");
        msg.template_id = templates.templateId;

        p.substitutions.put(":caja", issue.boxCode);
        p.substitutions.put(":cordon", issue.cordonCode);
        p.substitutions.put(":section", issue.sectionCode);
        p.substitutions.put(":pais", user.country);
        p.substitutions.put(":planta", user.plant);

        // Post
        msg.personalizations.add(p);

        return msg;
    }

    /**
     * Picks the recipient by issue state: for state "OPE" a provider user of the logged-in user's
     * plant, otherwise the given user itself. It then fills the issue text, dates and names, and
     * chooses one of four templates from issue type and state.
     */
    public static MailSendGrid fromIssue(Context context, Issue issue, User user, String lastComment) throws Resources.NotFoundException {
        User usrprv = user;

        // equals is called on stateCode, so a null state throws NullPointerException before any
        // lookup.
        if (issue.stateCode.equals("OPE")) {
            // Buscar un usuario proveedor de la misma planta del usuario que esta logueado.
            usrprv = SearchDataHelper.searchProveedorMismaPlanta(context, user);
        }

        if (usrprv == null){
            throw new Resources.NotFoundException();
        }

        // Mail SendGrid
        MailSendGrid msg = new MailSendGrid();
        msg.from.email = "sender@mail.example";

        // Grupo de mail
        Personalizations p = new Personalizations();
        p.to.add(new Mail(usrprv.getEmail()));

        // Si el issue tiene comentarios y no se recibio uno, me quedo con el ultimo.
        if ((issue.getComments() != null) && (issue.getComments().size() > 0)) {
            if (StringHelper.isNullOrEmpty(lastComment)) {
                ArrayList<Comment> alComment = new ArrayList<Comment>(issue.getComments().values());
                // Sorts ascending by commentDate, so the last element is the newest; e.g. dates
                // 10, 30, 20 sort to 10, 20, 30 and the comment dated 30 is picked. Ties keep the
                // order values() gave, since the sort is stable.
                Collections.sort(alComment, (c1, c2) -> Long.valueOf(c1.getCommentDate()).compareTo(Long.valueOf(c2.getCommentDate())));

                Comment lastCommentO = alComment.get(alComment.size() - 1);
                lastComment = lastCommentO.comment;
            }
        }

        // Null or empty text fields are sent as a single space, so every one of these four keys is
        // always present in the map.
        if (StringHelper.isNullOrEmpty(issue.ticket)) {
            p.substitutions.put(":ticket", " ");
        } else {
            p.substitutions.put(":ticket", issue.ticket);
        }

        if (StringHelper.isNullOrEmpty(lastComment)) {
            p.substitutions.put(":last-comment", " ");
        } else {
            p.substitutions.put(":last-comment", lastComment);
        }

        if (StringHelper.isNullOrEmpty(issue.action)) {
            p.substitutions.put(":action", " ");
        } else {
            p.substitutions.put(":action", issue.action);
        }

        if (StringHelper.isNullOrEmpty(issue.descript)) {
            p.substitutions.put(":descript", " ");
        } else {
            p.substitutions.put(":descript", issue.descript);
        }

        // The long literal makes the multiplication run in long arithmetic; e.g. 1700000000 times
        // 1000 gives 1700000000000, which is past the int range.
        p.substitutions.put(":due-date", DateHelper.getDateAndTime(issue.dueDate * 1000l));
        p.substitutions.put(":issue-date", DateHelper.getDateAndTime(issue.issueDate * 1000l));

        p.substitutions.put(":name-prov", usrprv.getName() + " " + usrprv.getLastName());

        Area area = SearchDataHelper.searchArea(context, issue.areaCode);

        // Type "AVI" uses template "AVI" when open and "AVC" otherwise, and fills plague type,
        // area and subarea; any other type uses "DES" or "DEC" and fills box, cordon, section and
        // finding type.
        if (issue.issueType.equals("AVI")) {
            Templates templates = SearchDataHelper.searchTemplates(context, issue.stateCode.equals("OPE") ? "AVI" : "AVC");
            msg.template_id = templates.templateId;

            // Each name lookup falls back to the raw code when no record matches, so the
            // placeholder is always set.
            PlagueTypes plagueTypes = SearchDataHelper.searchPlagueTypes(context, issue.plagueTypeCode);
            if (plagueTypes != null) {
                p.substitutions.put(":plague-type", plagueTypes.getPlagueTypeName());
            } else {
                p.substitutions.put(":plague-type", issue.plagueTypeCode);
            }

            if (area != null) {
                p.substitutions.put(":area", area.getAreaName());
            } else {
                p.substitutions.put(":area", issue.areaCode);
            }

            // The subarea is searched inside the area found above, not through the Context.
            Subarea subarea = SearchDataHelper.searchSubArea(area, issue.subAreaCode);
            if (subarea != null) {
                p.substitutions.put(":subarea", subarea.getSubAreaName());
            } else {
                p.substitutions.put(":subarea", issue.subAreaCode);
            }
        } else {
            Section section = SearchDataHelper.searchSections(context, issue.cordonCode, issue.sectionCode);

            Templates templates = SearchDataHelper.searchTemplates(context, issue.stateCode.equals("OPE") ? "DES" : "DEC");
            msg.template_id = templates.templateId;

            p.substitutions.put(":caja", issue.boxCode);

            Cordon cordon = SearchDataHelper.searchCordon(context, issue.cordonCode);
            if (cordon != null) {
                p.substitutions.put(":cordon", cordon.getCordonName());
            } else {
                p.substitutions.put(":cordon", issue.cordonCode);
            }

            if (section != null) {
                p.substitutions.put(":seccion", section.getSectionName());
            } else {
                p.substitutions.put(":seccion", issue.sectionCode);
            }

            Finding finding = SearchDataHelper.searchFinding(context, issue.findingCode);
            if (finding != null) {
                p.substitutions.put(":finding-type", finding.getFindingName());
            } else {
                p.substitutions.put(":finding-type", issue.findingCode);
            }
        }

        // Post
        msg.personalizations.add(p);

        return msg;
    }
}
