/*
 * A node of a project tree with an optional icon, its text and the path of ids leading to it. The
 * store key is the last id in that path.
 */
package com.pelvara.mc.model.bean;

import java.util.ArrayList;

public class ProjectTreeNodeBean {
    /**
     * -1 stays when a constructor without an icon is used.
     */
    public int icon = -1;
    public String text;
    //路径保存成ID值
    public ArrayList<String> idFullPath;

    public ProjectTreeNodeBean(int icon, String text, ArrayList<String> idFullPath) {
        this.icon = icon;
        this.text = text;
        this.idFullPath = idFullPath;
    }

    public ProjectTreeNodeBean(String text) {
        this.text = text;
    }

    public ProjectTreeNodeBean(String text, ArrayList<String> idFullPath) {
        this.text = text;
        this.idFullPath = idFullPath;
    }

    public String getProjectStoreKey() {
        // For a path ["a", "b"] this gives "b"; a null path gives null, and an empty list throws
        // IndexOutOfBoundsException.
        return this.idFullPath != null ? this.idFullPath.get(this.idFullPath.size() - 1) : null;
    }

    public ArrayList<String> getIdFullPath() {
        return idFullPath;
    }
}
