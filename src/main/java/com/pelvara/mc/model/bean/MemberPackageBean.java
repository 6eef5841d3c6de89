/*
 * Holds one package option for display: its price text, whether it is selected, whether it is
 * discounted with the old text kept aside, and a type string. There is no derived state; every
 * field is read and written directly.
 */
package com.pelvara.mc.model.bean;

import java.io.Serializable;

public class MemberPackageBean implements Serializable {

    /**
     * hasDiscount : true
     * content : ￥99.00/月起
     * checkedFlag : true
     */

    private boolean checkedFlag;
    private String content;
    private boolean hasDiscount;//是否打折


    /**
     * Neither constructor sets this; it stays null until setOldContent is called.
     */
    private String oldContent;//如果是打折价格，保存原来的值


    /**
     * Not set by any constructor, so it is null until setType.
     */
    private String type;

    public MemberPackageBean() {
    }

    public MemberPackageBean(boolean checkedFlag, String content, boolean hasDiscount) {
        this.checkedFlag = checkedFlag;
        this.content = content;
        this.hasDiscount = hasDiscount;
    }

    /**
     * Leaves hasDiscount at false.
     */
    public MemberPackageBean(boolean checkedFlag, String content) {
        this.checkedFlag = checkedFlag;
        this.content = content;
    }

    public boolean isCheckedFlag() {
        return checkedFlag;
    }

    public void setCheckedFlag(boolean checkedFlag) {
        this.checkedFlag = checkedFlag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOldContent() {
        return oldContent;
    }

    public void setOldContent(String oldContent) {
        this.oldContent = oldContent;
    }

    public boolean isHasDiscount() {
        return hasDiscount;
    }

    public void setHasDiscount(boolean hasDiscount) {
        this.hasDiscount = hasDiscount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
