/*
 * Holds one execution case record and shows it as titled rows through the same protocol as
 * DishonestVO. getAvailableCount() rebuilds a private static title list, getTitleByPosition()
 * indexes into it, and getContentByTitle() maps each title to a field and reformats the filing
 * date. setDetail() must come before getAvailableCount(), and getAvailableCount() before
 * getTitleByPosition(). This title list is separate from DishonestVO's, although some title
 * strings are the same.
 */
package com.android.icredit.entity;

import com.android.icredit.util.AppConfig;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class OperatoredVO extends LawSuitVO implements Serializable {

    /**
     * OPERATED and ORG_NO appear only in summary mode. All six constants also serve as keys for
     * getContentByTitle().
     */
    public static final String OPERATED = "被执行人";
    public static final String ORG_NO = "被执行人证号";

    public static final String FILING_TIME = "立案时间";
    public static final String FILING_NO = "案号";
    public static final String OPERATOR_COURT = "执行法院";
    public static final String OPERATOR_SUBJECT = "执行标的";

    /** Titles to show, rebuilt by getAvailableCount(). */
    private static List<String> list = new ArrayList<String>();

    /**
     * Fixed so that serialized instances stay compatible while the class shape matches. The static
     * list is not serialized.
     */
    private static final long serialVersionUID = -2721115675296598702L;

    private String Id;
    private String Name;
    private String Liandate;
    private String Anno;
    /**
     * Follows and Sourceid are Strings here, unlike the int fields of the same names in
     * DishonestVO.
     */
    private String Follows;
    private String Executegov;
    private String Biaodi;
    private String Status;
    private String Createdate;
    private String Updatedate;
    private String Sourceid;
    /**
     * Supplies the ORG_NO row.
     */
    private String Partycardnum;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getLiandate() {
        return Liandate;
    }

    public void setLiandate(String Liandate) {
        this.Liandate = Liandate;
    }

    public String getAnno() {
        return Anno;
    }

    public void setAnno(String Anno) {
        this.Anno = Anno;
    }

    public String getFollows() {
        return Follows;
    }

    public void setFollows(String Follows) {
        this.Follows = Follows;
    }

    public String getExecutegov() {
        return Executegov;
    }

    public void setExecutegov(String Executegov) {
        this.Executegov = Executegov;
    }

    public String getBiaodi() {
        return Biaodi;
    }

    public void setBiaodi(String Biaodi) {
        this.Biaodi = Biaodi;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getCreatedate() {
        return Createdate;
    }

    public void setCreatedate(String Createdate) {
        this.Createdate = Createdate;
    }

    public String getUpdatedate() {
        return Updatedate;
    }

    public void setUpdatedate(String Updatedate) {
        this.Updatedate = Updatedate;
    }

    public String getSourceid() {
        return Sourceid;
    }

    public void setSourceid(String Sourceid) {
        this.Sourceid = Sourceid;
    }

    public String getPartycardnum() {
        return Partycardnum;
    }

    public void setPartycardnum(String Partycardnum) {
        this.Partycardnum = Partycardnum;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    @Override
    public String getTitleByPosition(int position) {
        // Reads the list as it was last filled by getAvailableCount() on any OperatoredVO. A
        // position at or past that count throws IndexOutOfBoundsException.
        return OperatoredVO.list.get(position);
    }

    /**
     * A filing time that fails to parse or is missing is printed and yields null. Unmatched titles yield the
     * placeholder string.
     */
    @Override
    public String getContentByTitle(String title) {
        String string = null;
        // A null title fails every equals() check and falls through to the placeholder.
        if (OPERATOR_COURT.equals(title)) {
            string = this.getExecutegov();
        } else if (FILING_TIME.equals(title)) {
            try {
                // The stored filing date is parsed and printed again with AppConfig's formatter,
                // so the shown text may differ from the raw field.
                string = AppConfig.dateFormat
                        .format(AppConfig.dateParser.parse(this.getLiandate()));
            } catch (ParseException | NullPointerException e) {
                e.printStackTrace();
            }
        } else if (FILING_NO.equals(title)) {
            string = this.getAnno();
        } else if (OPERATOR_SUBJECT.equals(title)) {
            string = this.getBiaodi();
        } else if (OPERATED.equals(title)) {
            string = this.getName();
        } else if (ORG_NO.equals(title)) {
            string = this.getPartycardnum();
        } else {
            string = "没有相关内容";
        }
        return string;
    }

    @Override
    public int getAvailableCount() {
        // Clearing keeps repeated calls from stacking titles. Because the list is static, the last
        // call on any instance decides the titles for all instances.
        list.clear();
        // Summary mode yields 2 + 4 = 6 rows, and detail mode yields the four fixed rows only.
        if (!isDetail()) {

            list.add(OPERATED);
            list.add(ORG_NO);
        }
        list.add(OPERATOR_COURT);
        list.add(FILING_TIME);
        list.add(FILING_NO);
        list.add(OPERATOR_SUBJECT);
        return list.size();
    }

    /**
     * Defaults to false, which selects summary mode, and it is serialized with the instance.
     */
    private boolean isDetail;

    @Override
    public boolean isDishonest() {
        // Always false here and true in DishonestVO, which lets callers holding a LawSuitVO tell
        // the two apart.
        return false;
    }

    public boolean isDetail() {
        return isDetail;
    }

    @Override
    public void setDetail(boolean isDetail) {
        this.isDetail = isDetail;
    }
}
